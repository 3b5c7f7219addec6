package unnamed;

import android.content.Context;
import android.view.CollapsibleActionView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.appcompat.view.menu.MenuPresenter;
import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;

/**
 * Shows at most one expanded menu item's action view inside the toolbar. expandedItem is that
 * item, or null when nothing is expanded.
 */
public final class ToolbarExpandedMenuPresenter implements MenuPresenter {
    public MenuBuilder menu;
    public MenuItemImpl expandedItem;

    public final Toolbar toolbar;
    public ToolbarExpandedMenuPresenter(Toolbar toolbar) {
        this.toolbar = toolbar;
    }

    // Attaches to a new menu, collapsing the item still expanded in the previous one.
    @Override
    public final void initForMenu(Context context, MenuBuilder menuBuilder) {
        MenuItemImpl menuItemImpl;
        MenuBuilder oldMenu = this.menu;
        // The old item is collapsed through the old menu before the reference is replaced, because
        // nothing here could reach it afterwards.
        if (oldMenu != null && (menuItemImpl = this.expandedItem) != null) {
            oldMenu.collapseItemActionView(menuItemImpl);
        }
        this.menu = menuBuilder;
    }

    // Collapses the expanded item once it is no longer part of the menu.
    @Override
    public final void updateMenuView() {
        boolean stillInMenu;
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
                            stillInMenu = true;
                            break;
                        }
                        i++;
                    } else {
                        stillInMenu = false;
                        break;
                    }
                }
                if (!stillInMenu) {
                    collapseItemActionView(this.expandedItem);
                    return;
                }
                return;
            }
            // With no menu attached, the item cannot still belong to one, so it is collapsed as
            // well.
            collapseItemActionView(this.expandedItem);
        }
    }

    @Override
    public final boolean flagActionItems() {
        return false;
    }

    // Shows the item's action view in the toolbar and hides the other children.
    @Override
    public final boolean expandItemActionView(MenuItemImpl item) {
        final Toolbar toolbar = this.toolbar;
        toolbar.ensureCollapseButtonView();
        // A view can have only one parent, so the collapse button is detached from any other
        // ViewGroup before it is added to the toolbar.
        ViewParent parent = toolbar.collapseButtonView.getParent();
        if (parent != toolbar) {
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(toolbar.collapseButtonView);
            }
            toolbar.addView(toolbar.collapseButtonView);
        }
        View actionView = item.actionView;
        toolbar.expandedActionView = actionView;
        this.expandedItem = item;
        ViewParent parent2 = actionView.getParent();
        if (parent2 != toolbar) {
            if (parent2 instanceof ViewGroup) {
                ((ViewGroup) parent2).removeView(toolbar.expandedActionView);
            }
            ToolbarLayoutParams lp = Toolbar.defaultLayoutParams();
            // Keeps only the vertical gravity bits of the button gravity and sets horizontal
            // gravity to START.
            lp.gravity = (toolbar.buttonGravity & Gravity.VERTICAL_GRAVITY_MASK) | Gravity.START;
            // viewType 2 marks the expanded view, so the loop below leaves it in place.
            lp.viewType = 2;
            toolbar.expandedActionView.setLayoutParams(lp);
            this.toolbar.addView(this.toolbar.expandedActionView);
        }
        // Walks backwards because removeViewAt shifts later indices down. Removed children are
        // stashed in the hidden views, last child first.
        for (int i = this.toolbar.getChildCount() - 1; i >= 0; i--) {
            View childAt = this.toolbar.getChildAt(i);
            if (((ToolbarLayoutParams) childAt.getLayoutParams()).viewType != 2 && childAt != this.toolbar.menuView) {
                this.toolbar.removeViewAt(i);
                this.toolbar.hiddenViews.add(childAt);
            }
        }
        this.toolbar.requestLayout();
        // The item is marked and its menu is notified only after the views are in place.
        item.actionViewExpanded = true;
        item.menu.onItemsChanged(false);
        View view = this.toolbar.expandedActionView;
        if (view instanceof CollapsibleActionView) {
            ((CollapsibleActionView) view).onActionViewExpanded();
        }
        this.toolbar.updateChildVisibilityForExpandedActionView();
        return true;
    }

    // Removes the expanded action view and restores the hidden toolbar children.
    @Override
    public final boolean collapseItemActionView(MenuItemImpl item) {
        // The action view is told about the collapse while it is still attached.
        View view = this.toolbar.expandedActionView;
        if (view instanceof CollapsibleActionView) {
            ((CollapsibleActionView) view).onActionViewCollapsed();
        }
        Toolbar toolbar = this.toolbar;
        toolbar.removeView(toolbar.expandedActionView);
        toolbar.removeView(toolbar.collapseButtonView);
        this.toolbar.expandedActionView = null;
        ArrayList<View> hiddenViews = toolbar.hiddenViews;
        // The hidden views hold children in reverse order, so re-adding from the end restores the
        // original order. Hidden [c, b, a] are re-added as a, b, c.
        for (int i = hiddenViews.size() - 1; i >= 0; i--) {
            toolbar.addView(hiddenViews.get(i));
        }
        // Cleared so that a later expand starts with an empty list.
        hiddenViews.clear();
        this.expandedItem = null;
        this.toolbar.requestLayout();
        item.actionViewExpanded = false;
        item.menu.onItemsChanged(false);
        this.toolbar.updateChildVisibilityForExpandedActionView();
        return true;
    }

    @Override
    public final void onCloseMenu(MenuBuilder menu, boolean allMenusAreClosing) {
    }

    @Override
    public final boolean onSubMenuSelected(SubMenuBuilder subMenu) {
        return false;
    }
}
