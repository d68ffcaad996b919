/*
 * Stand-in for the app's content server (Constant.SERVER_NAME), which can't be had here: a JDK
 * HttpServer that answers from the data folder beside it. Runs and tests point the JVM's
 * http.proxyHost/http.proxyPort at it, so the app's URLs stay as they are.
 *   crossapps/ws/v1/api/all_list_by_category?package_name=P   data/P/apps.json
 *   apps/api_new.php?package_name=P&set_name=N                 data/P/N.json
 *   any other path                                             the file under data/
 * An unknown package or set gets {"status":"false"}, an unknown file 404.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public class ContentServer {

    private final HttpServer server;

    public ContentServer(final File dataDir, int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath();
                Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
                File file;
                if (path.equals("/crossapps/ws/v1/api/all_list_by_category")) {
                    file = jsonFile(dataDir, query.get("package_name"), "apps");
                } else if (path.equals("/apps/api_new.php")) {
                    file = jsonFile(dataDir, query.get("package_name"), query.get("set_name"));
                } else {
                    file = path.contains("..") ? null : new File(dataDir, path);
                    if (file != null && !file.isFile()) {
                        file = null;
                    }
                    if (file == null) {
                        exchange.sendResponseHeaders(404, -1);
                        exchange.close();
                        return;
                    }
                }
                byte[] body = file != null ? Files.readAllBytes(file.toPath())
                        : "{\"status\":\"false\"}".getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", file != null && file.getName().endsWith(".png")
                        ? "image/png" : "application/json");
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
    }

    /** The JSON file of a package's data, or null when the names are unknown or unsafe. */
    private static File jsonFile(File dataDir, String packageName, String name) {
        if (packageName == null || name == null || !(packageName + name).matches("[A-Za-z0-9._]+")) {
            return null;
        }
        File file = new File(new File(dataDir, packageName), name + ".json");
        return file.isFile() ? file : null;
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int equals = pair.indexOf('=');
                if (equals > 0) {
                    query.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return query;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Serves stubs/server/data on the port given (default 8080) until stopped. */
    public static void main(String[] args) throws IOException {
        ContentServer contentServer = new ContentServer(new File("stubs/server/data"), args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Content server stand-in on 127.0.0.1:" + contentServer.getPort());
    }
}
