/*
 * Ready-made do-nothing and plain implementations for callers that have none of their own, plus a
 * read-only window over part of another list. The shared instances are single objects in JvmField
 * constants, so Java reads them as plain static fields.
 */
package unnamed

import android.view.View

/** A collection that is only read. */
interface ReadOnlyCollection<E> : Collection<E>

/** A live view of list's elements from fromIndex to toIndex (exclusive). */
class RangeSubList<E>(private val list: List<E>, private val fromIndex: Int, toIndex: Int) : AbstractList<E>() {
    /**
     * Fixed when the view is made; fromIndex 1 and toIndex 4 over five elements gives size 3.
     */
    override val size = toIndex - fromIndex

    init {
        if (fromIndex < 0 || toIndex > list.size || fromIndex > toIndex) {
            throw IndexOutOfBoundsException("fromIndex: $fromIndex, toIndex: $toIndex, size: ${list.size}")
        }
    }

    override fun get(index: Int): E {
        if (index < 0 || index >= size) throw IndexOutOfBoundsException("index: $index, size: $size")
        // Index 0 maps to list[fromIndex], so in that example get(2) reads list[3].
        return list[fromIndex + index]
    }
}

/** A sink that ignores every call. */
class EventSinkDefaults private constructor() : EventSink {
    override fun onEvent(event: EventData) {}
    override fun onMessage(data: MessageData) {}
    override fun onUpdate(version: UpdateData) {}
    override fun onError(connection: ErrorData) {}
    override fun onRegister(config: RegistrationData) {}
    override fun onReset(registration: ResetData) {}

    companion object {
        @JvmField val INSTANCE: EventSink = EventSinkDefaults()
    }
}

/** A holder of one bound view. */
open class ViewHolderBase(@JvmField val view: View)

object ViewBinderDefaults {
    /** Binds a view into a plain holder. */
    @JvmField val STANDARD: ViewBinder = object : ViewBinder {
        override fun bind(view: View) = ViewHolderBase(view)
    }
}

object ProviderContexts {
    /** The context of a provider that gives none of its own. */
    @JvmField val DEFAULT: ProviderContext = object : ProviderContext {}
}
