/*
 * The override picks RangeList's own subList over the delegated list's. The test checks that it
 * returns a live view: a later write to the backing list shows through.
 */
package unnamed

import org.junit.Assert.assertEquals
import org.junit.Test

class RangeListTest {
    private class Names(items: MutableList<String>) : RangeList<String>, List<String> by items {
        override fun subList(fromIndex: Int, toIndex: Int) = super<RangeList>.subList(fromIndex, toIndex)
    }

    @Test
    fun subListIsALiveViewOfItsRange() {
        val items = mutableListOf("a", "b", "c", "d")
        val view = Names(items).subList(1, 3)
        assertEquals(listOf("b", "c"), view)
        items[2] = "x"
        assertEquals(listOf("b", "x"), view)
    }
}
