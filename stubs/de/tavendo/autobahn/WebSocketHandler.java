// Stand-in for autobahn's WebSocketHandler (de.tavendo.autobahn, not served here): the connection events, called on the main thread.
package de.tavendo.autobahn;

public class WebSocketHandler {
    public void onOpen() {
    }

    public void onClose(int code, String reason) {
    }
}
