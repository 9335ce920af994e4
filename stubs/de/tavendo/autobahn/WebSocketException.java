// Stand-in for autobahn's WebSocketException (de.tavendo.autobahn, not served here): a connect that cannot start.
package de.tavendo.autobahn;

public class WebSocketException extends Exception {
    public WebSocketException(String message) {
        super(message);
    }
}
