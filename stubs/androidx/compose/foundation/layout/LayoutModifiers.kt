// Stand-in for Compose foundation's layout modifiers: the fill and padding elements.
package androidx.compose.foundation.layout

import unnamed.Modifier

/** Fills [fraction] of the available width and/or height. */
data class FillElement(val fraction: Float, val width: Boolean, val height: Boolean) : Modifier

/**
 * Compose's PaddingElement keeps four separate sides; this keeps one.
 */
data class PaddingElement(val all: Float) : Modifier

object PaddingKt {
    /** Padding on every side. */
    @JvmStatic
    fun padding(modifier: Modifier, all: Float): Modifier = modifier.then(PaddingElement(all))
}

object SizeKt {
    /** The full-width fill. */
    @JvmField val FillWholeMaxWidth = FillElement(1f, width = true, height = false)
}
