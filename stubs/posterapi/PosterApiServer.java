// Stand-in for the poster API's server (the app maker's backend, which can't be had): serves the two
// JSON lists that ApiInterface asks for, built at each request from the placeholder images it holds,
// and serves those images at the URLs it puts in the lists.
package posterapi;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * GET /backgrounds: {"thumbnail_bg": [{"category_name", "category_list": [{"thumb_url", "image_url"}]}]},
 * one category per folder backgrounds/&lt;category name&gt;/ of the images folder.
 * GET /posters: {"data": [{"cat_id", "cat_name", "poster_list": [{"post_id", "post_thumb"}]}]}, one
 * category per folder posters/&lt;cat_id&gt;-&lt;category name&gt;/, whose files are named &lt;post_id&gt;.png.
 * GET /images/&lt;path&gt; and /thumbs/&lt;path&gt;: the file at &lt;path&gt; in the images folder; a
 * background's thumb_url and image_url name the same file, one under each.
 * The URLs in the lists carry the host and port the request was sent to.
 */
public class PosterApiServer {

    /**
     * The placeholder images, relative to the project directory.
     */
    public static final String IMAGES = "stubs/posterapi/images";

    private static final Gson gson = new Gson();

    /**
     * Arguments: the port (8765, the app's default, when left out) and the images folder.
     */
    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765, new File(args.length > 1 ? args[1] : IMAGES));
        System.out.println("poster API stand-in at http://localhost:" + server.getAddress().getPort() + "/");
    }

    /**
     * Starts serving on this machine's loopback address; port 0 takes any free port.
     */
    public static HttpServer start(int port, File images) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            try {
                handle(exchange, images);
            } catch (URISyntaxException e) {
                throw new IOException(e);
            } finally {
                exchange.close();
            }
        });
        server.start();
        return server;
    }

    private static void handle(HttpExchange exchange, File images) throws IOException, URISyntaxException {
        String path = exchange.getRequestURI().getPath();
        String host = exchange.getRequestHeaders().getFirst("Host");
        byte[] body = null;
        String type = "application/json";
        if (path.equals("/backgrounds")) {
            body = gson.toJson(backgrounds(new File(images, "backgrounds"), host)).getBytes(StandardCharsets.UTF_8);
        } else if (path.equals("/posters")) {
            body = gson.toJson(posters(new File(images, "posters"), host)).getBytes(StandardCharsets.UTF_8);
        } else if (path.startsWith("/images/") || path.startsWith("/thumbs/")) {
            File file = new File(images, path.substring(8));
            if (file.isFile() && file.getCanonicalPath().startsWith(images.getCanonicalPath() + File.separator)) {
                body = Files.readAllBytes(file.toPath());
                type = URLConnection.guessContentTypeFromName(file.getName());
            }
        }
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, Object> backgrounds(File folder, String host) throws URISyntaxException {
        List<Object> categories = new ArrayList<>();
        for (File category : list(folder)) {
            List<Object> images = new ArrayList<>();
            for (File image : list(category)) {
                String path = "/backgrounds/" + category.getName() + "/" + image.getName();
                images.add(map("thumb_url", url(host, "/thumbs" + path), "image_url", url(host, "/images" + path)));
            }
            categories.add(map("category_name", category.getName(), "category_list", images));
        }
        return map("thumbnail_bg", categories);
    }

    private static Map<String, Object> posters(File folder, String host) throws URISyntaxException {
        List<Object> categories = new ArrayList<>();
        for (File category : list(folder)) {
            String[] idAndName = category.getName().split("-", 2);
            List<Object> posters = new ArrayList<>();
            for (File image : list(category)) {
                int postId = Integer.parseInt(image.getName().substring(0, image.getName().indexOf('.')));
                posters.add(map("post_id", postId, "post_thumb", url(host, "/images/posters/" + category.getName() + "/" + image.getName())));
            }
            categories.add(map("cat_id", idAndName[0], "cat_name", idAndName[1], "poster_list", posters));
        }
        return map("data", categories);
    }

    private static File[] list(File folder) {
        File[] files = folder.listFiles(file -> !file.isHidden());
        if (files == null) return new File[0];
        Arrays.sort(files);
        return files;
    }

    private static String url(String host, String path) throws URISyntaxException {
        return new URI("http", host, path, null, null).toASCIIString();
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return map;
    }
}
