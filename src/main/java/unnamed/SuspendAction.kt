/*
 * Suspending action that runs against a SuspendProducer of any element type.
 */
package unnamed

interface SuspendAction<T> {
    suspend fun runSuspend(source: SuspendProducer<*>)
}
