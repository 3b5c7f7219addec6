/*
 * Self-bounded type: T must be a Throwable that also implements this interface for T.
 */
package unnamed

interface SelfBoundThrowable<T> where T : Throwable, T : SelfBoundThrowable<T>
