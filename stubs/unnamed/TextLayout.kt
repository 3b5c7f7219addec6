// Stand-in for Compose's text layout and text-field internals (renamed): a fixed-advance layout of one font, and the requester that brings a box into view.
package unnamed

import kotlin.math.ceil

/** A text field's text and selection are the editor's. */
typealias EditValue = EditorState

/** A box in pixels. */
data class Bounds(val left: Float, val top: Float, val right: Float, val bottom: Float)

/** A whole-pixel size. */
data class PixelSize(val width: Int, val height: Int)

/** A style's font size, in sp. */
class TextStyle(val fontSize: Float)

/** Resolves the font: each character's advance and each line's height, as parts of the font size. */
class FontResolver(val advance: Float = 0.6f, val lineHeight: Float = 1.2f)

class AnnotatedText(val content: String)

class LayoutInput(val text: AnnotatedText, val style: TextStyle, val density: Density, val fontResolver: FontResolver)

/** Lays its input out in lines split at '\n', every character the same advance wide. */
class TextLayoutResult(val input: LayoutInput) {
    /** The box of the character at offset. */
    fun boundsAt(offset: Int): Bounds {
        val text = input.text.content
        val lineStart = text.lastIndexOf('\n', offset - 1) + 1
        val line = text.substring(0, lineStart).count { it == '\n' }
        val (advance, height) = charBox(input.style, input.density, input.fontResolver)
        val left = (offset - lineStart) * advance
        return Bounds(left, line * height, left + advance, (line + 1) * height)
    }
}

private fun charBox(style: TextStyle, density: Density, fontResolver: FontResolver): Pair<Float, Float> {
    val fontPx = style.fontSize * density.fontScale * density.density
    return fontPx * fontResolver.advance to fontPx * fontResolver.lineHeight
}

/** The size of one line of ten characters in style: what a field shows when it has no text. */
fun defaultTextSize(style: TextStyle, density: Density, fontResolver: FontResolver): PixelSize {
    val (advance, height) = charBox(style, density, fontResolver)
    return PixelSize(ceil(advance * 10).toInt(), ceil(height).toInt())
}

/** What a field's text is laid out with. */
class TextDelegate(val style: TextStyle, val density: Density, val fontResolver: FontResolver)

class EditFieldState(val delegate: TextDelegate)

/** Holds a field's latest layout. */
class LayoutHolder(var result: TextLayoutResult)

/** Maps an offset in the field's text to one in the text it shows. */
fun interface OffsetTranslator {
    fun toTransformed(offset: Int): Int
}

/** Asks its responder (a scrolling container) to bring a box into view. */
class ViewRequester(private val responder: suspend (Bounds) -> Unit) {
    suspend fun reveal(bounds: Bounds) = responder(bounds)
}
