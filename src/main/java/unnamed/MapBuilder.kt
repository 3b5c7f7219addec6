/*
 * Maps filled by put and handed out by build(); build() returns the builder itself, so later puts
 * still show in the built map.
 */
package unnamed

/** A map being built: put its entries, then build() gives the finished map. */
open class MapBuilder<K, V> : LinkedHashMap<K, V>() {
    open fun build(): Map<K, V> = this
}

/** A form's errors, from field key to message. */
class ErrorMap : MapBuilder<String, String>() {
    override fun build(): ErrorMap = this
}
