/*
 * Sleeps 5 ms between looper runs so work finishing off the main thread has time to post its
 * results; check throws IllegalStateException once the timeout has passed.
 */
package unnamed

import org.robolectric.shadows.ShadowLooper

/** Runs the main looper (where view models' coroutines run) until done() holds, or fails. */
fun awaitMain(timeoutMs: Long = 5000, done: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        ShadowLooper.runUiThreadTasksIncludingDelayedTasks()
        if (done()) return
        check(System.currentTimeMillis() < end) { "timed out waiting on the main looper" }
        Thread.sleep(5)
    }
}
