/*
 * Implements a latest-value transform. collect opens a coroutine scope and starts the collection
 * there. ForwardingCollector receives each upstream value, cancels and waits for the previous
 * block, then launches the block for the new value in that scope. The running block's job is
 * shared through the ValueRef, so the ref, the scope and the downstream collector belong to one
 * collect call.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

/** The scope a transform's blocks are launched in. */
typealias TaskScope = CoroutineScope

/** The collector downstream of a transform, which its block emits to. */
typealias ValueCollector = FlowCollector<Any?>

/** Holds the job of the block that runs for the latest value. */
typealias ValueRef = MutableRef

/**
 * A flow that runs block (a compiled `suspend ValueCollector.(value) -> Unit`) for each upstream
 * value; a new value cancels the block of the one before, so only the latest one's block finishes.
 */
class TransformFlow(
    @JvmField val upstream: Flow<Any?>,
    @JvmField val block: (ValueCollector, Any?, Continuation<Any?>) -> Any?,
) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        // Because of coroutineScope, collect returns only after every launched block has finished
        // or been cancelled.
        coroutineScope {
            suspendCoroutineUninterceptedOrReturn<Any?> { completion ->
                SuspendInvokeContinuation(this@TransformFlow, collector, completion).invoke(this, completion)
            }
        }
    }
}

/** Takes the upstream values of a TransformFlow and starts the block for each in scope. */
class ForwardingCollector(
    @JvmField val ref: ValueRef,
    @JvmField val scope: TaskScope,
    @JvmField val owner: TransformFlow,
    @JvmField val collector: ValueCollector,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        (ref.value as Job?)?.let { previous ->
            previous.cancel()
            // join waits until the cancelled block has stopped, so two blocks never emit at once.
            // Example: for values A then B, A's block is cancelled and joined before B's starts.
            previous.join()
        }
        // UNDISPATCHED runs the new block at once on this thread until its first suspension,
        // before emit returns.
        ref.value = scope.launch(start = CoroutineStart.UNDISPATCHED) {
            suspendCoroutineUninterceptedOrReturn<Any?> { completion ->
                SuspendInvokeContinuation(owner, collector, value, completion).invoke(this, completion)
            }
        }
    }
}

/** Collects this flow for a hand-written coroutine body, which passes itself as continuation. */
fun <T> Flow<T>.collect(collector: FlowCollector<T>, continuation: Continuation<Any?>): Any? =
    (suspend { collect(collector) }).startCoroutineUninterceptedOrReturn(continuation)
