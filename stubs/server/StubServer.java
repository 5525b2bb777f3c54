/*
 * Stand-in for the app's server, for trying the app by hand on this machine; it is not the real
 * server. Run with: java stubs/server/StubServer.java [port]   (default port 8080)
 *
 * POST /logs/<path>: stores the body as a new file under stub-logs/<path>/ and answers 200.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class StubServer {

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/logs/", StubServer::storeLog);
        server.start();
        System.out.println("StubServer listening on http://localhost:" + port + "/");
    }

    private static void storeLog(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod())) {
            answer(exchange, 405, "");
            return;
        }
        Path dir = Paths.get("stub-logs").resolve(exchange.getRequestURI().getPath().substring("/logs/".length())).normalize();
        if (!dir.startsWith("stub-logs")) {
            answer(exchange, 400, "");
            return;
        }
        Files.createDirectories(dir);
        try (InputStream in = exchange.getRequestBody()) {
            Files.write(dir.resolve(System.currentTimeMillis() + "-" + System.nanoTime() + ".log"), in.readAllBytes());
        }
        answer(exchange, 200, "");
    }

    static void answer(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
