package unnamed

import kotlinx.coroutines.ExperimentalForInheritanceCoroutinesApi

/**
 * The app's state flow: a kotlinx MutableStateFlow whose compareAndSet and updateState set the
 * new value unconditionally when the expected value is null, and compare and set otherwise.
 */
@OptIn(ExperimentalForInheritanceCoroutinesApi::class)
class MutableStateFlow<T> private constructor(
    private val flow: kotlinx.coroutines.flow.MutableStateFlow<T>,
) : kotlinx.coroutines.flow.MutableStateFlow<T> by flow {
    constructor(initial: T) : this(kotlinx.coroutines.flow.MutableStateFlow(initial))

    override fun compareAndSet(expect: T, update: T): Boolean {
        if (expect == null) {
            flow.value = update
            return true
        }
        return flow.compareAndSet(expect, update)
    }

    @Suppress("UNCHECKED_CAST")
    fun updateState(expect: T?, update: T): Boolean = compareAndSet(expect as T, update)
}

typealias ObservableState<T> = MutableStateFlow<T>

object StateFlowFactory {
    @JvmStatic
    fun <T> create(initial: T) = MutableStateFlow(initial)
}

object ObservableStates {
    @JvmStatic
    fun <T> mutableOf(initial: T) = MutableStateFlow(initial)
}
