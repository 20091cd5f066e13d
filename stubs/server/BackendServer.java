/*
 * Runs a local HTTP backend on a port the system picks, and fills ${base}, ${host} and ${port}
 * into each answer through text. The /config handler reads the config field on each request, so a
 * reassigned config is served next time. Each posted report goes to a synchronized list and to
 * standard output, and is answered 200 with no body.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import app.util.CryptoUtil;

/**
 * Stand-in for the app's config backend, on 127.0.0.1. It serves the config from
 * stubs/server/config.json (encrypted, with its own address in place of ${base}, ${host} and
 * ${port}), the version text, new UUIDs, a geo-IP answer, a connectivity check and the slave list,
 * and prints the reports posted to it.
 */
public class BackendServer {
    public final HttpServer server;
    public final String host = "127.0.0.1";
    public final int port;
    public final String base;
    public String config;
    public String version = "1";
    public final List<String> reports = Collections.synchronizedList(new ArrayList<>());

    public BackendServer(String config) throws IOException {
        this.config = config;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName(host), 0), 0);
        port = server.getAddress().getPort();
        base = "http://" + host + ":" + port;
        server.createContext("/config", exchange -> send(exchange, 200, CryptoUtil.encrypt(text(this.config))));
        server.createContext("/_config", exchange -> send(exchange, 200, text(version)));
        server.createContext("/uuid", exchange -> send(exchange, 200, text(UUID.randomUUID().toString())));
        server.createContext("/geoip", exchange -> {
            InetAddress caller = exchange.getRemoteAddress().getAddress();
            String network = caller.isLoopbackAddress() ? "loopback" : caller.isSiteLocalAddress() ? "private" : "public";
            send(exchange, 200, text("{\"ip\":\"" + caller.getHostAddress() + "\",\"ip_version\":\"" + (caller instanceof Inet6Address ? 6 : 4) + "\",\"network\":\"" + network + "\"}"));
        });
        server.createContext("/generate_204", exchange -> send(exchange, 204, null));
        server.createContext("/slave", exchange -> send(exchange, 200, CryptoUtil.encryptWithKey(
                text("[{\"config\":\"${base}/config\",\"_config\":\"${base}/_config\"}]"), "REPLACE_WITH_KEY".getBytes())));
        server.createContext("/report", this::report);
        server.createContext("/ad_report", this::report);
        server.start();
    }

    /**
     * A backend serving stubs/server/config.json.
     */
    public static BackendServer start() throws IOException {
        return new BackendServer(new String(Files.readAllBytes(Paths.get("stubs/server/config.json")), StandardCharsets.UTF_8));
    }

    public void stop() {
        server.stop(0);
    }

    public byte[] text(String s) {
        return s.replace("${base}", base).replace("${host}", host).replace("${port}", String.valueOf(port)).getBytes(StandardCharsets.UTF_8);
    }

    public void report(HttpExchange exchange) throws IOException {
        String line = exchange.getRequestURI().getPath() + " " + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        reports.add(line);
        System.out.println("backend: " + line);
        send(exchange, 200, null);
    }

    public static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body == null ? -1 : body.length);
        if (body != null) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }
}
