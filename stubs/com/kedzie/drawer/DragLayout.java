// Stand-in for com.kedzie.drawer.DragLayout of the DraggableDrawers library (no registry serves it):
// a RelativeLayout holding DraggedDrawer children. Drawers here open and close at once, without dragging.
package com.kedzie.drawer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class DragLayout extends RelativeLayout {
    public DragLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Closes every drawer; there is no animation here, so {@code animate} changes nothing. */
    public void closeAllDrawers(boolean animate) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof DraggedDrawer)
                ((DraggedDrawer) child).setOpen(false);
        }
    }
}
