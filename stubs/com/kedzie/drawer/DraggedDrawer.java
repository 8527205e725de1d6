// Stand-in for com.kedzie.drawer.DraggedDrawer of the DraggableDrawers library (no registry serves it):
// a drawer whose first child is its content and whose last child is its handle. A tap on the handle
// opens or closes it; closed, only the handle shows.
package com.kedzie.drawer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class DraggedDrawer extends LinearLayout {
    private boolean open;

    public DraggedDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        getChildAt(getChildCount() - 1).setOnClickListener(v -> setOpen(!open));
        setOpen(false);
    }

    void setOpen(boolean open) {
        this.open = open;
        if (getChildCount() > 1)
            getChildAt(0).setVisibility(open ? VISIBLE : GONE);
    }
}
