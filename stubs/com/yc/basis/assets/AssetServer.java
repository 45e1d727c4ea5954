/*
 * STAND-IN for the asset server (https://assets.example): serves the files under a folder
 * (stubs/asset-server) by path on 127.0.0.1; any other path answers 404. Point the app at it with
 * the system property asset.host=http://127.0.0.1:PORT.
 * Run: java -cp target/classes com.yc.basis.assets.AssetServer stubs/asset-server 8765
 */
package com.yc.basis.assets;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class AssetServer {

    /**
     * Starts serving root on port (0 picks a free one); returns the server, whose address tells
     * the port.
     */
    public static HttpServer start(File root, int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            File file = new File(root, exchange.getRequestURI().getPath());
            boolean found = file.isFile() && file.getCanonicalPath().startsWith(root.getCanonicalPath());
            byte[] body = found ? Files.readAllBytes(file.toPath()) : new byte[0];
            exchange.sendResponseHeaders(found ? 200 : 404, found ? body.length : -1);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(new File(args.length > 0 ? args[0] : "stubs/asset-server"), args.length > 1 ? Integer.parseInt(args[1]) : 8765);
        System.out.println("asset server on http://127.0.0.1:" + server.getAddress().getPort());
    }
}
