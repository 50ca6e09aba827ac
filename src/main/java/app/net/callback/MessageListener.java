/*
 * Callback interface that takes a single text message.
 */
package app.net.callback;

public interface MessageListener {
    void onMessage(String message);
}
