/*
 * Checks that ToolbarExpandedMenuPresenter shows a menu item's action view in place of the
 * Toolbar's other children and puts them back afterwards. Each test registers the presenter with a
 * menu and adds items whose action view records its expand and collapse callbacks in calls. The
 * tests then read the toolbar's children, hiddenViews and expandedActionView. The first test
 * follows one expand and collapse. The second checks that the presenter drops its expanded item
 * when the item leaves the menu or the presenter joins another menu.
 */
package unnamed

import android.content.Context
import android.view.CollapsibleActionView
import android.view.Gravity
import android.view.View
import androidx.appcompat.view.menu.MenuItemImpl
import androidx.appcompat.widget.Toolbar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ToolbarExpandedMenuPresenterTest {
    private val app = RuntimeEnvironment.getApplication()
    private val toolbar = Toolbar(app)
    private val presenter = ToolbarExpandedMenuPresenter(toolbar)
    private val menu = MenuBuilder(app)
    private val calls = mutableListOf<String>()

    private inner class ActionView(context: Context) : View(context), CollapsibleActionView {
        override fun onActionViewExpanded() {
            calls += "expanded"
        }

        override fun onActionViewCollapsed() {
            calls += "collapsed"
        }
    }

    private fun children() = (0 until toolbar.childCount).map { toolbar.getChildAt(it) }

    private fun item(): MenuItemImpl {
        val item = MenuItemImpl(menu, ActionView(app))
        menu.items.add(item)
        return item
    }

    @Test
    fun expandHidesChildrenAndCollapseRestoresThem() {
        val views = List(4) { View(app) }
        views.forEach(toolbar::addView)
        toolbar.menuView = views[0]
        menu.addMenuPresenter(presenter)
        val item = item()

        assertTrue(presenter.expandItemActionView(item))
        // The menu view stays, the collapse button and action view are added after it, and the
        // other three children are removed.
        assertEquals(listOf(views[0], toolbar.collapseButtonView, item.actionView), children())
        assertSame(item.actionView, toolbar.expandedActionView)
        // hiddenViews lists the removed children last to first, and collapsing must still restore
        // them in their first order.
        assertEquals(listOf(views[3], views[2], views[1]), toolbar.hiddenViews)
        val params = item.actionView.layoutParams as ToolbarLayoutParams
        // The action view was given ToolbarLayoutParams with TOP or START gravity.
        assertEquals(Gravity.TOP or Gravity.START, params.gravity)
        assertTrue(item.actionViewExpanded)
        assertSame(item, presenter.expandedItem)

        // Collapsing through the menu must reach the presenter, restore all four children, clear
        // the expanded state and call onActionViewCollapsed once.
        assertTrue(menu.collapseItemActionView(item))
        assertEquals(views, children())
        assertNull(toolbar.expandedActionView)
        assertEquals(emptyList<View>(), toolbar.hiddenViews)
        assertFalse(item.actionViewExpanded)
        assertNull(presenter.expandedItem)
        assertEquals(listOf("expanded", "collapsed"), calls)
    }

    @Test
    fun collapsesWhenItemLeavesMenuOrMenuIsReplaced() {
        menu.addMenuPresenter(presenter)
        val kept = item()
        presenter.expandItemActionView(kept)
        // A change that keeps the expanded item leaves it expanded.
        menu.onItemsChanged(true)
        assertSame(kept, presenter.expandedItem)

        menu.items.remove(kept)
        menu.onItemsChanged(true)
        assertNull(presenter.expandedItem)
        assertFalse(kept.actionViewExpanded)

        val replaced = item()
        presenter.expandItemActionView(replaced)
        // Joining another menu collapses the item of the old one.
        MenuBuilder(app).addMenuPresenter(presenter)
        assertNull(presenter.expandedItem)
        assertNull(toolbar.expandedActionView)
        assertFalse(replaced.actionViewExpanded)
    }
}
