/*
 * Static wrappers that let hand-written coroutine bodies, such as CoroutineBlock's resumption
 * branch, check and create the Kotlin runtime's failed outcomes.
 */
package unnamed;

import kotlin.ResultKt;

/** Hands on to the Kotlin runtime's own helpers for hand-written coroutine bodies. */
public final class RuntimeHelpers {
    private RuntimeHelpers() {
    }

    /** Throws the exception of a failed outcome that a body was resumed with. */
    public static void throwOnFailure(Object result) {
        // Returns normally for any outcome that is not a failure, such as Unit.
        ResultKt.throwOnFailure(result);
    }

    /** The raw form of a failed outcome, as throwOnFailure reads it. */
    public static Object failure(Throwable exception) {
        return ResultKt.createFailure(exception);
    }
}
