// Stand-in for Compose's draggable internals (renamed): the drag axis, state, fling and drag-start types the drag element carries.
package unnamed

enum class DragAxis { Vertical, Horizontal }

/** What a drag moves. */
interface DragState

/** What takes over when a drag ends with velocity. */
interface FlingHandler

/** Called when a drag starts. */
interface DragStartHandler

/** The interaction source a drag reports to is a press's. */
typealias InteractionTracker = TouchContext

/** A compiled drag callback (kind 0) that does nothing. */
class DragCallback(val arity: Int, val kind: Int, val completion: Any?) : DragStartHandler

class DragHandler

/** A decay's friction. */
class DecaySpec(val friction: Float) {
    companion object {
        val DEFAULT = DecaySpec(0.015f)
    }
}

/** A fling that slows down by decay. */
class FlingSpec(val decay: DecaySpec) : FlingHandler

class NestedScrollHandler

/** The gesture code's name for a modifier. */
typealias UiModifier = Modifier

object ModifierOps {
    /** modifier, then element after it. */
    fun then(modifier: UiModifier, element: UiModifier): UiModifier = modifier.then(element)
}
