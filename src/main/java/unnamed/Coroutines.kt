package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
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

/** The same launch under the name the view models use. */
object CoroutineLauncher {
    @JvmStatic
    fun launch(
        scope: CoroutineScope,
        context: CoroutineContext?,
        block: (CoroutineScope, Continuation<Unit>) -> Any?,
        mask: Int,
    ): Job = Coroutines.launch(scope, context, block, mask)
}

/** The app's view model base: androidx's ViewModel, whose scope runs on the main thread. */
open class ViewModelBase : ViewModel()

typealias BaseViewModel = ViewModelBase

object ViewModelScopes {
    @JvmStatic
    fun scopeOf(viewModel: ViewModel): CoroutineScope = viewModel.viewModelScope
}

/** A handle on a view model's scope. */
class ViewModelScope(val scope: CoroutineScope) {
    fun launch(block: suspend () -> Unit): Job = scope.launch { block() }

    companion object {
        @JvmStatic
        fun of(viewModel: ViewModel) = ViewModelScope(viewModel.viewModelScope)
    }
}
