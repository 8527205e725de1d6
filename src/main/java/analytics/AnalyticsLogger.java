/*
 * Sends a named event with no parameters to both Firebase Analytics and AppsFlyer, and ignores a
 * null event ID.
 */
package analytics;

import android.content.Context;

import com.appsflyer.AppsFlyerLib;
import com.google.firebase.analytics.FirebaseAnalytics;

public abstract class AnalyticsLogger {
	public static void logEvent(Context context, String eventID)
	{
		if (eventID != null) {
			FirebaseAnalytics.getInstance(context).logEvent(eventID, null);
			AppsFlyerLib.getInstance().logEvent(context, eventID, null);
		}			
	}
}
