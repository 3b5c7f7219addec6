/*
 * Exercises ReflectiveTypeBinder's path bookkeeping directly, filling pathStack and savedEntries
 * by hand instead of running a bind. The first two tests cover how a failure's message gets the
 * binding path appended. The third covers pop, which publishes saved entries into the
 * BindingHolder's cache only when the outermost frame ends and then clears the holder's callStack.
 */
package unnamed

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test

class ReflectiveTypeBinderTest {
    private val holder = BindingHolder()
    private val binder = ReflectiveTypeBinder(holder)

    @Test
    fun pathIsAddedNewestFirstToTheFirstFailureOnly() {
        binder.pathStack.add(PathEntry(String::class.java, "name", "a"))
        binder.pathStack.add(PathEntry(Int::class.javaPrimitiveType!!, null, "b"))
        val failure = IllegalArgumentException("no binding")
        val annotated = binder.addPathToMessage(failure)
        // Entries are listed newest first, each as its class and then its name if it has one; the
        // result keeps the original failure as its cause.
        assertEquals("no binding\nfor int\nfor class java.lang.String name", annotated.message)
        assertSame(failure, annotated.cause)
        // Outer frames hand the annotated failure on unchanged.
        assertSame(annotated, binder.addPathToMessage(annotated))
    }

    @Test
    fun loneUndescribedEntryLeavesTheMessage() {
        binder.pathStack.add(PathEntry(String::class.java, null, "a"))
        val failure = IllegalArgumentException("no binding")
        // A single entry without a name adds nothing, so the very same failure comes back.
        assertSame(failure, binder.addPathToMessage(failure))
    }

    @Test
    fun outermostPopPublishesAndKeepsAnEarlierCachedBinding() {
        val earlier = CachedBinding()
        holder.cache["a"] = earlier
        val kept = PathEntry(String::class.java, null, "a").apply { value = CachedBinding() }
        val fresh = CachedBinding()
        val added = PathEntry(Long::class.java, null, "b").apply { value = fresh }
        holder.callStack.set(binder)
        binder.pathStack.add(kept)
        binder.pathStack.add(added)
        binder.savedEntries.addAll(listOf(kept, added))
        // An inner binding's end publishes nothing yet.
        binder.pop(true)
        assertEquals(mapOf("a" to earlier), holder.cache)
        assertSame(binder, holder.callStack.get())
        binder.pop(true)
        assertNull(holder.callStack.get())
        // A key that is already cached keeps its cached binding and hands it back to the entry,
        // while a new key is stored.
        assertSame(earlier, holder.cache["a"])
        assertSame(earlier, kept.value)
        assertSame(fresh, holder.cache["b"])
    }
}
