/*
 * Untyped read and read-write value interfaces; MutableValue only makes value settable.
 */
package unnamed

/** A read view of a value of type V; ValueHolder joins it with the write view. */
interface Value<V>

/** A value that is read, as a composition's state is. */
interface ValueState {
    val value: Any?
}

/** A value that is read and set, untyped as the gesture code keeps it; Setter is its typed setter. */
interface MutableValue : ValueState {
    override var value: Any?

    interface Setter<V>
}
