/*
 * Implementers must supply a scope, while context defaults to ProviderContexts.DEFAULT unless
 * overridden.
 */
package unnamed

interface ContextProvider {
    val context: ProviderContext
        get() = ProviderContexts.DEFAULT
    val scope: ProviderScope
}
