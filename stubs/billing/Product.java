// Stand-in for the billing library's product query (a wrapper over Google Play Billing), which is
// not served here. No store exists, so no product is owned.
package billing;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public final class Product implements BillingTypes {
    final String sku;
    final boolean owned;

    private Product(String sku, boolean owned) {
        this.sku = sku;
        this.owned = owned;
    }

    public interface Listener {
        void onResult(Product product);
    }

    /** Queries the store for the product; the listener gets it on the main thread. */
    public static void load(Activity activity, String sku, ConsumeType consumeType, ProductType productType, Listener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onResult(new Product(sku, false)));
    }
}
