// Stand-in for Compose foundation's layout modifiers (minified names): the fill and padding elements.
package androidx.compose.foundation.layout

import unnamed.Modifier

/** Fills [fraction] of the available width and/or height. */
data class FillElement(val fraction: Float, val width: Boolean, val height: Boolean) : Modifier

data class PaddingElement(val all: Float) : Modifier

/** Padding on every side. */
object a {
    @JvmStatic
    fun g(modifier: Modifier, all: Float): Modifier = modifier.then(PaddingElement(all))
}

/** The full-width fill. */
object c {
    @JvmField val a = FillElement(1f, width = true, height = false)
}
