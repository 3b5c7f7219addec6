/*
 * Implements the Continuation contract by hand for the app's coroutine blocks and bound actions.
 * resumeWith unwraps the resumed result and runs invokeSuspend. It returns early when the body
 * suspended, and otherwise passes success or the thrown exception on to completion. Subclasses
 * supply the body through one of the invokeSuspend forms, and they override create so they can be
 * started again.
 */
package unnamed

import java.io.Serializable
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

/**
 * The one base of the app's coroutine blocks and bound actions. As a coroutine body it is built
 * with (arity, completion): resuming it runs invokeSuspend and hands the outcome to the
 * completion. As a bound action it is built with (arity, flags, owner, receiver, name, signature)
 * and invoke() runs invokeSuspend() at once, as a button's click does.
 */
abstract class ContinuationBase : Continuation<Any?>, Serializable {
    @JvmField val arity: Int
    @JvmField val completion: Continuation<Any?>?
    @JvmField var receiver: Any? = null

    constructor(arity: Int, completion: Continuation<Any?>?) {
        this.arity = arity
        this.completion = completion
    }

    /** A bound action: flags, owner, name and signature describe the bound member. */
    @Suppress("UNUSED_PARAMETER")
    constructor(arity: Int, flags: Int, owner: Class<*>?, receiver: Any?, name: String?, signature: String?) {
        this.arity = arity
        this.completion = null
        this.receiver = receiver
    }

    /**
     * A bound action has no completion, so its context is empty.
     */
    override val context: CoroutineContext
        get() = completion?.context ?: EmptyCoroutineContext

    override fun resumeWith(result: Result<Any?>) {
        val outcome = try {
            // A failure is turned into a raw value by RuntimeHelpers.failure, so invokeSuspend
            // takes a single value on both paths.
            val raw = result.exceptionOrNull()?.let { RuntimeHelpers.failure(it) } ?: result.getOrNull()
            val value = invokeSuspend(raw)
            // On suspension nothing reaches completion yet; the body resumes this object again
            // later.
            if (value === COROUTINE_SUSPENDED) return
            Result.success(value)
        } catch (e: Throwable) {
            Result.failure(e)
        }
        // Without a completion the outcome is dropped, a failure included.
        completion?.resumeWith(outcome)
    }

    /** One step of the body; result is the raw outcome the last suspension resumed with. */
    open fun invokeSuspend(result: Any?): Any? {
        RuntimeHelpers.throwOnFailure(result)
        return invokeSuspend()
    }

    /** The body of a bound action, which needs no resumed value. */
    open fun invokeSuspend(): Any? = throw UnsupportedOperationException("No body in ${javaClass.name}")

    /** A fresh copy of this body that completes into completion. */
    open fun create(completion: Continuation<Any?>, value: Any?): Continuation<Any?> =
        throw UnsupportedOperationException("create is not overridden in ${javaClass.name}")

    /**
     * Runs the body at once on the calling thread, with no completion to receive its value.
     */
    open fun invoke(): Any? = invokeSuspend()
}
