package app.http;

import java.io.IOException;

/**
 * Receives the outcome of Call.enqueue. Failures arrive as an IOException, and results arrive
 * through onResponse.
 */
public interface Callback {
    /**
     * Called when the request could not be executed.
     */
    void onFailure(Call call, IOException e);

    /**
     * Called with the response of the request.
     */
    void onResponse(Call call, Response response);
}
