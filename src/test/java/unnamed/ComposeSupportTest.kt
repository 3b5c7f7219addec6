/*
 * Exercises a set of Compose runtime support routines under Robolectric, with each test building
 * its inputs by hand and calling the routine directly. The runner test goes through runOnce, which
 * turns any failure into its exception so that messages can be compared. The input tests feed a
 * closed unlimited Channel of InputEvent values through a PointerScope, so the detectors see a
 * fixed sequence that ends when it is drained. The remaining tests build TransformFlow through
 * transform, check float targets and slot scheduling, and push an image request through a chain of
 * two interceptors.
 */
package unnamed

import android.graphics.Bitmap
import androidx.compose.foundation.gestures.DraggableElement
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.yield
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

// Robolectric: the coroutines library probes android.os.Build, which must happen inside the sandbox.
@RunWith(RobolectricTestRunner::class)
class ComposeSupportTest {
    /**
     * Minimal MutableValue whose value starts null unless given; the press test reads
     * pressed.value afterwards and passes lambdas as the values of the other two cells.
     */
    private class Cell(override var value: Any? = null) : MutableValue

    /**
     * A FrameClock that overrides nothing, which is all runComposition needs here.
     */
    private val clock = object : FrameClock {}

    /**
     * Runs block inside runComposition in its own coroutineScope and returns the failure, or null
     * on success; coroutineScope makes the call wait for the composition to finish before
     * runCatching sees the outcome.
     */
    private suspend fun runOnce(runner: CompositionRunner, block: suspend () -> Unit) =
        runCatching { coroutineScope { runComposition(this, runner, clock) { block() } } }.exceptionOrNull()

    @Test
    fun runnerTakesOneRunAtATimeAndAlwaysUnlistsIt() = runBlocking {
        val runner = CompositionRunner()
        val hold = CompletableDeferred<Unit>()
        val first = launch { runComposition(this, runner, clock) { hold.await() } }
        // yield lets the launched composition start and suspend on hold before the checks below;
        // without it, runningInfos would not yet hold the runner.
        yield()
        assertTrue(runner.runnerInfo in CompositionRunner.runningInfos.value)
        // While the first run is still suspended on hold, a second run on the same runner fails at
        // once with this message.
        assertEquals("Recomposer already running", runOnce(runner) {}?.message)
        hold.complete(Unit)
        first.join()
        // Once the first run ends normally, the runner is back to Inactive.
        assertEquals(RunnerState.Inactive, runner.currentState.value)

        // A run whose block throws surfaces that exception, and the runner is still removed from
        // runningInfos afterwards.
        assertEquals("boom", runOnce(runner) { error("boom") }?.message)
        assertFalse(runner.runnerInfo in CompositionRunner.runningInfos.value)

        // After close, every further run is refused with the shutdown message.
        runner.close()
        assertEquals("Recomposer shut down", runOnce(runner) {}?.message)
    }

    @Test
    fun caretBoxIsRevealedForTheMiddleTheEndAndEmptyText() = runBlocking {
        val style = TextStyle(10f)
        val density = Density(2f)
        val fonts = FontResolver(advance = 0.5f, lineHeight = 1.25f)
        // Builds a layout for text with the caret collapsed at caret, calls revealSelectionEnd
        // with an identity offset translator, and returns the box handed to the view requester, or
        // null if none was requested.
        suspend fun reveal(text: String, caret: Int): Bounds? {
            var shown: Bounds? = null
            val layout = TextLayoutResult(LayoutInput(AnnotatedText(text), style, density, fonts))
            revealSelectionEnd(
                ViewRequester { shown = it }, EditorState(text, TextRanges.of(caret, caret)),
                EditFieldState(TextDelegate(style, density, fonts)), LayoutHolder(layout), OffsetTranslator { it }
            )
            return shown
        }
        // The expected boxes fit 10 px per character (size 10 × advance 0.5 × density 2) and a 25
        // px line (10 × 1.25 × 2), so caret 1 in "abc" reveals x 10..20.
        assertEquals(Bounds(10f, 0f, 20f, 25f), reveal("abc", 1))
        // At the end of the text, the box lies just past the last character at 20..30 and is still
        // one character wide.
        assertEquals(Bounds(20f, 0f, 30f, 25f), reveal("abc", 3))
        // With empty text, the box is 1 px wide at the origin but keeps the full line height.
        assertEquals(Bounds(0f, 0f, 1f, 25f), reveal("", 0))
    }

