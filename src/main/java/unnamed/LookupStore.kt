/*
 * Key-based store contract for lookup, registering a value factory and testing keys; registering
 * returns a releasable handle.
 */
package unnamed

interface LookupStore {
    fun find(key: String): Any?
    fun register(key: String, value: () -> Any): Releasable
    fun matches(key: Any?): Boolean

    fun interface Releasable {
        fun release()
    }
}
