// Stand-in for the billing library's purchase flow (a wrapper over Google Play Billing), which is
// not served here. No store exists, so nothing can be bought: every purchase ends unpaid.
package billing;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public final class Purchase implements BillingTypes {
    final String sku;
    final Result result;

    private Purchase(String sku, Result result) {
        this.sku = sku;
        this.result = result;
    }

    public interface Listener {
        void onResult(Purchase purchase);
    }

    /** Starts the store's purchase flow; the listener gets the outcome on the main thread. */
    public static void launch(Activity activity, String sku, ConsumeType consumeType, ProductType productType, Listener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onResult(new Purchase(sku, Result.NOT_PURCHASED)));
    }
}
