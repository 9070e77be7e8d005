// Stand-in for the app's backend servers (HTTP API, cloud config, HTTP DNS and the UDP delay echo), on loopback only.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One HTTP server on 127.0.0.1 answering every path the app posts to (with or without the "ov/"
 * prefix), the cloud and network-quality requests of the native stand-ins (POST /cloud, /netstd), HTTP DNS (GET /d?dn=) and
 * generated game icons (GET /icon/ID.png), plus a UDP echo on the same port number for delay probes.
 *
 * The app's base URLs are "host setting" + ":" + a fixed port (NetworkHost), so the settings take the
 * form {@link #hostSetting()} ("http://127.0.0.1:PORT/?via="): the fixed port lands in the query,
 * which Retrofit drops when it resolves a relative path, and URLs built by appending a path to it
 * ("...?via=:17000/ov/score") are routed by the path found in the query.
 */
public final class BackendServer {

    public static final String HOST = "127.0.0.1";

    private final HttpServer http;
    private final DatagramSocket udp;
    private final DatagramSocket dns;
    private final ExecutorService executor;
    private final BackendState state;
    private final AppApi appApi;
    private final CloudApi cloudApi;
    private volatile boolean running = true;

    private BackendServer(int port, BackendState state) throws IOException {
        this.state = state;
        this.http = HttpServer.create(new InetSocketAddress(InetAddress.getByName(HOST), port), 0);
        this.udp = bindUdp(http.getAddress().getPort());
        this.dns = bindUdp(0);
        this.appApi = new AppApi(state);
        this.cloudApi = new CloudApi(state);
        this.executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-http");
            t.setDaemon(true);
            return t;
        });
        http.createContext("/", this::handle);
        http.setExecutor(executor);
    }

    /** Starts the server on the given port of 127.0.0.1, or on a free one when port is 0. */
    public static BackendServer start(int port) throws IOException {
        return start(port, null);
    }

    /** As {@link #start(int)}, reading the data from dataFile (null: the default data.json). */
    public static BackendServer start(int port, File dataFile) throws IOException {
        BackendServer server = new BackendServer(port, BackendState.load(dataFile));
        server.http.start();
        Thread echo = new Thread(server::echoLoop, "backend-udp-echo");
        echo.setDaemon(true);
        echo.start();
        Thread dns = new Thread(server::dnsLoop, "backend-dns");
        dns.setDaemon(true);
        dns.start();
        return server;
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public int getUdpPort() {
        return udp.getLocalPort();
    }

    /** "127.0.0.1:PORT": the DNS server here (UDP), for the network diagnosis's "diagnoseDnsServers" setting. */
    public String dnsServer() {
        return HOST + ":" + dns.getLocalPort();
    }

    /** The download the bandwidth test measures ("bandwidthDownloadUrl"). */
    public String bandwidthFileUrl() {
        return baseUrl() + "bandwidth/testfile";
    }

    /** "http://127.0.0.1:PORT/": the base of every path served here. */
    public String baseUrl() {
        return "http://" + HOST + ":" + getPort() + "/";
    }

    /**
     * The value for the app's host settings that get a fixed ":port" appended (MnaNetWorkBaseHost,
     * mail_url, cos_url).
     */
    public String hostSetting() {
        return baseUrl() + "?via=";
    }

    public BackendState state() {
        return state;
    }

    public void stop() {
        running = false;
        udp.close();
        dns.close();
        http.stop(0);
        executor.shutdownNow();
    }

    private static DatagramSocket bindUdp(int port) throws SocketException {
        InetAddress loopback;
        try {
            loopback = InetAddress.getByName(HOST);
        } catch (IOException e) {
            throw new SocketException(e.getMessage());
        }
        try {
            return new DatagramSocket(new InetSocketAddress(loopback, port));
        } catch (SocketException busy) {
            return new DatagramSocket(new InetSocketAddress(loopback, 0));
        }
    }

    /** Sends every datagram back to its sender unchanged, so the sender measures the round trip. */
    private void echoLoop() {
        byte[] buffer = new byte[65535];
        while (running) {
            try {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                udp.receive(packet);
                udp.send(new DatagramPacket(packet.getData(), packet.getOffset(), packet.getLength(),
                        packet.getSocketAddress()));
            } catch (IOException e) {
                if (!running) {
                    return;
                }
            }
        }
    }

    /** Answers DNS queries (UdpDns) to their sender. */
    private void dnsLoop() {
        byte[] buffer = new byte[512];
        while (running) {
            try {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                dns.receive(packet);
                byte[] answer = UdpDns.answer(packet.getData(), packet.getLength());
                if (answer != null) {
                    dns.send(new DatagramPacket(answer, answer.length, packet.getSocketAddress()));
                }
            } catch (IOException e) {
                if (!running) {
                    return;
                }
            }
        }
    }

    /** The bandwidth test's file: zeros at about 1.6 MB/s for 15 s (longer than the test samples), or until the client stops reading. */
    private static void bandwidthFile(HttpExchange exchange) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
        exchange.sendResponseHeaders(200, 0);
        byte[] chunk = new byte[32 * 1024];
        long end = System.currentTimeMillis() + 15_000;
        try (OutputStream out = exchange.getResponseBody()) {
            while (System.currentTimeMillis() < end) {
                out.write(chunk);
                out.flush();
                Thread.sleep(20);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** The live-stream sink (RTMP push stand-in): reads and drops what is pushed, then answers its byte count. */
    private static void liveSink(HttpExchange exchange) throws IOException {
        long total = 0;
        byte[] buffer = new byte[64 * 1024];
        int n;
        InputStream in = exchange.getRequestBody();
        while ((n = in.read(buffer)) > 0) {
            total += n;
        }
        send(exchange, 200, "text/plain; charset=utf-8", String.valueOf(total).getBytes(StandardCharsets.UTF_8));
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/live/")) {
                liveSink(exchange);
                return;
            }
            if ("/bandwidth/testfile".equals(path)) {
                bandwidthFile(exchange);
                return;
            }
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            String via = query.get("via");
            if (("/".equals(path) || path.isEmpty()) && via != null && via.indexOf('/') >= 0) {
                // "...?via=:17000/ov/score": the path was appended after the fixed port
                path = via.substring(via.indexOf('/'));
                int q = path.indexOf('?');
                if (q >= 0) {
                    query.putAll(parseQuery(path.substring(q + 1)));
                    path = path.substring(0, q);
                }
            }
            while (path.startsWith("/")) {
                path = path.substring(1);
            }
            byte[] body = readAll(exchange.getRequestBody());
            String requestHost = hostOf(exchange);

            if ("d".equals(path)) {
                send(exchange, 200, "text/plain; charset=utf-8", HttpDns.answer(query, exchange.getRemoteAddress()));
                return;
            }
            if (path.startsWith("icon/")) {
                byte[] png = Icons.png(state, path.substring("icon/".length()));
                if (png == null) {
                    send(exchange, 404, "text/plain; charset=utf-8", "no such icon".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(exchange, 200, "image/png", png);
                }
                return;
            }
            if ("linecfg".equals(path) || "mediacfg".equals(path)) {
                // the line and media-app configs the cloud answer links to (url;md5), as text
                long appId = Long.parseLong(query.getOrDefault("appid", "0"));
                String serverHost = requestHost.contains(":") ? requestHost.substring(0, requestHost.lastIndexOf(':')) : requestHost;
                String text = "linecfg".equals(path) ? cloudApi.lineConfig(appId, serverHost, getUdpPort()) : cloudApi.mediaConfig(appId);
                send(exchange, 200, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
                return;
            }
            if ("ping/ping.json".equals(path)) {
                // the ping targets by category (data.json "pingList"), the list the cloud key "pingList" points to
                send(exchange, 200, "application/json; charset=utf-8", state.array("pingList").toString().getBytes(StandardCharsets.UTF_8));
                return;
            }
            String title = Json.s(state.object("webPages"), path, null);
            if (title != null) {
                send(exchange, 200, "text/html; charset=utf-8", webPage(title).getBytes(StandardCharsets.UTF_8));
                return;
            }
            JsonObject request = parseBody(body);
            for (Map.Entry<String, String> e : query.entrySet()) {
                if (!"via".equals(e.getKey()) && !request.has(e.getKey())) {
                    request.addProperty(e.getKey(), e.getValue());
                }
            }
            JsonObject response;
            if ("netstd".equals(path)) {
                response = cloudApi.netStd(request);
            } else if ("cloud".equals(path)) {
                response = cloudApi.handle(request, requestHost, exchange.getRemoteAddress().getAddress().getHostAddress(), getUdpPort());
            } else {
                if (path.startsWith("ov/")) {
                    path = path.substring(3);
                }
                response = appApi.handle(path, request, requestHost);
            }
            if (response == null) {
                JsonObject notFound = new JsonObject();
                notFound.addProperty("code", 404);
                notFound.addProperty("msg", "no such endpoint: " + path);
                send(exchange, 404, "application/json; charset=utf-8", notFound.toString().getBytes(StandardCharsets.UTF_8));
                return;
            }
            send(exchange, 200, "application/json; charset=utf-8", response.toString().getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            JsonObject error = new JsonObject();
            error.addProperty("code", 500);
            error.addProperty("msg", String.valueOf(e));
            send(exchange, 500, "application/json; charset=utf-8", error.toString().getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    /** "127.0.0.1:PORT" as the client addressed this server. */
    private String hostOf(HttpExchange exchange) {
        String host = exchange.getRequestHeaders().getFirst("Host");
        return host == null || host.isEmpty() ? HOST + ":" + getPort() : host;
    }

    /** A request body is JSON, or JSON Base64-encoded (Base64Helper); anything else counts as empty. */
    static JsonObject parseBody(byte[] body) {
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (text.isEmpty()) {
            return new JsonObject();
        }
        JsonObject json = asObject(text);
        if (json != null) {
            return json;
        }
        String compact = text.replaceAll("\\s", "");
        for (Base64.Decoder decoder : new Base64.Decoder[]{Base64.getDecoder(), Base64.getUrlDecoder()}) {
            try {
                json = asObject(new String(decoder.decode(compact), StandardCharsets.UTF_8));
                if (json != null) {
                    return json;
                }
            } catch (IllegalArgumentException ignored) {
            }
        }
        return new JsonObject();
    }

    private static JsonObject asObject(String text) {
        try {
            JsonElement element = JsonParser.parseString(text);
            return element.isJsonObject() ? element.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    static Map<String, String> parseQuery(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return map;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq >= 0 ? pair.substring(0, eq) : pair;
            String value = eq >= 0 ? pair.substring(eq + 1) : "";
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /**
     * A web page of data.json "webPages" (path -> title): it loads the app's bridge script and shows what
     * the bridge answers (isLogin, getMnaAppInfo) and copies the page's code (copyToClipboard).
     */
    private static String webPage(String title) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title>"
                + "<script src=\"http://dl.example/INO/js/jsbridge.min.new.js\"></script></head><body>"
                + "<h1>" + title + "</h1><p id=\"login\"></p><p id=\"app\"></p>"
                + "<button onclick=\"MnaJsBridge.call('copyToClipboard',{content:document.title},function(r){"
                + "document.getElementById('app').textContent='copied: '+(r.ret===0);})\">Copy</button>"
                + "<script>MnaJsBridge.call('isLogin',{},function(r){document.getElementById('login').textContent="
                + "r.result==='1'?'logged in':'not logged in';});"
                + "MnaJsBridge.call('getMnaAppInfo',{packagename:'com.tencent.xriver'},function(r){"
                + "document.getElementById('app').textContent=r.result;});</script></body></html>";
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] data) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        if (data.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(data);
            }
        }
    }

    /**
     * Starts the server and prints its port and the settings that point the app at it.
     * Arguments: [port] [data.json path]; port 0 or none picks a free port.
     */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        File data = args.length > 1 ? new File(args[1]) : null;
        BackendServer server = start(port, data);
        System.out.println("backend port " + server.getPort());
        System.out.println("MnaNetWorkBaseHost=" + server.hostSetting());
        System.out.println("mail_url=" + server.hostSetting());
        System.out.println("cos_url=" + server.hostSetting());
        System.out.println("KEY_AD_URL=" + server.baseUrl());
        System.out.println("cloudHost=" + HOST);
        System.out.println("cloudPort=" + server.getPort());
        System.out.println("bandwidthDownloadUrl=" + server.bandwidthFileUrl());
        System.out.println("diagnoseDnsServers=DNS 1=" + server.dnsServer());
        System.out.flush();
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        Thread.currentThread().join();
    }
}
