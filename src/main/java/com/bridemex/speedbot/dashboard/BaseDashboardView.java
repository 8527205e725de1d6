/*
 * Base for dashboard views that watch named keys in the DashboardValues singleton. A subclass
 * passes its keys to setDashboardValues. The listener is then registered while the view is
 * attached to a window and removed on detach. Every change notice reaches onValuesChanged on the
 * main thread: directly when already there, and posted to the view otherwise. requestUpdate
 * follows the same rule for onUpdate, and in the layout editor no listener is touched.
 */
package com.bridemex.speedbot.dashboard;

import android.content.Context;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.Set;

import values.DashboardSource;

public abstract class BaseDashboardView extends FrameLayout {
   private String[] dashboardValues = null;
   /**
    * Notices may arrive on any thread; posting keeps subclass view changes on the UI thread and
    * passes on the same source and key set.
    */
   private DashboardSource.DashboardListener valuesListener = new DashboardSource.DashboardListener() {
      @Override
      public void onValuesChanged(final DashboardSource source, final Set keys) {
         if (Looper.myLooper() == Looper.getMainLooper()) {
            BaseDashboardView.this.onValuesChanged(source, keys);
         } else {
            BaseDashboardView.this.post(new Runnable() {
               @Override
               public void run() {
                  BaseDashboardView.this.onValuesChanged(source, keys);
               }
            });
         }

      }
   };

   public BaseDashboardView(Context context) {
      super(context);
      this.initView(context, null, 0);
   }

   public BaseDashboardView(Context context, AttributeSet attrs) {
      super(context, attrs);
      this.initView(context, attrs, 0);
   }

   public BaseDashboardView(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      this.initView(context, attrs, defStyleAttr);
   }

   private void initView(Context context, AttributeSet attrs, int defStyleAttr) {
   }

   protected void onValuesChanged(DashboardSource source, Set<String> keys) {
   }

   protected void onUpdate() {
   }

   /**
    * Final so every subclass keeps the main-thread rule; off the main thread, onUpdate runs later
    * rather than before this returns.
    */
   public final void requestUpdate() {
      if (Looper.myLooper() == Looper.getMainLooper()) {
         this.onUpdate();
      } else {
         this.post(new Runnable() {
            @Override
            public void run() {
               BaseDashboardView.this.onUpdate();
            }
         });
      }

   }

   @Override
   protected void finalize() throws Throwable {
      super.finalize();
      if (!this.isInEditMode()) {
         if (this.dashboardValues != null) {
            DashboardValues.getInstance().removeListener(this.valuesListener);
         }

      }
   }

   protected String[] getDashboardValues() {
      return this.dashboardValues;
   }

   protected DashboardSource.DashboardListener getValuesListener() {
      return this.valuesListener;
   }

   @Override
   protected void onAttachedToWindow() {
      super.onAttachedToWindow();
      if (!this.isInEditMode()) {
         if (this.dashboardValues != null) {
            DashboardValues.getInstance().addListener(this.valuesListener, this.dashboardValues);
         }

      }
   }

   @Override
   protected void onDetachedFromWindow() {
      super.onDetachedFromWindow();
      if (!this.isInEditMode()) {
         if (this.dashboardValues != null) {
            DashboardValues.getInstance().removeListener(this.valuesListener);
         }

      }
   }

   /**
    * The old registration is removed first so the listener does not stay bound to the previous
    * keys, and null values leave it unregistered. This calls addListener even before the view is
    * attached, and onAttachedToWindow calls it again with the same keys.
    */
   protected void setDashboardValues(String[] values) {
      if (!this.isInEditMode()) {
         DashboardValues.getInstance().removeListener(this.valuesListener);
         this.dashboardValues = values;
         if (this.dashboardValues != null) {
            DashboardValues.getInstance().addListener(this.valuesListener, values);
         }

      }
   }
}
