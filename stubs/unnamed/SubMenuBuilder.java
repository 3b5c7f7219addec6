// Stand-in for AppCompat's SubMenuBuilder: a menu opened from an item of its parent menu.
package unnamed;

import android.content.Context;

public class SubMenuBuilder extends MenuBuilder {
    public final MenuBuilder parent;

    /**
     * Keeps no item, unlike AppCompat's.
     */
    public SubMenuBuilder(Context context, MenuBuilder parent) {
        super(context);
        this.parent = parent;
    }
}
