// Stand-in for AppCompat's Toolbar (minified names): a view group in a row, with the collapse button D, expanded view E and hidden children d0.
package androidx.appcompat.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.util.ArrayList;

import unnamed.ToolbarLayoutParams;

public class Toolbar extends ViewGroup {
    // The collapse button, made by c().
    public Button D;
    // The expanded action view, or null.
    public View E;
    // The gravity of the toolbar's buttons.
    public int J = Gravity.TOP | Gravity.START;
    // The menu view.
    public View w;
    // Children hidden while a view is expanded.
    public final ArrayList<View> d0 = new ArrayList<>();

    public Toolbar(Context context) {
        super(context);
    }

    public static ToolbarLayoutParams g() {
        return new ToolbarLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    // Makes the collapse button once.
    public void c() {
        if (D == null) {
            D = new Button(getContext());
            D.setText("Collapse");
            ToolbarLayoutParams lp = g();
            lp.gravity = (J & Gravity.VERTICAL_GRAVITY_MASK) | Gravity.START;
            lp.viewType = 2;
            D.setLayoutParams(lp);
        }
    }

    // While a view is expanded only it, its collapse button and the menu view show.
    public void s() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            boolean shown = E == null || child == w || ((ToolbarLayoutParams) child.getLayoutParams()).viewType == 2;
            child.setVisibility(shown ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected ToolbarLayoutParams generateDefaultLayoutParams() {
        return g();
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
