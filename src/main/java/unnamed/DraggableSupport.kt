/*
 * Holds shared default drag objects and two helpers. One helper appends a DraggableElement built
 * from the given drag settings to a modifier. The other suspends on a pointer scope until a
 * main-pass event with type 6 arrives.
 */
package unnamed

import androidx.compose.foundation.gestures.DraggableElement

object DraggableSupport {
    val defaultDragState = DragCallback(3, 0, null)
    val defaultDragHandler = DragHandler()
    val defaultFling = FlingSpec(DecaySpec.DEFAULT)
    val defaultNestedScroll = NestedScrollHandler()

    fun draggableModifier(
        modifier: UiModifier,
        orientation: DragAxis,
        dragState: DragState?,
        interactionSource: InteractionTracker?,
        enabled: Boolean,
        reverseDirection: Boolean,
        fling: FlingHandler?,
        startDrag: DragStartHandler?,
    ): UiModifier {
        // The element takes the arguments in its own order: state, axis, reverse flag, start
        // handler, fling, interaction source, enabled.
        return ModifierOps.then(
            modifier,
            DraggableElement(
                dragState, orientation, reverseDirection,
                startDrag, fling, interactionSource, enabled
            ),
        )
    }

    // Waits until an event of type 6 arrives in the main pass.
    suspend fun awaitScrollEvent(scope: PointerScope): InputEvent {
        var event: InputEvent
        // Events of any other type are read and dropped, not buffered, so a caller never sees
        // them.
        do {
            event = scope.awaitEvent(EventPass.Main)
        } while (event.type != 6)

        return event
    }
}
