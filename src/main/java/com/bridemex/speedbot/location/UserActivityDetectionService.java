/*
 * Receives activity-recognition results delivered by intent on a worker thread and picks the most
 * probable detected activity. It logs the result's timestamp, then rebroadcasts the activity
 * inside the app through LocalBroadcastManager so that registered receivers can react.
 */
package com.bridemex.speedbot.location;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.DetectedActivity;
import com.bridemex.speedbot.App;

public class UserActivityDetectionService extends IntentService {
    private static final String TAG = UserActivityDetectionService.class.getSimpleName();

    public UserActivityDetectionService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Expects the intent to carry a recognition result; extractResult returns null when it
        // does not.
        ActivityRecognitionResult result = ActivityRecognitionResult.extractResult(intent);
        DetectedActivity detectedActivity = result.getMostProbableActivity();

        Log.d(TAG, "result.date = " + App.formatTime(result.getTime()) );

        Intent localIntent = new Intent("com.renroren.location.DetectedActivityChangeMessage");
        localIntent.putExtra("com.renroren.location.EXTRA_DETECTED_ACTIVITY", detectedActivity);

        LocalBroadcastManager.getInstance(this).sendBroadcast(localIntent);
    }
}
