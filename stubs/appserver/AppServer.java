/*
 * Stand-in for the app's server, on the JDK's HttpServer. It answers the app list at
 * /api/v1/gms/getapps with DIR/apps.json, its relative icon and APK addresses made absolute
 * against this server's own address, serves the files in DIR, and answers 404 to anything else.
 * Run: java stubs/appserver/AppServer.java PORT DIR
 */
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;

public class AppServer {
    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        Path dir = Path.of(args[1]).toAbsolutePath().normalize();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            Path file = dir.resolve(path.substring(1)).normalize();
            byte[] body;
            if (path.equals("/api/v1/gms/getapps")) {
                String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
                body = Files.readString(dir.resolve("apps.json"))
                        .replaceAll("(\"(?:iconUrl|apkUrl)\"\\s*:\\s*\")(?!https?://)", "$1" + Matcher.quoteReplacement(base))
                        .getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json");
            } else if (file.startsWith(dir) && Files.isRegularFile(file)) {
                body = Files.readAllBytes(file);
            } else {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.out.println("App server on http://127.0.0.1:" + port + "/ serving " + dir);
    }
}
