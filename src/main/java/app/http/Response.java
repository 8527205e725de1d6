package app.http;

/**
 * The response to a Request.
 */
public interface Response {
}
