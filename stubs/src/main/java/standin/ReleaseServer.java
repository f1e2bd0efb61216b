// Stand-in for the release server that the update check asks (GET /repos/<owner>/<repo>/releases/latest).
// Serves on this machine the tags it is started with; 404 for anything else.
package standin;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

public final class ReleaseServer {
    private ReleaseServer() {
    }

    // usage: java standin.ReleaseServer <port> <owner/repository=tag>...
    public static void main(String[] args) throws IOException {
        Map<String, String> tags = new HashMap<>();
        for (int i = 1; i < args.length; i++) {
            String[] pair = args[i].split("=", 2);
            tags.put(pair[0], pair[1]);
        }
        HttpServer server = start(Integer.parseInt(args[0]), tags);
        System.out.println("release server on http://127.0.0.1:" + server.getAddress().getPort() + " serving " + tags);
    }

    /** Starts on 127.0.0.1 (port 0 for any free one); tags maps "owner/repository" to its latest tag. */
    public static HttpServer start(int port, Map<String, String> tags) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/repos/", exchange -> {
            String[] path = exchange.getRequestURI().getPath().split("/");
            String tag = path.length == 6 && path[4].equals("releases") && path[5].equals("latest")
                    ? tags.get(path[2] + "/" + path[3]) : null;
            int status = tag == null ? 404 : 200;
            JsonObject body = new JsonObject();
            if (tag == null) {
                body.addProperty("message", "Not Found");
            } else {
                // Only tag_name and html_url are sent, while the real service's reply carries many
                // more fields; this html_url points back at this server, which has no handler for
                // that path.
                body.addProperty("tag_name", tag);
                body.addProperty("html_url", "http://127.0.0.1:" + server.getAddress().getPort()
                        + "/" + path[2] + "/" + path[3] + "/releases/tag/" + tag);
            }
            byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        return server;
    }
}
