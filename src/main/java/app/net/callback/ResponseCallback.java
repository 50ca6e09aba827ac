/*
 * Receives a parsed result together with the request code it was started with.
 */
package app.net.callback;

public interface ResponseCallback<T extends Result> {
    void deliver(int requestCode, T result);
}
