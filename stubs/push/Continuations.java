// Stand-in for the push SDK's continuation helper (OneSignal's Continue.with), which is not
// served here.
package push;

import android.os.Handler;
import android.os.Looper;

import androidx.core.util.Consumer;

public final class Continuations {
    private Continuations() {
    }

    /** A continuation that hands its result to onFinished on the main thread. */
    public static <T> Continuation<T> with(Consumer<T> onFinished) {
        return result -> new Handler(Looper.getMainLooper()).post(() -> onFinished.accept(result));
    }
}
