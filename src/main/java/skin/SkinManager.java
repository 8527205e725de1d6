/*
 * A single shared object that holds one skin color and a ReferenceList of registered Skinnable
 * objects, and pushes the color to each of them when it changes. Every read and write of the list
 * happens under lock. For registered Views, an attach-state listener removes them from the list on
 * detach and re-adds them on attach. Because a detached view is skipped by color changes, the
 * attach handler reapplies the current color.
 */
package skin;

import android.view.View;

import collections.ReferenceList;

public class SkinManager {

    private static SkinManager instance;
    private final Object lock = new Object();
    private ReferenceList views;
    private int skinColor;

    /**
     * Attached only in register, to objects that are both Skinnable and View, so the cast in the
     * attach handler holds for views registered there.
     */
    private View.OnAttachStateChangeListener attachListener = new View.OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View view) {
            synchronized (lock) {
                // The contains check keeps a view that is already listed from being added twice.
                if (!views.contains(view)) {
                    views.add(view);
                    // The color may have changed while the view was detached.
                    ((Skinnable)view).setSkinColor(skinColor);
                }
            }
        }

        @Override
        public void onViewDetachedFromWindow(View view) {
            synchronized (lock) {
                // Removing on detach means applySkinColor does not recolor detached views; the
                // listener stays attached, so the view returns to the list when it is reattached.
                views.remove(view);
            }
        }
    };

    public static SkinManager getInstance() {
        if (instance == null) {
            instance = new SkinManager();
        }
        return instance;
    }

    private SkinManager() {
        skinColor = 0xFFFF4646;
        views = new ReferenceList();
    }

    /**
     * Walks the list under lock. A null entry is skipped and marks the list for compact() once the
     * loop finishes, so the list is not reshaped while it is being indexed.
     */
    private void applySkinColor() {
        boolean purgeWeakArray = false;
        synchronized (lock) {
            for(int i = 0; i < views.size(); i++) {
                Skinnable item = (Skinnable) views.get(i);
                if (item != null) {
                    item.setSkinColor(skinColor);
                }
                else {
                    purgeWeakArray = true;
                }
            }
            // Some entries are gone: clean up the list
            if (purgeWeakArray) {
                views.compact();
            }
        }
    }

    /**
     * A duplicate register is ignored. A new entry receives the current color immediately, so it
     * does not wait for the next setSkinColor.
     */
    public void register(Skinnable view) {
        synchronized (lock) {
            if (!views.contains(view)) {
                views.add(view);
                if (view instanceof View) {
                    ((View) view).addOnAttachStateChangeListener(attachListener);
                }
                view.setSkinColor(skinColor);
            }
        }
    }

    /**
     * Also removes the attach listener, so a later attach will not put the view back.
     */
    public void unregister(Skinnable view) {
        synchronized (lock) {
            views.remove(view);
            if (view instanceof View) {
                ((View) view).removeOnAttachStateChangeListener(attachListener);
            }
        }
    }

    public void setSkinColor(int color) {
        // Setting the current color again returns without walking the list.
        if (color != skinColor) {
            skinColor = color;
            applySkinColor();
        }
    }
}
