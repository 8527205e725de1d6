/*
 * Draws an analog speedometer: a dial image chosen by the speed units, a rotating needle with a
 * clipped bright trail, a numeric speed label and status icons. It subscribes to six
 * DashboardValues keys. onValuesChanged looks up each changed key in valueUpdaters and runs its
 * Runnable, or runs all of them when the key set is null. A speed change animates the "speed"
 * property through ObjectAnimator, which calls setSpeed on each frame to update the label, needle
 * rotation and trail. It also supplies one fuel-consumption command through getDashboardCommands.
 */
package com.bridemex.speedbot.dashboard;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bridemex.speedbot.dashboard.obd.ObdIndicator;
import com.bridemex.speedbot.ui.ClipImageView;
import com.bridemex.speedbot.ui.PercentIconView;
import com.bridemex.speedbot_gps_obd_speedometer.R;

import java.util.Collection;
import java.util.HashMap;
import java.util.Set;

import app.core.AppSettings;
import app.core.SpeedUnit;
import commands.FuelConsumptionCommand;
import commands.ObdCommand;
import skin.SkinUtils;
import values.DashboardSource;

public class Speedometer extends ObdIndicator {
   /**
    * speed_limit is subscribed but has no updater, so a change to it alone does nothing here.
    */
   private static final String[] dashboardKeys;
   private static final ObdCommand[] commands;
   /**
    * Looked up by the speed_units value used as the array position, so each entry must sit at the
    * position equal to its own unitsIndex; an entry holds the dial image and the full-scale value
    * for that unit.
    */
   private static final UnitsInfo[] unitsInfos;
   private ImageView background;
   private View needleView;
   private AnimatorSet speedAnimator;
   private ClipImageView needleBrightView;
   private TextView speedLabel;
   private TextView speedUnitsLabel;
   private TextView cityLabel;
   private TextView countryLabel;
   private PercentIconView gpsStatusIcon;
   private PercentIconView batteryStatusIcon;
   private ImageView obdSpeedIcon;
   /**
    * Maps a dashboard key to the Runnable that updates the views for it.
    */
   private HashMap valueUpdaters;
   private float currentSpeed;
   private UnitsInfo currentUnits;

   public Speedometer(Context context) {
      super(context);
      this.valueUpdaters = new HashMap();
      this.currentUnits = null;
      this.initView(context, null, 0);
   }

   public Speedometer(Context context, @Nullable AttributeSet attrs) {
      super(context, attrs);
      this.valueUpdaters = new HashMap();
      this.currentUnits = null;
      this.initView(context, attrs, 0);
   }

   public Speedometer(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      this.valueUpdaters = new HashMap();
      this.currentUnits = null;
      this.initView(context, attrs, defStyleAttr);
   }

   private void initView(Context context, AttributeSet attrs, int defStyleAttr) {
      inflate(context, R.layout.speedometer, this);
      // In edit mode only the layout is inflated and no view is looked up, so setSpeed and the
      // updaters must not run there.
      if (!this.isInEditMode()) {
         this.background = (ImageView)this.findViewById(R.id.background);
         this.needleView = this.findViewById(R.id.needle);
         this.needleBrightView = (ClipImageView)this.findViewById(R.id.needle_bright);
         this.speedLabel = (TextView)this.findViewById(R.id.speed_label);
         this.speedUnitsLabel = (TextView)this.findViewById(R.id.speed_units_label);
         this.cityLabel = (TextView)this.findViewById(R.id.city_label);
         this.countryLabel = (TextView)this.findViewById(R.id.country_label);
         this.gpsStatusIcon = (PercentIconView)this.findViewById(R.id.gps_status_icon);
         this.batteryStatusIcon = (PercentIconView)this.findViewById(R.id.battery_status_icon);
         this.obdSpeedIcon = (ImageView)this.findViewById(R.id.obd_speed_icon);
         this.needleBrightView.setClipStart(0.3611111F);
         // Draws the needle at zero before any value arrives.
         this.setSpeed(0.0F);
         this.registerValueUpdaters();
         // Done last so that the views and updaters exist before any change notice can arrive.
         this.setDashboardValues(dashboardKeys);
      }
   }

   /**
    * Cached on first use from the speed_units value, and replaced by setSpeedUnitsSystem. An index
    * outside 0 to 2 throws ArrayIndexOutOfBoundsException.
    */
   private UnitsInfo getCurrentUnitsInfo() {
      if (this.currentUnits == null) {
         int unitsIndex = DashboardValues.getInstance().getIntOrDefault("speed_units", AppSettings.defaultSpeedUnits);
         this.currentUnits = unitsInfos[unitsIndex];
      }

      return this.currentUnits;
   }

   private void animateSpeed(float speed) {
      // The property name "speed" makes the animator call setSpeed and getSpeed by reflection, so
      // renaming them breaks the animation; with a single value, the animation starts from what
      // getSpeed returns.
      ObjectAnimator animator = ObjectAnimator.ofFloat(this, "speed", new float[]{speed});
      // The running animation stops, so only the newest speed moves the needle.
      if (this.speedAnimator != null) this.speedAnimator.cancel();
      AnimatorSet animatorSet = this.speedAnimator = new AnimatorSet();
      // Each change takes one second to reach the new speed.
      animatorSet.setDuration(1000L);
      animatorSet.setInterpolator(ANIMATION_INTERPOLATOR);
      animatorSet.play(animator);
      animatorSet.start();
   }

