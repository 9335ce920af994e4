// Part of the server stand-in for the app's backend (see Server): the app's chat socket, on Java-WebSocket.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.java_websocket.WebSocket;
import org.java_websocket.drafts.Draft;
import org.java_websocket.exceptions.InvalidDataException;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.handshake.ServerHandshakeBuilder;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Text frames of JSON objects whose values are strings. A client names itself in every frame it sends
 * ({"msg":"","sender_id":"<user_id>","is_chat":"1"} on open); a frame with a receiver_id goes on unchanged
 * to that user's connections, one with a group_id to the connections of the group's members (table
 * "group_member" rows {group_id, user_id}, unless {@link #groupMembers} is set). The frame a client names itself with
 * (no msg, receiver or group) is answered with the user's unread notice counters (MaxbRoutes.counters), when any is due.
 */
public class ChatSocket extends WebSocketServer {
    private final Store store;
    private final CountDownLatch started = new CountDownLatch(1);
    private volatile boolean ok;
    /** The user ids of a group's members. */
    public volatile java.util.function.Function<String, Collection<String>> groupMembers;

    ChatSocket(int port, Store store) {
        super(new InetSocketAddress("127.0.0.1", port));
        this.store = store;
        setReuseAddr(true);
        groupMembers = g -> {
            List<String> l = new ArrayList<>();
            for (JSONObject r : store.findAll("group_member", "group_id", g)) l.add(r.getString("user_id"));
            return l;
        };
    }

    boolean startAndWait() throws InterruptedException {
        start();
        started.await(10, TimeUnit.SECONDS);
        return ok;
    }

    @Override
    public void onStart() {
        ok = true;
        started.countDown();
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        if (conn == null && !ok) started.countDown();
        else System.out.println("chat: " + ex);
    }

    /** Tests: while set, a client's handshake is answered only once it is counted down (the client is still connecting). */
    public volatile CountDownLatch handshakeHeld;
    /** The handshakes received. */
    public final AtomicInteger handshakes = new AtomicInteger();

    @Override
    public ServerHandshakeBuilder onWebsocketHandshakeReceivedAsServer(WebSocket conn, Draft draft, ClientHandshake request) throws InvalidDataException {
        handshakes.incrementAndGet();
        CountDownLatch held = handshakeHeld;
        if (held != null) try { held.await(); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
        return super.onWebsocketHandshakeReceivedAsServer(conn, draft, request);
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        JSONObject f;
        try {
            f = JSON.parseObject(message);
        } catch (Exception e) {
            return;
        }
        if (f == null) return;
        String sender = f.getString("sender_id");
        if (sender != null && !sender.isEmpty()) conn.setAttachment(sender);
        String to = f.getString("receiver_id"), group = f.getString("group_id");
        if (sender != null && !sender.isEmpty() && isEmpty(f.getString("msg")) && isEmpty(to) && isEmpty(group)) {
            JSONObject c;
            synchronized (store) {
                c = MaxbRoutes.counters(store, sender);
            }
            for (Object n : c.values()) if (((Integer) n) > 0) {
                conn.send(c.toJSONString());
                break;
            }
        } else if (to != null && !to.isEmpty()) {
            push(to, message);
        } else if (group != null && !group.isEmpty()) {
            Collection<String> members;
            synchronized (store) {
                members = groupMembers.apply(group);
                store.insert("group_msg", null, f); // group history (ChatRoutes reads it)
            }
            for (WebSocket c : getConnections()) {
                if (c != conn && members.contains(c.<String>getAttachment())) c.send(message);
            }
        }
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    /** Sends the frame to every connection of the user (for routes that notify, e.g. a friend request). */
    public void push(String userId, Object frame) {
        String s = frame instanceof String ? (String) frame : JSON.toJSONString(frame);
        for (WebSocket c : getConnections()) {
            if (userId.equals(c.getAttachment()) && c.isOpen()) c.send(s);
        }
    }
}
