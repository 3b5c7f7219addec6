package unnamed;

import android.content.Context;
import android.view.CollapsibleActionView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;

/**
 * Shows at most one expanded menu item's action view inside the toolbar. expandedItem is that
 * item, or null when nothing is expanded.
 */
public final class ToolbarExpandedMenuPresenter implements androidx.appcompat.view.menu.g {
    public MenuBuilder menu;
    public androidx.appcompat.view.menu.e expandedItem;

    public final Toolbar toolbar;
    public ToolbarExpandedMenuPresenter(Toolbar toolbar) {
        this.toolbar = toolbar;
    }

    // Attaches to a new menu, collapsing the item still expanded in the previous one.
    @Override
    public final void i(Context context, MenuBuilder menuBuilder) {
        androidx.appcompat.view.menu.e menuItemImpl;
        MenuBuilder menuBuilder2 = this.menu;
        // The old item is collapsed through the old menu before the reference is replaced, because
        // nothing here could reach it afterwards.
        if (menuBuilder2 != null && (menuItemImpl = this.expandedItem) != null) {
            menuBuilder2.collapseItemActionView(menuItemImpl);
        }
        this.menu = menuBuilder;
    }

    // Collapses the expanded item once it is no longer part of the menu.
    @Override
    public final void h() {
        boolean z2;
        if (this.expandedItem != null) {
            MenuBuilder menuBuilder = this.menu;
            if (menuBuilder != null) {
                // Items are compared by identity, so an equal but distinct item does not count as
                // still present.
                int size = menuBuilder.items.size();
                int i = 0;
                while (true) {
                    if (i < size) {
                        if (this.menu.getItem(i) == this.expandedItem) {
                            z2 = true;
                            break;
                        }
                        i++;
                    } else {
                        z2 = false;
                        break;
                    }
                }
                if (!z2) {
                    f(this.expandedItem);
                    return;
                }
                return;
            }
            // With no menu attached, the item cannot still belong to one, so it is collapsed as
            // well.
            f(this.expandedItem);
        }
    }

    @Override
    public final boolean c() {
        return false;
    }

    // Shows the item's action view in the toolbar and hides the other children.
    @Override
    public final boolean k(androidx.appcompat.view.menu.e actionBinder) {
        final Toolbar toolbar = this.toolbar;
        toolbar.c();
        // A view can have only one parent, so D is detached from any other ViewGroup before it is
        // added to the toolbar.
        ViewParent parent = toolbar.D.getParent();
        if (parent != toolbar) {
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(toolbar.D);
            }
            toolbar.addView(toolbar.D);
        }
        Toolbar toolbar2 = this.toolbar;
        View actionView = actionBinder.z;
        if (actionView == null) {
            actionView = null;
        }
        toolbar2.E = actionView;
        this.expandedItem = actionBinder;
        ViewParent parent2 = actionView.getParent();
        Toolbar toolbar3 = this.toolbar;
        if (parent2 != toolbar3) {
            if (parent2 instanceof ViewGroup) {
                ((ViewGroup) parent2).removeView(toolbar3.E);
            }
            Toolbar toolbar4 = this.toolbar;
            ToolbarLayoutParams lp = Toolbar.g();
            // Keeps only the vertical gravity bits of J (mask 112) and sets horizontal gravity to
            // START (8388611).
            lp.gravity = (toolbar4.J & 112) | 8388611;
            // viewType 2 marks the expanded view, so the loop below leaves it in place.
            lp.viewType = 2;
            toolbar4.E.setLayoutParams(lp);
            this.toolbar.addView(this.toolbar.E);
        }
        // Walks backwards because removeViewAt shifts later indices down. Removed children are
        // stashed in d0, last child first.
        for (int i = this.toolbar.getChildCount() - 1; i >= 0; i--) {
            View childAt = this.toolbar.getChildAt(i);
            if (((ToolbarLayoutParams) childAt.getLayoutParams()).viewType != 2 && childAt != this.toolbar.w) {
                Toolbar toolbar5 = this.toolbar;
                toolbar5.removeViewAt(i);
                toolbar5.d0.add(childAt);
            }
        }
        this.toolbar.requestLayout();
        // The item is marked and its menu is notified only after the views are in place.
        actionBinder.B = true;
        MenuBuilder menuBuilder = actionBinder.n;
        menuBuilder.onItemsChanged(false);
        View view = this.toolbar.E;
        if (view instanceof CollapsibleActionView) {
            ((CollapsibleActionView) view).onActionViewExpanded();
        }
        this.toolbar.s();
        return true;
    }

    // Removes the expanded action view and restores the hidden toolbar children.
    @Override
    public final boolean f(androidx.appcompat.view.menu.e actionBinder) {
        // The action view is told about the collapse while it is still attached.
        View view = this.toolbar.E;
        if (view instanceof CollapsibleActionView) {
            ((CollapsibleActionView) view).onActionViewCollapsed();
        }
        Toolbar toolbar = this.toolbar;
        toolbar.removeView(toolbar.E);
        Toolbar toolbar2 = this.toolbar;
        toolbar2.removeView(toolbar2.D);
        this.toolbar.E = null;
        Toolbar toolbar3 = this.toolbar;
        ArrayList<View> hiddenViews = toolbar3.d0;
        // d0 holds children in reverse order, so re-adding from the end restores the original
        // order. Hidden [c, b, a] are re-added as a, b, c.
        for (int i = hiddenViews.size() - 1; i >= 0; i--) {
            toolbar3.addView(hiddenViews.get(i));
        }
        // Cleared so that a later expand starts with an empty list.
        hiddenViews.clear();
        this.expandedItem = null;
        this.toolbar.requestLayout();
        actionBinder.B = false;
        MenuBuilder menuBuilder = actionBinder.n;
        menuBuilder.onItemsChanged(false);
        this.toolbar.s();
        return true;
    }

    @Override
    public final void a(MenuBuilder menu, boolean allMenusAreClosing) {
    }

    @Override
    public final boolean b(SubMenuBuilder subMenu) {
        return false;
    }
}
