// Stand-in for autobahn's WebSocketConnection (de.tavendo.autobahn, not served here): hands on to org.java-websocket's client, with the handler called on the main thread.
package de.tavendo.autobahn;

import android.os.Handler;
import android.os.Looper;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

import java.net.URI;
import java.net.URISyntaxException;

public class WebSocketConnection {
    private WebSocketClient client;

    public void connect(String wsUri, final WebSocketHandler handler) throws WebSocketException {
        final Handler main = new Handler(Looper.getMainLooper());
        try {
            client = new WebSocketClient(new URI(wsUri)) {
                @Override
                public void onOpen(ServerHandshake handshake) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            handler.onOpen();
                        }
                    });
                }

                // Incoming text is dropped here, while autobahn passes each text message to the
                // handler's onTextMessage.
                @Override
                public void onMessage(String message) {
                }

                @Override
                public void onClose(final int code, final String reason, boolean remote) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            handler.onClose(code, reason);
                        }
                    });
                }

                @Override
                public void onError(Exception e) {
                }
            };
        } catch (URISyntaxException e) {
            throw new WebSocketException(e.getMessage());
        }
        client.connect();
    }

    public void sendTextMessage(String payload) {
        if (isConnected()) client.send(payload);
    }

    public boolean isConnected() {
        return client != null && client.isOpen();
    }
}
