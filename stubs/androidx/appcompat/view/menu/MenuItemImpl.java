// Stand-in for AppCompat's MenuItemImpl: its menu, action view and expanded flag.
package androidx.appcompat.view.menu;

import android.view.View;

import unnamed.MenuBuilder;

/**
 * AppCompat's MenuItemImpl also expands itself through its menu; this holds data only.
 */
public class MenuItemImpl {
    public final MenuBuilder menu;
    public View actionView;
    public boolean actionViewExpanded;

    public MenuItemImpl(MenuBuilder menu, View actionView) {
        this.menu = menu;
        this.actionView = actionView;
    }
}
