/*
 * Test helpers that reset process-level state through reflection, then feed the app locations and
 * advance Robolectric's main looper. startProcess must run after the App exists and before any
 * location is sent. drive and fix move the looper's clock, while waitFor polls on real time for
 * work done off the looper.
 */
package com.bridemex.speedbot;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowSystem;

import app.eula.EulaPrefs;

/**
 * The part of a device's process start that Robolectric leaves out: it does not run the manifest's
 * startup provider (which starts ProcessLifecycleOwner), and its process outlives each test's App,
 * so the statics of an earlier test's app are still there.
 */
final class AppHost {
    private AppHost() {
    }

    /** Call once the test's App is created: a new process with no activity counted yet. */
    static void startProcess() throws Exception {
        LifecycleOwner owner = ProcessLifecycleOwner.get();
        // A fresh registry observed by the current App replaces the one left by an earlier test's
        // app, so lifecycle events reach only this App.
        LifecycleRegistry registry = new LifecycleRegistry(owner);
        registry.addObserver(App.getApp());
        set(owner, "mRegistry", registry);
        set(owner, "mStartedCounter", 0);
        set(owner, "mResumedCounter", 0);
        set(owner, "mPauseSent", true);
        set(owner, "mStopSent", true);
        // init is not public, hence the reflective call with a null receiver for the static
        // method.
        Method init = ProcessLifecycleOwner.class.getDeclaredMethod("init", Context.class);
        init.setAccessible(true);
        init.invoke(null, App.getApp());
        // Sets EulaPrefs' static instance field to null, so no object from an earlier test's app
        // remains.
        Field eulaPrefs = EulaPrefs.class.getDeclaredField("instance");
        eulaPrefs.setAccessible(true);
        eulaPrefs.set(null, null);
    }

    /** Fixes 1 s and about 11 m apart (0.0001 degrees of latitude), heading north. */
    static void drive(int count, float speed) {
        for (int i = 0; i < count; i++) {
            // The first location is sent at once and each later one after the looper clock moves 1
            // s. Example: drive(3, 10) sends offsets 0, 0.0001 and 0.0002, 1 s apart, all at speed
            // 10.
            if (i > 0)
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            fix(i * 0.0001, speed);
        }
    }

    /** A GPS fix north of a fixed point, delivered as the device's location manager does. */
    static void fix(double latitude, float speed) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(39.47 + latitude);
        location.setLongitude(-0.37);
        location.setSpeed(speed);
        location.setAccuracy(5);
        // ShadowSystem time follows the looper clock that idleFor advances, so timestamps stay 1 s
        // apart.
        location.setTime(ShadowSystem.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(App.getApp().getSystemService(LocationManager.class)).simulateLocation(location);
        // Idling runs the location callbacks posted to the main looper before this method returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the app's timers and worker threads, which run on real time, idling the main looper. */
    static void waitFor(BooleanSupplier condition) {
        // A 5 s deadline on real time, unlike the looper clock that fix and drive advance.
        long end = System.nanoTime() + 5_000_000_000L;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.nanoTime() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            // Each round idles the main looper, so callbacks that worker threads post to it run
            // while the condition is awaited.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static void set(Object target, String name, Object value) throws Exception {
        // The field is always looked up on ProcessLifecycleOwner, whatever target is passed.
        Field field = ProcessLifecycleOwner.class.getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }
}
