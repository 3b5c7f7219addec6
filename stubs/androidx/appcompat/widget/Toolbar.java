// Stand-in for AppCompat's Toolbar: a view group in a row, with the collapse button, the expanded action view and the children hidden meanwhile.
package androidx.appcompat.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.util.ArrayList;

import unnamed.ToolbarLayoutParams;

public class Toolbar extends ViewGroup {
    // The collapse button, made by ensureCollapseButtonView().
    public Button collapseButtonView;
    // The expanded action view, or null.
    public View expandedActionView;
    // The gravity of the toolbar's buttons.
    public int buttonGravity = Gravity.TOP | Gravity.START;
    // The menu view.
    public View menuView;
    // Children hidden while a view is expanded.
    public final ArrayList<View> hiddenViews = new ArrayList<>();

    public Toolbar(Context context) {
        super(context);
    }

    public static ToolbarLayoutParams defaultLayoutParams() {
        return new ToolbarLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    // Makes the collapse button once.
    public void ensureCollapseButtonView() {
        // AppCompat's Toolbar makes an image button whose click collapses the expanded view; this
        // stub makes a text button with no click listener.
        if (collapseButtonView == null) {
            collapseButtonView = new Button(getContext());
            collapseButtonView.setText("Collapse");
            ToolbarLayoutParams lp = defaultLayoutParams();
            lp.gravity = (buttonGravity & Gravity.VERTICAL_GRAVITY_MASK) | Gravity.START;
            lp.viewType = 2;
            collapseButtonView.setLayoutParams(lp);
        }
    }

    // While a view is expanded only it, its collapse button and the menu view show.
    public void updateChildVisibilityForExpandedActionView() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            boolean shown = expandedActionView == null || child == menuView || ((ToolbarLayoutParams) child.getLayoutParams()).viewType == 2;
            child.setVisibility(shown ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected ToolbarLayoutParams generateDefaultLayoutParams() {
        return defaultLayoutParams();
    }

    @Override
    protected ToolbarLayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new ToolbarLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof ToolbarLayoutParams;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Places visible children left to right in child order, ignoring gravity and layout
        // direction, which AppCompat's Toolbar honours.
        int x = getPaddingLeft();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                child.layout(x, getPaddingTop(), x + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
                x += child.getMeasuredWidth();
            }
        }
    }
}
