// Stand-in for AppCompat's MenuPresenter interface, as ToolbarExpandedMenuPresenter implements it.
package androidx.appcompat.view.menu;

import android.content.Context;

import unnamed.MenuBuilder;
import unnamed.SubMenuBuilder;

/**
 * updateMenuView takes no cleared flag here, unlike AppCompat's.
 */
public interface MenuPresenter {
    void initForMenu(Context context, MenuBuilder menu);

    // The menu's items changed.
    void updateMenuView();

    boolean flagActionItems();

    boolean expandItemActionView(MenuItemImpl item);

    boolean collapseItemActionView(MenuItemImpl item);

    void onCloseMenu(MenuBuilder menu, boolean allMenusAreClosing);

    boolean onSubMenuSelected(SubMenuBuilder subMenu);
}
