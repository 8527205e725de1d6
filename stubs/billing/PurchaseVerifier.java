// Stand-in for the billing library's purchase verification (a wrapper over Google Play
// Billing), which is not served here: only a purchase that went through verifies as SUCCESS.
package billing;

import android.app.Activity;

public final class PurchaseVerifier implements BillingTypes {
    private PurchaseVerifier() {
    }

    public interface Listener {
        void onResult(Result result);
    }

    public static void verify(Activity activity, Purchase purchase, Listener listener) {
        listener.onResult(purchase != null ? purchase.result : Result.NOT_PURCHASED);
    }
}
