/*
 * Functional interface, so a lambda that takes an Event can be passed wherever a handler is
 * expected.
 */
package unnamed

fun interface EventHandler {
    fun handle(event: Event)
}
