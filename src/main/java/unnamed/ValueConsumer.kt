/*
 * Accepts a single nullable value of any type.
 */
package unnamed

interface ValueConsumer {
    fun accept(value: Any?)
}
