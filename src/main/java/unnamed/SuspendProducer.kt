/*
 * Suspending producer that takes a value of T and returns Any?.
 */
package unnamed

interface SuspendProducer<T> { suspend fun produce(value: T): Any? }
