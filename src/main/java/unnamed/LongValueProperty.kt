/*
 * Long state whose generic value property forwards to longValue, so implementers provide only
 * longValue.
 */
package unnamed

interface LongValueProperty : LongValue, MutableValueState<Long> {
    override var value: Long
        get() = longValue
        set(value) {
            longValue = value
        }

    override var longValue: Long
}
