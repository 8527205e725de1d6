package app.http;

/**
 * Handles a request passing through a chain and returns the response.
 */
public interface Interceptor {

    /**
     * Returns a response, either by passing a request on through chain.proceed or by producing one
     * itself.
     */
    Response intercept(Chain chain);

    /**
     * The rest of the chain that an interceptor hands its request on to.
     */
    interface Chain {

        /**
         * Returns the request this chain is processing.
         */
        Request request();

        /**
         * Passes the request on and returns the response.
         */
        Response proceed(Request request);

        /**
         * Returns the call for the request chain.
         */
        Call call();
    }
}
