package app.http;

/**
 * A request that can be executed directly or enqueued, and cancelled.
 */
public interface Call extends Cloneable {

    /**
     * Returns the request of this call.
     */
    Request request();

    /**
     * Executes this request and returns its response.
     */
    Response execute();

    /**
     * Cancels the request.
     */
    void cancel();


    /**
     * Arranges to execute this request.
     *
     * @param callback a callback to be invoked with {@link Callback#onResponse} or
     *                 {@link Callback#onFailure}.
     */
    void enqueue(Callback callback);

    /**
     * @return true if this request has been canceled
     */
    boolean isCanceled();

    /**
     * Creates a Call for a given request. Code that only needs to start requests can depend on
     * this factory instead of a concrete client.
     */
    interface CallFactory {
        Call newCall(Request request);
    }
}
