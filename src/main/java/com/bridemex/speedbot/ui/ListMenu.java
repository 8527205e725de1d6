/*
 * Builds a vertical column of plain TextView rows from a list of items. Each row's click hands its
 * own Item to whatever listener is set when the click happens.
 */
package com.bridemex.speedbot.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Side menu: one row (icon and label) per item; a tap reports the item to the listener.
 */
public class ListMenu extends LinearLayout {
    public interface Listener {
        void onItemSelected(Item selectedItem);
    }

    /**
     * Immutable. icon is a drawable resource id shown at the start of the row, with 0 meaning
     * none, and id is what listeners read through getId.
     */
    public static class Item {
        private final int id;
        private final String label;
        private final int icon;

        public Item(int id, String label, int icon) {
            this.id = id;
            this.label = label;
            this.icon = icon;
        }

        public int getId() {
            return id;
        }
    }

    private Listener listener;

    public ListMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setOptions(ArrayList<Item> items) {
        // Each call replaces all the rows, so calling it twice never doubles the menu.
        removeAllViews();
        // 16 dp in pixels: at a density of 2.0 this is 32 px, used around the text and between the
        // icon and the label.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        for (final Item item : items) {
            TextView row = new TextView(getContext());
            row.setText(item.label);
            row.setTextSize(18);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setCompoundDrawablesWithIntrinsicBounds(item.icon, 0, 0, 0);
            row.setCompoundDrawablePadding(padding);
            row.setPadding(padding, padding, padding, padding);
            row.setOnClickListener(v -> {
                // The listener is read at click time, so rows made before setListener still report
                // to the later listener.
                if (listener != null)
                    listener.onItemSelected(item);
            });
            addView(row, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }
    }
}
