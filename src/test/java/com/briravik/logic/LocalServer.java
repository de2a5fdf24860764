/*
 * Serves fixed texts over HTTP on the loopback address at a port the OS picks, answering each
 * request path from a map that tests fill with put. serveFirebaseSettings puts the settings under
 * one path and writes a temporary database JSON whose settings_url points there, then publishes
 * that file's path in the firebase.database.url system property; close clears the property before
 * stopping the server.
 */
package com.briravik.logic;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Serves the texts a test puts under a path, on 127.0.0.1, as this machine's web server would. */
public final class LocalServer implements AutoCloseable {

    private final HttpServer server;
    /**
     * A concurrent map, since the server's handler reads it on another thread while the test
     * thread writes.
     */
    private final Map<String, String> pages = new ConcurrentHashMap<>();

    public LocalServer() throws IOException {
        // Port 0 lets the OS choose a free port, which url() reads back; backlog 0 takes the
        // system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Only the path is looked up, so a query string is ignored; an unknown path gets 404
            // with no body, signalled by length -1.
            String page = pages.get(exchange.getRequestURI().getPath());
            byte[] body = page == null ? new byte[0] : page.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(page == null ? 404 : 200, page == null ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    public String put(String path, String text) {
        pages.put(path, text);
        return url(path);
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /** Points the Firebase stand-in at a database whose settings_url is the given settings text. */
    public void serveFirebaseSettings(String settings) throws IOException {
        File database = File.createTempFile("database", ".json");
        database.deleteOnExit();
        // The settings URL is placed under TV_Data, India, settings_url as is, without JSON
        // escaping.
        String database_json = "{\"TV_Data\":{\"India\":{\"settings_url\":\"" + put("/settings.json", settings) + "\"}}}";
        Files.write(database.toPath(), database_json.getBytes(StandardCharsets.UTF_8));
        // The property carries a file path, not a URL.
        System.setProperty("firebase.database.url", database.getPath());
    }

    @Override
    public void close() {
        System.clearProperty("firebase.database.url");
        server.stop(0);
    }
}
