/*
 * Holders that record the last value handed to them, and a scheduler that appends each requested
 * slot as a from-to pair in call order, without checking or merging.
 */
package unnamed

/** A float wrapped as the value a ValueTarget takes. */
data class FloatValue(val value: Float)

/** Takes wrapped values; the last one submitted is its target. */
class ValueTarget {
    /**
     * Null until the first submit.
     */
    var target: FloatValue? = null
        private set

    fun submit(value: FloatValue) {
        target = value
    }
}

/** Takes plain floats; the last one is its value. */
class FloatTarget {
    var value = 0.0f
        private set

    fun update(value: Float) {
        this.value = value
    }
}

object SlotDefaults {
    /** The point slots start from, or run back to. */
    const val ORIGIN = 0L
}

/** Keeps the slots scheduled on it in order, each from one point to another (back when from > to). */
class SlotScheduler {
    /**
     * Duplicates and reversed pairs are kept as given.
     */
    val slots = mutableListOf<Pair<Long, Long>>()

    fun schedule(from: Long, to: Long) {
        slots += from to to
    }
}

/** What a TimeSlotTask schedules its slot on. */
class TaskOwner(val scheduler: SlotScheduler)
