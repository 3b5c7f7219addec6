/*
 * Registers IdRegistration entries and resolves string keys to a nullable Long id.
 */
package unnamed

interface IdLookup {
    fun register(key: IdRegistration)
    fun lookupId(key: String): Long?
}