    @Test
    fun pressesAreReleasedOrCancelledAndTapsReachTheClick() = runBlocking {
        val events = Channel<InputEvent>(Channel.UNLIMITED)
        // In order, these yield a press at 7, its release, a press at 9, and a cancellation caused
        // by the consumed type-3 event, as the asserts below check.
        listOf(InputEvent(1, 7L), InputEvent(2), InputEvent(1, 9L), InputEvent(3).apply { consumed = true })
            .forEach { events.send(it) }
        // Closing the channel ends the stream, so detectPressAndTap returns once all four events
        // are read.
        events.close()
        val context = TouchContext()
        val pressed = Cell()
        var taps = 0
        detectPressAndTap(PointerScope(events), context, pressed, Cell { false }, Cell { taps++ })
        // Only the released press counts as a tap, not the cancelled one, and the pressed cell is
        // cleared by the end.
        assertEquals(1, taps)
        assertNull(pressed.value)
        // interactions holds the four events in emission order; the release and the cancel each
        // point back at the press they end.
        val (press, release, press2, cancel) = context.interactions
        assertEquals(7L, (press as SessionWrittenEvent).position)
        assertSame(press, (release as SessionCompletedEvent).started)
        assertEquals(9L, (press2 as SessionWrittenEvent).position)
        assertSame(press2, (cancel as SessionCancelledEvent).started)
    }

    @Test
    fun dragElementCarriesItsSettingsAndWaitsForEventType6() = runBlocking {
        val base = object : Modifier {}
        val source = TouchContext()
        val fling = FlingSpec(DecaySpec.DEFAULT)
        // The comparison checks that draggableModifier chains base with a DraggableElement built
        // from the same settings, passed in DraggableElement's own parameter order.
        val chained = DraggableSupport.draggableModifier(base, DragAxis.Horizontal, null, source, true, true, fling, null)
        assertEquals(CombinedModifier(base, DraggableElement(null, DragAxis.Horizontal, true, null, fling, source, true)), chained)

        val events = Channel<InputEvent>(Channel.UNLIMITED)
        val scroll = InputEvent(6)
        // awaitScrollEvent skips the type 1 and type 3 events, returns the type 6 one, and leaves
        // the event after it unread.
        listOf(InputEvent(1), InputEvent(3), scroll, InputEvent(2)).forEach { events.send(it) }
        assertSame(scroll, DraggableSupport.awaitScrollEvent(PointerScope(events)))
        assertEquals(2, events.receive().type)
    }

    /**
     * Casts the suspending block to the JVM shape of a suspend lambda with a receiver (receiver,
     * argument, continuation), which is what TransformFlow takes.
     */
    @Suppress("UNCHECKED_CAST")
    private fun transform(upstream: Flow<Any?>, block: suspend ValueCollector.(Any?) -> Unit) =
        TransformFlow(upstream, block as (ValueCollector, Any?, Continuation<Any?>) -> Any?)

    @Test
    fun transformRunsItsBlockPerValueAndANewValueCancelsTheOneBefore() = runBlocking {
        // Without delays, each value's block finishes before the next value arrives, so all three
        // mapped values are emitted.
        assertEquals(listOf(10, 20, 30), transform(flowOf(1, 2, 3)) { emit(it as Int * 10) }.toList())
        // With a 50 ms delay, each new value cancels the pending block of the one before, so only
        // the last value, "c", is emitted.
        assertEquals(listOf("c"), transform(flowOf("a", "b", "c")) { delay(50); emit(it) }.toList())
    }

    @Test
    fun floatsReachTheirTargetsAndSlotsAreScheduledForwardOrBack() = runBlocking {
        val wrapped = ValueTarget()
        // Last argument 0 or 1 sets a ValueTarget's target to a FloatValue, and 2 sets a
        // FloatTarget's value directly, as the asserts show.
        FloatSuspendLambda(wrapped, 1.5f, 0).invokeSuspend()
        assertEquals(FloatValue(1.5f), wrapped.target)
        FloatSuspendLambda(wrapped, 2.5f, 1).invokeSuspend()
        assertEquals(FloatValue(2.5f), wrapped.target)
        val plain = FloatTarget()
        FloatSuspendLambda(plain, 3.5f, 2).invokeSuspend()
        assertEquals(3.5f, plain.value)
        val scheduler = SlotScheduler()
        // A non-reversed task records the slot (0, 300) and a reversed one records (300, 0), so
        // the two run over the same 300 forward and then back.
        TimeSlotTask(false, TaskOwner(scheduler), 300).run()
        TimeSlotTask(true, TaskOwner(scheduler), 300).run()
        assertEquals(listOf(0L to 300L, 300L to 0L), scheduler.slots)
    }

    @Test
    fun imageRequestPassesBothInterceptors() = runBlocking {
        val image = Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888)
        val seen = mutableListOf<Any?>()
        // Each step records the request data it sees, then loads the request that next builds from
        // the chain.
        fun step(next: (TileLoader) -> Viewer) = object : ImageInterceptor {
            override suspend fun intercept(chain: TileLoader): Any? {
                seen += chain.request.data
                return chain.load(next(chain))
            }
        }
        var decoded: Viewer? = null
        val result = loadBitmapTiles(
            Viewer("photo"), ViewerEngine(listOf(step { Viewer(image) }, step { it.request })), ViewSize(3, 2),
            { request, _ -> decoded = request }, null
        )
        assertEquals(listOf<Any?>("photo", image), seen)
        assertSame(image, decoded?.data)
        // The result is the very bitmap object that was passed in, not a copy of it.
        assertSame(image, result)
    }
}
