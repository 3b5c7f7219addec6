/*
 * Marker interfaces for view models; Restartable adds only the restart call.
 */
package unnamed

/** A view model that holds its screen's state in a state flow. */
interface StateHolder

/** A view model whose failed work can be started again (ActionRunner types 18 to 20). */
interface Restartable : StateHolder {
    fun restart()
}
