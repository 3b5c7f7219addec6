package unnamed

import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

// Starts the delayed start event, waits for the end and emits the matching events;
// the holder is cleared in every case.
private suspend fun pollStatus(
    dataSource: ReleaseScope,
    timeoutMs: Long,
    sink: EventSink,
    holder: EventHolder,
    scopeProvider: ScopeProvider,
) = coroutineScope {
    val job = launch { pollSessionLoop(scopeProvider, timeoutMs, sink, holder) }
    // Its result chooses between completed and cancelled events below.
    val cleanupOnAwait = dataSource.awaitRelease()

    // Loop already ended: a pending started event is closed as completed or cancelled.
    if (!job.isActive) {
        holder.event?.let { started ->
            sink.emit(if (cleanupOnAwait) SessionCompletedEvent(started) else SessionCancelledEvent(started))
        }
        holder.event = null
    } else {
        // Join before emitting so nothing from the loop interleaves with these events.
        job.cancel(null)
        job.join()
        if (cleanupOnAwait) {
            // A fresh start event is built from timeoutMs so completion is still reported.
            val started = SessionWrittenEvent(timeoutMs)
            val completed = SessionCompletedEvent(started)
            sink.emit(started)
            sink.emit(completed)
            holder.event = null
        } else {
            holder.event = null
        }
    }
}
