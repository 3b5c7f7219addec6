/*
 * Adds a refresh operation to the StateHolder contract.
 */
package unnamed

interface Refreshable : StateHolder {
    fun refresh()
}
