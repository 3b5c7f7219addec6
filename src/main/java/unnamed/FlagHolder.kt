/*
 * Sets a Boolean flag and queries flag state by integer position.
 */
package unnamed

interface FlagHolder {
    fun setFlag(state: Boolean)
    fun isFlagSet(position: Int): Boolean
}
