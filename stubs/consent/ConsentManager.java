// Stand-in for the consent management SDK (Didomi), which is not served here and needs its
// backend. It asks one plain question (may the app share data with its partners?), remembers the
// answer and gives it for every vendor.
package consent;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.appcompat.app.AlertDialog;

import com.bridemex.speedbot_gps_obd_speedometer.R;

public final class ConsentManager {
    private static final String KEY_CONSENT = "consent_given";

    private static SharedPreferences prefs;

    private ConsentManager() {
    }

    /** @param apiKey the vendor list account's key; there is no such backend here */
    public static void initialize(Context context, String apiKey) {
        prefs = context.getApplicationContext().getSharedPreferences("CONSENT_PREFERENCES", Context.MODE_PRIVATE);
    }

    /**
     * Runs withConsent or withoutConsent by the remembered answer; the first time, after asking the
     * user.
     */
    public static void requestConsent(Activity activity, Runnable withConsent, Runnable withoutConsent) {
        if (prefs.contains(KEY_CONSENT)) {
            (prefs.getBoolean(KEY_CONSENT, false) ? withConsent : withoutConsent).run();
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(R.string.consent_title)
                .setMessage(R.string.consent_message)
                .setCancelable(false)
                .setPositiveButton(R.string.consent_agree, (dialog, which) -> {
                    prefs.edit().putBoolean(KEY_CONSENT, true).apply();
                    withConsent.run();
                })
                .setNegativeButton(R.string.consent_disagree, (dialog, which) -> {
                    prefs.edit().putBoolean(KEY_CONSENT, false).apply();
                    withoutConsent.run();
                })
                .show();
    }

    public static boolean hasVendorConsent(String vendorId) {
        return prefs != null && prefs.getBoolean(KEY_CONSENT, false);
    }
}
