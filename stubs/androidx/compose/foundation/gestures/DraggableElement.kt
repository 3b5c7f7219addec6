// Stand-in for Compose's draggable modifier element: one element that carries every drag setting.
package androidx.compose.foundation.gestures

import unnamed.DragAxis
import unnamed.DragStartHandler
import unnamed.DragState
import unnamed.FlingHandler
import unnamed.InteractionTracker
import unnamed.Modifier

data class DraggableElement(
    val state: DragState?,
    val orientation: DragAxis,
    val reverseDirection: Boolean,
    val onDragStarted: DragStartHandler?,
    val fling: FlingHandler?,
    val interactionSource: InteractionTracker?,
    val enabled: Boolean,
) : Modifier
