/*
 * Supplies the current StateValue on each call to currentValue.
 */
package unnamed

interface ValueSource {
    fun currentValue(): StateValue
}
