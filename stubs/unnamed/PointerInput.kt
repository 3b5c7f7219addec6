// Stand-in for Compose's pointer input, press/tap gesture and interaction internals (renamed): events come through a channel, interactions are kept in order.
package unnamed

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.channels.ClosedReceiveChannelException
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.yield

/** How long a press inside a scrolling container waits before it shows. */
const val TAP_DELAY_MS = 100L

enum class EventPass { Initial, Main, Final }

/** A pointer event of type 1 (press), 2 (release), 3 (move) or 6 (scroll) at a packed position. */
class InputEvent(val type: Int, val position: Long = 0L) {
    /** Set by the handler that used the event. */
    var consumed = false

    companion object {
        const val PRESS = 1
        const val RELEASE = 2
    }
}

/**
 * An element's pointer input: its events in order, each in a dispatch of its own, so the work the
 * last one started runs before the next arrives. One handler reads them, so every pass sees each.
 */
class PointerScope(private val events: ReceiveChannel<InputEvent>) {
    /**
     * The pass is ignored: events arrive once, in order, not once per Initial, Main and Final pass
     * as in Compose.
     */
    suspend fun awaitEvent(pass: EventPass): InputEvent {
        yield()
        return events.receive()
    }
}

typealias InputScope = PointerScope

/** A press starts; it completes on release or is cancelled. */
class SessionWrittenEvent(val position: Long) : EventData
class SessionCompletedEvent(val started: SessionWrittenEvent) : EventData
class SessionCancelledEvent(val started: SessionWrittenEvent) : EventData

/** An interaction source: keeps the interactions emitted to it, in order, for an indication to read. */
class TouchContext {
    val interactions = mutableListOf<EventData>()

    /**
     * This only records; Compose's MutableInteractionSource emit is a suspend call that hands the
     * interaction to collectors through a flow.
     */
    fun emit(interaction: EventData) {
        interactions += interaction
    }
}

/** One press's release: reset at the press, then released or cancelled once. */
class PressScope(val input: InputScope) {
    private val pending = Mutex()
    private var released = false
    private var cancelled = false

    suspend fun reset() {
        pending.lock()
        released = false
        cancelled = false
    }

    fun release() {
        released = true
        pending.unlock()
    }

    fun cancel() {
        cancelled = true
        pending.unlock()
    }

    /** Waits for the end of the press: true when released, false when cancelled. */
    suspend fun awaitRelease(): Boolean {
        if (!released && !cancelled) {
            pending.lock()
            pending.unlock()
        }
        return released
    }
}

interface PressCallback {
    suspend fun onPress(scope: PressScope, event: InputEvent)
}

fun interface TapCallback {
    fun onTap(event: InputEvent)
}

/**
 * A clickable's press handler: emits the press to context and holds it in pressed until the press
 * ends, then emits its release or cancel. When source's function says so (inside a scrolling
 * container), the press shows only after TAP_DELAY_MS, and a quicker tap emits press and release at once.
 */
class PressHandler(
    private val context: TouchContext,
    private val pressed: MutableValue,
    private val source: ValueState,
    private val completion: Continuation<Any?>?,
) : PressCallback {
    @Suppress("UNCHECKED_CAST")
    override suspend fun onPress(scope: PressScope, event: InputEvent) = coroutineScope {
        val shown = launch {
            if ((source.value as () -> Boolean)()) delay(TAP_DELAY_MS)
            val press = SessionWrittenEvent(event.position)
            context.emit(press)
            pressed.value = press
        }
        val released = scope.awaitRelease()
        if (shown.isActive) {
            shown.cancelAndJoin()
            if (released) {
                val press = SessionWrittenEvent(event.position)
                context.emit(press)
                context.emit(SessionCompletedEvent(press))
            }
        } else {
            (pressed.value as SessionWrittenEvent?)?.let { press ->
                context.emit(if (released) SessionCompletedEvent(press) else SessionCancelledEvent(press))
            }
        }
        pressed.value = null
    }
}

/** A clickable's tap (compiled lambda kind 4): calls the click function tapped holds. */
class TapAction(private val tapped: MutableValue, val kind: Int) : TapCallback {
    @Suppress("UNCHECKED_CAST")
    override fun onTap(event: InputEvent) = (tapped.value as () -> Unit)()
}

/**
 * One tap-and-press gesture (compiled lambda kind 2): waits for a press, starts onPress in scope,
 * then ends the press with the release (and calls onTap) or cancels it when another handler
 * consumed an event or the pointer went away.
 */
class GestureStep(
    private val scope: CoroutineScope,
    private val onPress: PressCallback,
    private val onTap: TapCallback,
    private val pressScope: PressScope,
    private val completion: Continuation<Any?>?,
    val kind: Int,
) {
    suspend fun run(input: InputScope) {
        var down: InputEvent
        do down = input.awaitEvent(EventPass.Main) while (down.type != InputEvent.PRESS || down.consumed)
        down.consumed = true
        scope.launch(start = CoroutineStart.UNDISPATCHED) { pressScope.reset() }
        scope.launch(start = CoroutineStart.UNDISPATCHED) { onPress.onPress(pressScope, down) }
        val up = awaitUp(input)
        if (up == null) {
            scope.launch(start = CoroutineStart.UNDISPATCHED) { pressScope.cancel() }
        } else {
            up.consumed = true
            scope.launch(start = CoroutineStart.UNDISPATCHED) { pressScope.release() }
            onTap.onTap(up)
        }
    }

    /**
     * Unlike Compose's waitForUpOrCancellation, a move outside the element does not cancel here,
     * and consumption is checked in the Main pass only.
     */
    private suspend fun awaitUp(input: InputScope): InputEvent? {
        while (true) {
            val event = try {
                input.awaitEvent(EventPass.Main)
            } catch (e: ClosedReceiveChannelException) {
                return null
            }
            if (event.consumed) return null
            if (event.type == InputEvent.RELEASE) return event
        }
    }
}

/** Runs step for one gesture after another until the element's events end. */
suspend fun forEachGesture(input: InputScope, step: GestureStep) {
    try {
        // This starts the next gesture at once; Compose's awaitEachGesture first waits for every
        // pointer to lift, also after a cancelled gesture.
        while (currentCoroutineContext().isActive) step.run(input)
    } catch (e: ClosedReceiveChannelException) {
        // No more events: the element is gone.
    }
}

/** Whether a press waits TAP_DELAY_MS before it shows. */
fun interface ScopeProvider {
    fun delayPress(): Boolean
}

typealias ReleaseScope = PressScope

/** Holds a press that has started and not yet ended. */
class EventHolder {
    var event: SessionWrittenEvent? = null
}

fun EventSink.emit(event: EventData) = onEvent(event)

/** Starts a press at position, after TAP_DELAY_MS when scopeProvider says so, and holds it. */
suspend fun pollSessionLoop(scopeProvider: ScopeProvider, position: Long, sink: EventSink, holder: EventHolder) {
    if (scopeProvider.delayPress()) delay(TAP_DELAY_MS)
    val started = SessionWrittenEvent(position)
    sink.emit(started)
    holder.event = started
}
