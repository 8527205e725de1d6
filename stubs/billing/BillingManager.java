// Stand-in for the billing library's manager (a wrapper over Google Play Billing), which is not
// served here. A purchase is restored only when the store says the product is owned; here none is.
package billing;

import android.app.Activity;

public final class BillingManager implements BillingTypes {
    private static boolean debug;

    private BillingManager() {
    }

    public interface Listener {
        void onResult(Result result);
    }

    /** Debug mode makes the library log its store traffic; there is none here. */
    public static void setDebug(boolean enabled) {
        debug = enabled;
    }

    public static void restorePurchase(Activity activity, Product product, Listener listener) {
        listener.onResult(product != null && product.owned ? Result.SUCCESS : Result.NOT_PURCHASED);
    }
}
