// Stand-in for AppCompat's MenuBuilder: its items and presenters, collapsing and change notices going to the presenters.
package unnamed;

import android.content.Context;

import androidx.appcompat.view.menu.e;
import androidx.appcompat.view.menu.g;

import java.util.ArrayList;

public class MenuBuilder {
    public final Context context;
    public final ArrayList<e> items = new ArrayList<>();
    private final ArrayList<g> presenters = new ArrayList<>();

    public MenuBuilder(Context context) {
        this.context = context;
    }

    public e getItem(int index) {
        return items.get(index);
    }

    public void addMenuPresenter(g presenter) {
        presenters.add(presenter);
        presenter.i(context, this);
    }

    public boolean collapseItemActionView(e item) {
        if (presenters.isEmpty() || !item.B) {
            return false;
        }
        for (g presenter : new ArrayList<>(presenters)) {
            if (presenter.f(item)) {
                return true;
            }
        }
        return false;
    }

    public void onItemsChanged(boolean structureChanged) {
        for (g presenter : new ArrayList<>(presenters)) {
            presenter.h();
        }
    }
}
