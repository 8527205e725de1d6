// Stand-in for the push SDK's continuation (OneSignal's Java bridge to its coroutines), which is
// not served here: it gets the result of an asynchronous call.
package push;

public interface Continuation<T> {
    void resume(T result);
}
