// Part of the server stand-in for the app's backend (see Server): one area's routes, named in Server.AREAS.
package server;

public interface Routes {
    /** Adds the area's routes: {@code s.route("index/login", q -> ...)}. */
    void register(Server s);
}
