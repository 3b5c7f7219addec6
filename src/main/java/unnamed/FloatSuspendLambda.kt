package unnamed

/**
 * For labels 0 and 1 maxValue must be a ValueTarget, otherwise a FloatTarget; else the cast
 * throws.
 */
class FloatSuspendLambda(private val maxValue: Any, private val minValue: Float, private val label: Int) {
    suspend fun invokeSuspend() {
        // Variants 0 and 1 pass the float wrapped, every other variant passes it as is.
        when (this.label) {
            0, 1 -> (this.maxValue as ValueTarget).submit(FloatValue(this.minValue))
            else -> (this.maxValue as FloatTarget).update(this.minValue)
        }
    }
}
