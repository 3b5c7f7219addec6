// Stand-in for AppCompat's Toolbar.LayoutParams: a child's gravity and view type (2: the expanded view and its collapse button).
package unnamed;

import android.view.ViewGroup;

public class ToolbarLayoutParams extends ViewGroup.MarginLayoutParams {
    public int gravity;
    public int viewType;

    /**
     * Gravity stays 0 here; AppCompat starts it centred vertically at the start.
     */
    public ToolbarLayoutParams(int width, int height) {
        super(width, height);
    }

    public ToolbarLayoutParams(ViewGroup.LayoutParams source) {
        super(source);
        if (source instanceof ToolbarLayoutParams) {
            gravity = ((ToolbarLayoutParams) source).gravity;
            viewType = ((ToolbarLayoutParams) source).viewType;
        }
    }
}
