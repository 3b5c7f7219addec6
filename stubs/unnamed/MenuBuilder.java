// Stand-in for AppCompat's MenuBuilder: its items and presenters, collapsing and change notices going to the presenters.
package unnamed;

import android.content.Context;

import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.appcompat.view.menu.MenuPresenter;

import java.util.ArrayList;

public class MenuBuilder {
    public final Context context;
    public final ArrayList<MenuItemImpl> items = new ArrayList<>();
    private final ArrayList<MenuPresenter> presenters = new ArrayList<>();

    public MenuBuilder(Context context) {
        this.context = context;
    }

    public MenuItemImpl getItem(int index) {
        return items.get(index);
    }

    public void addMenuPresenter(MenuPresenter presenter) {
        presenters.add(presenter);
        presenter.initForMenu(context, this);
    }

    /**
     * Unlike AppCompat, which compares the item with the menu's expanded item and clears that once
     * collapsed, this reads only the item's flag.
     */
    public boolean collapseItemActionView(MenuItemImpl item) {
        if (presenters.isEmpty() || !item.actionViewExpanded) {
            return false;
        }
        for (MenuPresenter presenter : new ArrayList<>(presenters)) {
            if (presenter.collapseItemActionView(item)) {
                return true;
            }
        }
        return false;
    }

    /**
     * structureChanged is ignored here.
     */
    public void onItemsChanged(boolean structureChanged) {
        for (MenuPresenter presenter : new ArrayList<>(presenters)) {
            presenter.updateMenuView();
        }
    }
}
