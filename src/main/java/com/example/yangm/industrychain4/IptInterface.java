package com.example.yangm.industrychain4;

/**
 * Where the app's server is. The one setting that points every request (IptInterface's callers,
 * RetrofitHelper and the chat socket) at the server; by default the server stand-in on this machine.
 * The system property "industrychain.server" or {@link #setBaseUrl} changes it.
 */
public class IptInterface {

    private static final IptInterface INSTANCE = new IptInterface();
    /** The test server's address: the server stand-in on this machine. */
    public static final String testUrl = "http://127.0.0.1:8088/";
    private static String baseUrl = System.getProperty("industrychain.server", testUrl);

    public static IptInterface getInstance() {
        return INSTANCE;
    }

    public static void setBaseUrl(String url) {
        baseUrl = url.endsWith("/") ? url : url + "/";
    }

    /** The server's address, ending in "/": requests append "index.php?r=...". */
    public String getIptInterfaceTou() {
        return baseUrl;
    }

    /** The address of the server's pages (agreements, terms, classification). */
    public String getIptInterfaceTou2() {
        return baseUrl;
    }

    /** Qiniu uploads go to the server too (its upload host). */
    public static com.qiniu.android.storage.UploadManager uploadManager() {
        java.net.URI u = java.net.URI.create(baseUrl);
        return new com.qiniu.android.storage.UploadManager(new com.qiniu.android.storage.Configuration.Builder()
                .zone(new com.qiniu.android.common.FixedZone(new String[]{u.getHost() + ":" + u.getPort()})).useHttps(false).build());
    }

    /** The chat socket: the port after the server's own. */
    public String getSocketUrl() {
        java.net.URI uri = java.net.URI.create(baseUrl);
        return "ws://" + uri.getHost() + ":" + (uri.getPort() + 1);
    }
}
