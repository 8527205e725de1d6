/*
 * An Application subclass that watches the lifecycle of the whole process. On pause and resume it
 * sets a static background flag, calls an overridable hook and sends a local broadcast, in that
 * order. It also keeps itself in a static field so any code can reach the application context
 * without one being passed in, which works only once onCreate has run.
 */
package base;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Helper class to identify App go to background (paused-stopped)
 * and returns from there
 */
@SuppressLint("Registered")
public class AppContext extends Application implements LifecycleObserver {

    private static final String TAG = "AppContext";

    /**
     * Set only in onCreate; it is null before that.
     */
    private static AppContext instance;

    // Global background flag
    static boolean inBackground = true;

    // App singleton instance
    public static AppContext getInstance() {
        // Null until onCreate has run; callers that may run earlier must check for it.
        return instance;
    }

    public static Context getContext() {
        // Throws NullPointerException if called before onCreate has run.
        return instance.getApplicationContext();
    }

    /**
     * An alias of getContext, with the same precondition that onCreate has run.
     */
    public static Context get() {
        return getContext();
    }

    // Now we can check 'inBackground' from any activity of fragment
    public static boolean isInBackground() {
        // True until the first resume after start, because the flag starts out true.
        return inBackground;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "onCreate()");
        // ProcessLifecycleOwner reports the process as a whole, so pause and resume here reflect
        // the app, not one activity.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        instance = this;
    }

    /**
     * This is the process lifecycle's ON_PAUSE, which ProcessLifecycleOwner sends a short delay
     * after the last activity pauses, not on every change between activities.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onAppBackground() {
        // The flag is updated before the hook and the broadcast, so receivers that query
        // isInBackground see the new state.
        inBackground = true;
        // The hook runs before the broadcast, so a subclass's work is done when receivers react.
        // The broadcast is local, so only receivers registered with LocalBroadcastManager in this
        // process get it.
        onBackground();
        // Now broadcast activity pause to dependant components
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("com.renroren.activity.PauseAppMessage"));
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onAppForeground() {
        // Same order as on pause: flag, then hook, then broadcast.
        inBackground = false;
        onForeground();
        // Now broadcast activity resume to dependant components
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("com.renroren.activity.ResumeAppMessage"));
    }

    /**
     * Callback executed when app goes to background.
     */
    protected void onBackground() {}

    /**
     * Callback executed when app goes to foreground.
     */
    protected void onForeground() {}
}
