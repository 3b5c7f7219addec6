/*
 * Opens a ResourceHandle for a given URI string.
 */
package unnamed

interface KeyedSource {
    fun open(uri: String): ResourceHandle
}
