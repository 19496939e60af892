package shopstub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Stand-in for the online scene shop server, which can't be had here (JDK only). It serves the .apt
 * files of one folder, sorted by name: GET /scenes?page=P&size=N a JSON page of scenes,
 * GET /files/ID.apt the file, GET /thumbs/ID.jpg its thumbnail.jpg (404 when it has none).
 */
public class ShopServer {
    public static void main(String[] args) throws IOException {
        start(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 8765);
    }

    /** Serves the folder on the loopback address; port 0 takes a free one. */
    public static HttpServer start(File folder, int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> answer(exchange, folder));
        server.start();
        return server;
    }

    private static void answer(HttpExchange exchange, File folder) throws IOException {
        String path = exchange.getRequestURI().getPath();
        List<String> ids = new ArrayList<>();
        for (String name : folder.list()) {
            if (name.endsWith(".apt")) {
                ids.add(name.substring(0, name.length() - 4));
            }
        }
        ids.sort(null);
        String id = path.replaceAll(".*/|\\.(apt|jpg)$", "");
        File file = new File(folder, id + ".apt");
        byte[] body = null;
        if (path.equals("/scenes")) {
            String query = "&" + exchange.getRequestURI().getQuery() + "&";
            int page = Integer.parseInt(query.replaceAll(".*&page=(\\d+)&.*", "$1"));
            int size = Integer.parseInt(query.replaceAll(".*&size=(\\d+)&.*", "$1"));
            String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
            List<String> items = new ArrayList<>();
            for (String scene : ids.subList(Math.min(page * size, ids.size()), Math.min(page * size + size, ids.size()))) {
                String quoted = "\"" + scene.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
                items.add("{\"id\":" + quoted + ",\"name\":" + quoted + ",\"size\":" + new File(folder, scene + ".apt").length()
                        + ",\"downloadUrl\":\"" + base + "files/" + scene + ".apt\",\"iconUrl\":\"" + base + "thumbs/" + scene + ".jpg\"}");
            }
            body = ("[" + String.join(",", items) + "]").getBytes("UTF-8");
        } else if (path.equals("/files/" + id + ".apt") && ids.contains(id)) {
            body = Files.readAllBytes(file.toPath());
        } else if (path.equals("/thumbs/" + id + ".jpg") && ids.contains(id)) {
            try (ZipFile zip = new ZipFile(file)) {
                ZipEntry entry = zip.getEntry("thumbnail.jpg");
                body = entry == null ? null : zip.getInputStream(entry).readAllBytes();
            }
        }
        exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
        exchange.getResponseBody().write(body == null ? new byte[0] : body);
        exchange.close();
    }
}
