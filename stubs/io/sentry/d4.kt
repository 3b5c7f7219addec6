// Stand-in for Sentry's minified scope entry point (d4.i): hands the callback on to the real Sentry.configureScope.
package io.sentry

object d4 {
    @JvmStatic
    fun i(callback: ScopeCallback) = Sentry.configureScope(callback)
}
