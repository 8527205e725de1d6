// Stand-in for the outside weather service behind weather.WeatherClient: answers from the source the
// run sets with setSource, and reports failure when there is none or the source fails.
package weather;

import android.os.Handler;
import android.os.Looper;

public final class WeatherClient {

    public interface WeatherCallback {
        void onResult(boolean success, float celsius, int condition);
    }

    /** Current weather: temperature in Celsius and a condition code. */
    public interface Source {
        float getCelsius() throws Exception;

        int getCondition() throws Exception;
    }

    private static volatile Source source;

    private WeatherClient() {
    }

    public static void setSource(Source newSource) {
        source = newSource;
    }

    /** Answers later, on the main thread, as a network reply would. */
    public static void fetch(final WeatherCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            Source s = source;
            if (s == null) {
                callback.onResult(false, 0, 0);
                return;
            }
            float celsius;
            int condition;
            try {
                celsius = s.getCelsius();
                condition = s.getCondition();
            } catch (Exception e) {
                callback.onResult(false, 0, 0);
                return;
            }
            callback.onResult(true, celsius, condition);
        });
    }
}
