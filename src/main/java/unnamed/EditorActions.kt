/*
 * Holds the editor's text and selection and turns each toolbar action into new markup around that
 * selection. Every EditorMarkup function goes through replace, which swaps the selected span for
 * the opening markup, the inner text and the closing markup and returns a state whose selection
 * covers only the inner text; commit then stores that state and tells the screen.
 */
package unnamed

/** The toolbar actions of the news and newsletter HTML editor, in toolbar order. */
enum class EditAction {
    H1, H2, H3, BOLD, ITALIC, UNDERLINE, STRIKE, COLOR, BACKGROUND, ORDERED_LIST, UNORDERED_LIST,
    ALIGN_CENTER, IMAGE, VIDEO, LINK, QUOTE, CODE,
}

/** A value the editor's screen holds and sets, such as a dialog's visibility. */
class MutableStateValue<T>(override var value: T) : MutableValueState<T>

/** A range of the editor's text from start to end (exclusive); start == end is a bare caret. */
data class TextRange(val start: Int, val end: Int) {
    /**
     * min and max let a selection made backwards work like a forward one: start 7 and end 3 give
     * min 3 and max 7.
     */
    val min get() = minOf(start, end)
    val max get() = maxOf(start, end)
}

object TextRanges {
    fun of(start: Int, end: Int) = TextRange(start, end)
}

/** The editor's HTML text. */
data class EditorContent(val text: String)

/** The editor's text and selection. */
data class EditorState(val content: EditorContent, val selection: TextRange) {
    constructor(text: String, selection: TextRange) : this(EditorContent(text), selection)

    /**
     * An overload that takes plain text, so callers need not build an EditorContent; the generated
     * copy taking content remains.
     */
    fun copy(text: String, selection: TextRange) = EditorState(text, selection)
}

object EditorText {
    /** The text with an empty link element appended, for the user to fill in. */
    fun prepare(text: String) = text + "<a href=\"\"></a>"
}

/** Writes the markup of the editor's actions around the selection. */
object EditorMarkup {
    /** The selected text (or an empty element at the caret) inside `<tag>…</tag>`. */
    fun wrapBlock(state: EditorState, tag: String) = wrapWith(state, "<$tag>", "</$tag>")

    /** The selected text inside `<tag attributes>…</tag>`; attributes start with a space or are empty. */
    fun wrapInline(state: EditorState, tag: String, attributes: String) =
        wrapWith(state, "<$tag$attributes>", "</$tag>")

    /** Each selected line becomes an `<li>` of a `<tag>` list (ol or ul). */
    fun wrapList(state: EditorState, tag: String): EditorState {
        val selected = state.content.text.substring(state.selection.min, state.selection.max)
        // For the selection "a\nb" and tag ul this gives "<ul><li>a</li><li>b</li></ul>"; text
        // without a newline becomes a single item.
        return replace(state, "<$tag><li>", selected.split("\n").joinToString("</li><li>"), "</li></$tag>")
    }

    /** The given markup around the selected text; the selection then covers that text inside it. */
    fun wrapWith(state: EditorState, open: String, close: String) =
        replace(state, open, state.content.text.substring(state.selection.min, state.selection.max), close)

    /** Stores the new state and hands it to onChange. */
    fun commit(onChange: (EditorState) -> Unit, editorState: MutableStateValue<EditorState>, updated: EditorState) {
        // Stored before onChange runs, so a listener that reads editorState already sees the
        // update.
        editorState.value = updated
        onChange(updated)
    }

    private fun replace(state: EditorState, open: String, inner: String, close: String): EditorState {
        val text = state.content.text
        // Worked example: text "ab cd", selection 3 to 5 and open "<b>" give "ab <b>cd</b>" with
        // start 3 + 3 = 6 and selection 6 to 8, still on "cd".
        val start = state.selection.min + open.length
        return state.copy(
            text.substring(0, state.selection.min) + open + inner + close + text.substring(state.selection.max),
            TextRanges.of(start, start + inner.length),
        )
    }
}
