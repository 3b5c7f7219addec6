/*
 * Shared state for a reflective type binder: the binding in progress on each thread, a cache of
 * finished bindings by key, and path entries that record each visited type and, later, its
 * binding.
 */
package unnamed

import java.lang.reflect.Type

/** What the bindings of one binder share: the binding in progress on each thread, and the cache. */
class BindingHolder {
    @JvmField val callStack = ThreadLocal<ReflectiveTypeBinder>()
    /**
     * LinkedHashMap keeps entries in insertion order.
     */
    @JvmField val cache: MutableMap<Any?, CachedBinding> = LinkedHashMap()
}

/** A binding made for a type, kept in the shared cache under its key. */
open class CachedBinding

/** One type on the binding path, with its description (such as a field name) and cache key. */
class PathEntry(
    @JvmField val type: Type,
    @JvmField val description: String?,
    @JvmField val key: Any?,
) {
    /** The binding made for the type, once there is one. */
    @JvmField var value: CachedBinding? = null
}
