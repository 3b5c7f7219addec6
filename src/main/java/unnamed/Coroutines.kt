/*
 * Starts the package's hand-written coroutine blocks on a scope through kotlinx's launch, and
 * holds the error thrown when a composable finds no applier.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/** kotlinx's launch; bit 0 of mask leaves the context at its default. */
object Coroutines {
    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun launch(
        scope: CoroutineScope,
        context: CoroutineContext?,
        block: (CoroutineScope, Continuation<Unit>) -> Any?,
        mask: Int,
    ): Job = scope.launch(
        if (mask and 1 != 0 || context == null) EmptyCoroutineContext else context,
        block = block as suspend CoroutineScope.() -> Unit,
    )

    /** A composable reached a composer without an applier. */
    @JvmStatic
    fun invalidApplier(): Nothing = throw IllegalStateException("Invalid applier")
}
