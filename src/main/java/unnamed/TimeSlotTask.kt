/*
 * Calls owner.scheduler.schedule with ORIGIN then duration, swapping the two arguments when
 * reverse is true.
 */
package unnamed

class TimeSlotTask(private val reverse: Boolean, private val owner: TaskOwner, private val duration: Long) {
    suspend fun run() {
        with(owner.scheduler) {
            if (!reverse) schedule(SlotDefaults.ORIGIN, duration) else schedule(duration, SlotDefaults.ORIGIN)
        }
    }
}
