/*
 * Lets each launch run its own copy of a block: invoke asks create for a fresh instance and starts
 * it, and that instance runs run() with itself as the continuation that run() completes into. The
 * started flag lives on each instance and flips on its first invokeSuspend.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope

/**
 * A block the app launches: invoke starts a fresh copy (create) whose run() goes with that copy
 * as its continuation, so a suspension resumes the copy and its outcome reaches the completion.
 */
abstract class CoroutineBlock(completion: Continuation<Any?>?) :
    ContinuationBase(2, completion), (CoroutineScope, Continuation<Unit>) -> Any? {
    private var started = false

    protected abstract suspend fun run()

    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: CoroutineScope, completion: Continuation<Unit>): Any? =
        (create(completion as Continuation<Any?>, scope) as ContinuationBase).invokeSuspend(Unit)

    override fun invokeSuspend(result: Any?): Any? {
        if (started) {
            RuntimeHelpers.throwOnFailure(result)
            return Unit
        }
        // Set before run() starts, so a later call on this instance, after run() has completed
        // into it, takes the branch above instead of starting run() again.
        started = true
        val outcome = (suspend { run() }).startCoroutineUninterceptedOrReturn(this)
        return if (outcome === COROUTINE_SUSPENDED) outcome else Unit
    }
}
