/*
 * Stand-in for the app's server, for trying the app by hand on this machine; it is not the real
 * server. Run with: java stubs/server/StubServer.java [port]   (default port 8080)
 *
 * POST /logs/<path>: stores the body as a new file under stub-logs/<path>/ and answers 200.
 * POST /oauth/authorize (form: client_id, redirect_uri, state): a registered client with its
 *   redirect_uri gets {"session_id": a new session, "extras": the state sent}; otherwise 400.
 * POST /oauth/token (form: session_id, open_id): a session issued here gets
 *   {"access_token": a new token, "open_id": the open_id sent, "expires_in": seconds}; otherwise 401.
 * GET /oauth/client/<client_id>?lang=...: a registered client's JSON; otherwise 404.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class StubServer {

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/logs/", StubServer::storeLog);
        server.createContext("/oauth/authorize", StubServer::authorize);
        server.createContext("/oauth/token", StubServer::issueToken);
        server.createContext("/oauth/client/", StubServer::clientInfo);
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

    /** The registered OAuth clients: client_id -> {redirect_uri, name}. */
    private static final Map<String, String[]> CLIENTS = Map.of(
            "demo-client", new String[] {"http://localhost/callback", "Demo App"},
            "notes-client", new String[] {"http://localhost/notes/done", "Notes"});

    private static final long TOKEN_SECONDS = 7200;

    private static final Set<String> sessions = ConcurrentHashMap.newKeySet();

    private static void authorize(HttpExchange exchange) throws IOException {
        Map<String, String> form = readForm(exchange);
        String[] client = form == null ? null : CLIENTS.get(form.getOrDefault("client_id", ""));
        if (client == null || !client[0].equals(form.get("redirect_uri"))) {
            answer(exchange, 400, "");
            return;
        }
        String session = UUID.randomUUID().toString();
        sessions.add(session);
        answerJson(exchange, 200, "session_id", session, "extras", form.getOrDefault("state", ""));
    }

    private static void issueToken(HttpExchange exchange) throws IOException {
        Map<String, String> form = readForm(exchange);
        if (form == null || !sessions.contains(form.get("session_id"))) {
            answer(exchange, 401, "");
            return;
        }
        answerJson(exchange, 200, "access_token", UUID.randomUUID().toString().replace("-", ""),
                "open_id", form.getOrDefault("open_id", ""), "expires_in", TOKEN_SECONDS);
    }

    private static void clientInfo(HttpExchange exchange) throws IOException {
        String id = exchange.getRequestURI().getPath().substring("/oauth/client/".length());
        String[] client = CLIENTS.get(id);
        if (!"GET".equals(exchange.getRequestMethod()) || client == null) {
            answer(exchange, 404, "");
            return;
        }
        answerJson(exchange, 200, "client_id", id, "redirect_uri", client[0], "name", client[1]);
    }

    /** The url-encoded form of a POST, or null for another method. */
    private static Map<String, String> readForm(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod())) {
            return null;
        }
        Map<String, String> form = new HashMap<>();
        try (InputStream in = exchange.getRequestBody()) {
            for (String pair : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                String[] parts = pair.split("=", 2);
                if (parts.length == 2) {
                    form.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8), URLDecoder.decode(parts[1], StandardCharsets.UTF_8));
                }
            }
        }
        return form;
    }

    /** Answers a JSON object of the given names and values (strings quoted, numbers as they are). */
    private static void answerJson(HttpExchange exchange, int code, Object... namesAndValues) throws IOException {
        StringBuilder json = new StringBuilder("{");
        for (int i = 0; i < namesAndValues.length; i += 2) {
            Object value = namesAndValues[i + 1];
            json.append(i == 0 ? "" : ", ").append('"').append(namesAndValues[i]).append("\": ")
                    .append(value instanceof Number ? value.toString() : "\"" + value.toString().replace("\\", "\\\\").replace("\"", "\\\"") + "\"");
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        answer(exchange, code, json.append("}").toString());
    }

    static void answer(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
