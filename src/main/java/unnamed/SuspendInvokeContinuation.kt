/*
 * Implements a suspend lambda as a state machine. invoke makes a fresh copy through create and
 * starts it. invokeSuspend advances by label, returns COROUTINE_SUSPENDED when the inner call
 * suspends, and checks the resumed result on the second entry. The two constructors fix variant,
 * which picks the body that runs; owner and scopeArg are shared by every copy.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

// Coroutine body of TransformFlow: variant 0 runs the block once with the stored value,
// variant 1 collects the upstream flow through a ForwardingCollector.
class SuspendInvokeContinuation : ContinuationBase, (TaskScope, Continuation<Any?>) -> Any? {
    /**
     * 0 means before the first step and 1 means after the inner call started; any other value is
     * rejected as a resume before invoke.
     */
    var label: Int = 0
    val variant: Int
    val owner: TransformFlow
    val scopeArg: ValueCollector

    constructor(
        owner: TransformFlow,
        scopeArg: ValueCollector,
        receiver: Any?,
        completion: Continuation<Any?>,
    ) : super(2, completion) {
        // Variant 0 carries the receiver into each copy; the other constructor leaves the receiver
        // for create to set.
        this.variant = 0
        this.owner = owner
        this.scopeArg = scopeArg
        this.receiver = receiver
    }

    override fun invoke(scope: TaskScope, completion: Continuation<Any?>): Any? {
        return when (variant) {
            // Both arms do the same thing: create alone handles the variant difference, and the
            // copy keeps the caller's completion.
            0 -> (create(completion, scope) as SuspendInvokeContinuation).invokeSuspend(Unit)
            else -> (create(completion, scope) as SuspendInvokeContinuation).invokeSuspend(Unit)
        }
    }

    override fun create(completion: Continuation<Any?>, value: Any?): Continuation<Any?> {
        return when (variant) {
            0 -> SuspendInvokeContinuation(this.owner, this.scopeArg, this.receiver, completion)
            else -> {
                // Here the argument given to create becomes the receiver, which invokeSuspend
                // later casts to TaskScope.
                val continuation = SuspendInvokeContinuation(this.owner, this.scopeArg, completion)
                continuation.receiver = value
                continuation
            }
        }
    }

    override fun invokeSuspend(result: Any?): Any? {
        when (variant) {
            0 -> {
                when (label) {
                    0 -> {
                        RuntimeHelpers.throwOnFailure(result)
                        val block = owner.block
                        val value = receiver
                        // label is set before the call, so a later resume enters the checking
                        // branch instead of running block again.
                        label = 1
                        if (block.invoke(scopeArg, value, this) == COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    1 -> RuntimeHelpers.throwOnFailure(result)
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }
            else -> {
                when (label) {
                    0 -> {
                        RuntimeHelpers.throwOnFailure(result)
                        // The cast throws ClassCastException if create was given a value that is
                        // not a TaskScope.
                        val scope = receiver as TaskScope
                        // A fresh ValueRef is made for each run and shared with the forwarding
                        // collector for the whole upstream collection.
                        val ref = ValueRef()
                        val upstream = owner.upstream
                        val forwarding = ForwardingCollector(ref, scope, owner, scopeArg)
                        label = 1
                        if (upstream.collect(forwarding, this) == COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    1 -> RuntimeHelpers.throwOnFailure(result)
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }
        }
    }

    constructor(
        owner: TransformFlow,
        scopeArg: ValueCollector,
        completion: Continuation<Any?>,
    ) : super(2, completion) {
        this.variant = 1
        this.owner = owner
        this.scopeArg = scopeArg
    }
}
