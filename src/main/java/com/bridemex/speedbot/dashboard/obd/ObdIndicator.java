/*
 * Base class for OBD-fed dashboard views: subclasses list the OBD commands they need and inherit
 * the support check and listener registration. isSupported passes in edit mode, or when the status
 * key equals 2, ServiceBridge has adapter data and that adapter supports every command's PID; a
 * null command list skips the PID test. While attached to a window, each view is registered as a
 * ServiceBridge listener, and detaching or finalizing removes it.
 */
package com.bridemex.speedbot.dashboard.obd;

import android.animation.TimeInterpolator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;

import app.core.ServiceBridge;
import app.obd.ObdAdapterInfo;

import com.bridemex.speedbot.dashboard.BaseDashboardView;
import com.bridemex.speedbot.dashboard.DashboardValues;

import dashboard.config.DashboardCommandProvider;

import commands.ObdCommand;

public abstract class ObdIndicator extends BaseDashboardView implements DashboardCommandProvider {
    /**
     * One decelerating interpolator shared by the subclasses' needle and bar animations.
     */
    protected static final TimeInterpolator ANIMATION_INTERPOLATOR = new DecelerateInterpolator();


    @Override
    public abstract ObdCommand[] getDashboardCommands();

    public boolean isSupported() {
        if(isInEditMode()) return true;

        int status = DashboardValues.getInstance().getInt("obd_status");
        if(status != 2) return false;

        ObdAdapterInfo session = ServiceBridge.getObdData();
        if(session == null) return false;

        ObdCommand[] commands = getDashboardCommands();
        if(commands != null) {
            for(ObdCommand command : commands){
                if(!session.supportsPid(command.pid.getPid())) return false;
            }
        }
        // Passing the check has a side effect: it asks the base view for a fresh update before
        // returning true.
        requestUpdate();
        return true;
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        if(isInEditMode()) return;

        ServiceBridge.removeListener(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if(isInEditMode()) return;

        ServiceBridge.addListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if(isInEditMode()) return;

        ServiceBridge.removeListener(this);
    }

    public ObdIndicator(Context context) {
        super(context);
    }

    public ObdIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObdIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