   private void registerValueUpdaters() {
      this.valueUpdaters.put("speed", new Runnable() {
         @Override
         public void run() {
            Speedometer.this.animateSpeed(DashboardValues.getInstance().getFloat("speed"));
         }
      });
      this.valueUpdaters.put("speed_units", new Runnable() {
         @Override
         public void run() {
            int unitsIndex = DashboardValues.getInstance().getIntOrDefault("speed_units", AppSettings.defaultSpeedUnits);
            Speedometer.this.setSpeedUnitsSystem(unitsIndex);
         }
      });
      this.valueUpdaters.put("speed_warning", new Runnable() {
         @Override
         public void run() {
            boolean warning;
            if (DashboardValues.getInstance().getBoolean("speed_warning")) {
               warning = true;
            } else {
               warning = false;
            }

            int color;
            if (warning) {
               color = Speedometer.this.getResources().getColor(R.color.text_warning);
            } else {
               color = Speedometer.this.getResources().getColor(R.color.text);
            }

            Speedometer.this.speedLabel.setTextColor(color);
            Speedometer.this.speedUnitsLabel.setTextColor(color);
         }
      });
      this.valueUpdaters.put("battery_level", new Runnable() {
         @Override
         public void run() {
            float batteryLevel = DashboardValues.getInstance().getFloat("battery_level");
            int tint;
            // At or below 0.2 the battery icon gets the warning tint, so 0.15 is tinted and 0.25
            // stays white.
            if (batteryLevel <= 0.2F) {
               tint = Speedometer.this.getResources().getColor(R.color.warning);
            } else {
               tint = Color.WHITE;
            }

            SkinUtils.applyImageTint(Speedometer.this.batteryStatusIcon, tint);
         }
      });
      this.valueUpdaters.put("speed_from_obd", new Runnable() {
         @Override
         public void run() {
            boolean fromObd = DashboardValues.getInstance().getBoolean("speed_from_obd");
            int visibility;
            if (fromObd) {
               visibility = View.VISIBLE;
            } else {
               visibility = View.GONE;
            }

            Speedometer.this.obdSpeedIcon.setVisibility(visibility);
         }
      });
   }

   @Override
   protected void onValuesChanged(DashboardSource source, Set keys) {
      // A null key set means a full refresh, so every updater runs, including the one that sets
      // the units and animates the speed.
      if (keys != null) {
         for (String key : (Set<String>)keys) {
            Runnable updater = (Runnable)this.valueUpdaters.get(key);
            if (updater != null) {
               updater.run();
            }
         }
      } else {
         for (Runnable updater : (Collection<Runnable>)this.valueUpdaters.values()) {
            updater.run();
         }
      }

   }

   @Override
   public ObdCommand[] getDashboardCommands() {
      return commands;
   }

   public float getSpeed() {
      return this.currentSpeed;
   }

   public void setSpeed(float speed) {
      boolean valid;
      // A negative speed counts as invalid: the label shows "--" and currentSpeed becomes 0.
      if (speed >= 0.0F) {
         valid = true;
      } else {
         valid = false;
      }

      float angle = 0.0F;
      float storedSpeed = 0.0F;
      if (valid) {
         storedSpeed = speed;
      }

      this.currentSpeed = storedSpeed;
      // Converted from the raw speed even when it is invalid; a negative result gives a scaled
      // angle below 0, so the needle stays at angle 0.
      float convertedSpeed = this.getCurrentUnitsInfo().getUnitsSystem().convertSpeed(speed);
      String text;
      if (valid) {
         text = String.valueOf(Math.round(convertedSpeed));
      } else {
         text = "--";
      }

      this.speedLabel.setText(text);
      // The dial sweeps 260 degrees for the full scale of the current units
      float scaledAngle = convertedSpeed * 260.0F / this.getCurrentUnitsInfo().maxValue;
      // For example, 65 on a dial whose maxValue is 130 gives 65 * 260 / 130 = 130 degrees; angles
      // past 260 are clamped to 260.
      if (!(scaledAngle < 0.0F)) {
         if (scaledAngle > 260.0F) {
            angle = 260.0F;
         } else {
            angle = scaledAngle;
         }
      }

      // 230 is the needle rotation at zero speed, so 130 degrees of speed puts it at 360. The
      // bright trail covers (angle + 10) / 360 of a turn, for example 140 / 360, about 0.389.
      this.needleView.setRotation(230.0F + angle);
      this.needleBrightView.setClipSize((angle + 10.0F) / 360.0F);
   }

   public void setSpeedUnitsSystem(int unitsIndex) {
      this.currentUnits = unitsInfos[unitsIndex];
      this.background.setImageResource(this.currentUnits.dialResId);
      // Animates to the current speed again so the needle and label are redrawn on the new scale
      // straight away.
      this.animateSpeed(DashboardValues.getInstance().getFloatValue("speed"));
      this.speedUnitsLabel.setText(SpeedUnit.fromIndex(unitsIndex).getSpeedUnit());
   }

   static {
      dashboardKeys = new String[]{"speed", "speed_from_obd", "speed_units", "speed_limit", "speed_warning", "battery_level"};
      commands = new ObdCommand[]{new FuelConsumptionCommand()};
      // Each entry pairs a units index with a dial drawable ID and the full-scale speed in those
      // units.
      unitsInfos = new UnitsInfo[]{new UnitsInfo(0, 2131230953, 260.0F), new UnitsInfo(1, 2131231147, 130.0F), new UnitsInfo(2, 2131230957, 65.0F)};
   }

   /**
    * getUnitsSystem maps unitsIndex to a SpeedUnit through fromIndex, which is what setSpeed uses
    * to convert speeds.
    */
   private static class UnitsInfo {
      final int unitsIndex;
      final int dialResId;
      final float maxValue;

      public UnitsInfo(int unitsIndex, int dialResId, float maxValue) {
         this.unitsIndex = unitsIndex;
         this.dialResId = dialResId;
         this.maxValue = maxValue;
      }

      public SpeedUnit getUnitsSystem() {
         return SpeedUnit.fromIndex(this.unitsIndex);
      }
   }
}
