// Stand-in for AppCompat's menu item (minified name): its menu n, action view z and expanded flag B.
package androidx.appcompat.view.menu;

import android.view.View;

import unnamed.MenuBuilder;

public class e {
    public final MenuBuilder n;
    public View z;
    public boolean B;

    public e(MenuBuilder menu, View actionView) {
        this.n = menu;
        this.z = actionView;
    }
}
