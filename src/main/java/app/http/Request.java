package app.http;

/**
 * A request that a Call executes and an Interceptor chain passes on.
 */
public interface Request {
}
