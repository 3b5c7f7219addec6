// Stand-in for AppCompat's menu presenter interface (minified name), as ToolbarExpandedMenuPresenter implements it.
package androidx.appcompat.view.menu;

import android.content.Context;

import unnamed.MenuBuilder;
import unnamed.SubMenuBuilder;

public interface g {
    // Attaches the presenter to a menu.
    void i(Context context, MenuBuilder menu);

    // The menu's items changed.
    void h();

    boolean c();

    // Expands the item's action view.
    boolean k(e item);

    // Collapses the item's action view.
    boolean f(e item);

    void a(MenuBuilder menu, boolean allMenusAreClosing);

    boolean b(SubMenuBuilder subMenu);
}
