// Stand-in for the public servers the browser names (GitHub release files, www.google.com), used by the tests.
package com.garralia.Speed.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/**
 * Stand-in for the public servers the browser names (the GitHub release files and pages, www.google.com): an HTTP
 * server on 127.0.0.1 that serves the files of a folder path for path (a path ending in "/" gives its index.html)
 * and answers HEAD by whether the file exists; a missing file is a 404 page titled "Page not found".
 */
public final class FolderServer {

    private final HttpServer server;

    public FolderServer(final File root) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", (HttpExchange exchange) -> {
            String path = exchange.getRequestURI().getPath();
            File file = new File(root, path.endsWith("/") ? path + "index.html" : path);
            byte[] body = file.isFile() ? Files.readAllBytes(file.toPath())
                    : "<html><title>Page not found</title></html>".getBytes("UTF-8");
            boolean head = "HEAD".equals(exchange.getRequestMethod());
            exchange.sendResponseHeaders(file.isFile() ? 200 : 404, head ? -1 : body.length);
            if (!head) {
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }
}
