package unnamed

/** One read of a [ValueSource]: the value at that moment, not an observable. */
data class StateValue(@JvmField val value: Any?)
