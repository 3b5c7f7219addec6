/*
 * Combines Value and MutableValue and nests a Setter that is both a MutableValue.Setter and a (V)
 * -> Unit function.
 */
package unnamed

interface ValueHolder<V> : Value<V>, MutableValue {
    interface Setter<V> : MutableValue.Setter<V>, (V) -> Unit
}
