/*
 * A loopback HTTP server on port 80. It answers the form post with the apps.json list less the app
 * whose package matches pid, and serves other paths as files under stubs/promo.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Stand-in for the promo server on 127.0.0.1:80. POST /www/app_alert.php answers the apps of
 * stubs/promo/apps.json less the one whose package_name is the form field pid; other paths serve
 * the files under stubs/promo/ (the icons), and a missing one closes the connection.
 */
public class PromoServer {
    private static final Path FOLDER = Path.of("stubs/promo");

    public static void start() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        server.createContext("/www/app_alert.php", PromoServer::appList);
        server.createContext("/", exchange -> send(exchange, Files.readAllBytes(FOLDER.resolve(exchange.getRequestURI().getPath().substring(1)))));
        server.start();
    }

    private static void appList(HttpExchange exchange) throws IOException {
        String form = "&" + URLDecoder.decode(new String(exchange.getRequestBody().readAllBytes()), StandardCharsets.UTF_8) + "&";
        try {
            JSONArray apps = new JSONArray(Files.readString(FOLDER.resolve("apps.json"))), answer = new JSONArray();
            for (int i = 0; i < apps.length(); i++) {
                if (!form.contains("&pid=" + apps.getJSONObject(i).getString("package_name") + "&")) {
                    answer.put(apps.getJSONObject(i));
                }
            }
            send(exchange, new JSONObject().put("app_list", answer).toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    private static void send(HttpExchange exchange, byte[] body) throws IOException {
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
