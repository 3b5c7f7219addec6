/*
 * Extends ParentJob with a nullable parent and a Boolean childCancelled(cause) callback.
 */
package unnamed

@InternalMarker
interface ChildJob : ParentJob {
    val parent: TaskJob?
    fun childCancelled(cause: Throwable): Boolean
}
