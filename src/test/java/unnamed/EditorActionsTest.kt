/*
 * Checks the rich text toolbar's actions on plain text with a selection, each run through apply.
 * apply records every committed editor state in changes and keeps the image and video dialog flags
 * in their own state holders. Formatting actions replace the text with HTML markup and move the
 * selection onto the wrapped content, while the image action only raises its dialog flag.
 */
package unnamed

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class EditorActionsTest {
    private val imageDialog = MutableStateValue(false)
    private val videoDialog = MutableStateValue(false)
    private val changes = mutableListOf<EditorState>()

    /** Applies action to text with the selection start..end, as the toolbar's click does. */
    private fun apply(text: String, start: Int, end: Int, action: EditAction): EditorState {
        val editorState = MutableStateValue(EditorState(text, TextRanges.of(start, end)))
        // The lambda receives each committed state, so changes shows whether an action committed
        // and what it committed.
        MultiStepCoroutine(imageDialog, videoDialog, editorState, { state: EditorState -> changes += state }, 5)
            .invoke(action)
        return editorState.value
    }

    @Test
    fun inlineActionsWrapTheSelectionAndCommit() {
        val bold = apply("Hallo Welt", 6, 10, EditAction.BOLD)
        // <strong> is 8 characters long, so "Welt" moves from 6..10 to 14..18.
        assertEquals(EditorState("Hallo <strong>Welt</strong>", TextRanges.of(14, 18)), bold)
        assertEquals(listOf(bold), changes)
        // A selection made backwards wraps the same text.
        val color = apply("Hallo Welt", 10, 6, EditAction.COLOR)
        assertEquals("Hallo <span style=\"color: #dc2626;\">Welt</span>", color.content.text)
        assertEquals("Welt", color.content.text.substring(color.selection.start, color.selection.end))
    }

    @Test
    fun headingAtCaretIsAnEmptyElementWithTheCaretInside() {
        // <h1> is 4 characters long, so the caret at 4 ends up at 8, between the two tags.
        assertEquals(EditorState("Text<h1></h1>", TextRanges.of(8, 8)), apply("Text", 4, 4, EditAction.H1))
    }

    @Test
    fun listMakesEachSelectedLineAnItem() {
        val list = apply("x\nerste\nzweite", 2, 14, EditAction.UNORDERED_LIST)
        assertEquals("x\n<ul><li>erste</li><li>zweite</li></ul>", list.content.text)
        // The new selection spans 10 to 30, from the start of "erste" to the end of "zweite",
        // inside the first and last li tags.
        assertEquals(TextRanges.of(10, 30), list.selection)
    }

    @Test
    fun codeWrapsTheSelectionInAPreBlock() {
        val code = apply("a = 1", 0, 5, EditAction.CODE)
        assertEquals("<pre class=\"ql-syntax\" spellcheck=\"false\">a = 1</pre>", code.content.text)
    }

    @Test
    fun linkAppendsAnEmptyLinkAndPutsTheCaretAfterIt() {
        val link = apply("Hallo", 2, 4, EditAction.LINK)
        // Link ignores the selection: the empty 15-character link is appended, and the caret goes
        // to its end at 5 + 15 = 20.
        assertEquals(EditorState("Hallo<a href=\"\"></a>", TextRanges.of(20, 20)), link)
        assertEquals(listOf(link), changes)
    }

    @Test
    fun imageOnlyOpensItsDialog() {
        // Image leaves the text and selection as they were and commits nothing.
        assertEquals(EditorState("Hallo", TextRanges.of(0, 5)), apply("Hallo", 0, 5, EditAction.IMAGE))
        assertTrue(imageDialog.value)
        assertEquals(false, videoDialog.value)
        assertEquals(emptyList<EditorState>(), changes)
    }
}
