/*
 * Stand-in for the news site behind the app (its category feeds, its posts' comment feeds and
 * com_ins.php), which cannot be had here. It serves the posts of a small data file (posts.txt
 * beside this folder) and keeps posted comments in memory.
 *
 * Alone: java stubs/site/newssite/NewsSite.java [baseUrl] [dataFile]
 * In-process: NewsSite.startUnlessRunning(baseUrl)
 */
package newssite;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class NewsSite {

    public static final String DEFAULT_BASE_URL = "http://127.0.0.1:8321";
    public static final String DEFAULT_DATA_FILE = "stubs/site/posts.txt";
    private static final String DATE_FORMAT = "EEE, dd MMM yyyy HH:mm:ss Z";

    static class Post {
        String id, category, date, title, content;
        final List<String[]> comments = new ArrayList<>(); // author, date, text
    }

    private final String base;
    private final Map<String, Post> posts = new LinkedHashMap<>();

    NewsSite(String base, Path dataFile) throws IOException {
        this.base = base;
        Post post = null;
        for (String line : Files.readAllLines(dataFile, StandardCharsets.UTF_8)) {
            int colon = line.indexOf(':');
            if (line.startsWith("#") || colon < 0) {
                continue;
            }
            String key = line.substring(0, colon).trim();
            String value = line.substring(colon + 1).trim();
            if (key.equals("id")) {
                post = new Post();
                post.id = value;
                posts.put(value, post);
            } else if (key.equals("category")) {
                post.category = value;
            } else if (key.equals("date")) {
                post.date = value;
            } else if (key.equals("title")) {
                post.title = value;
            } else if (key.equals("content")) {
                post.content = value;
            } else if (key.equals("comment")) {
                post.comments.add(value.split("\\s*\\|\\s*", 3));
            }
        }
    }

    public static void main(String[] args) throws IOException {
        String base = args.length > 0 ? args[0] : DEFAULT_BASE_URL;
        start(base, Paths.get(args.length > 1 ? args[1] : DEFAULT_DATA_FILE));
        System.out.println("News site on " + base);
    }

    public static HttpServer start(String base, Path dataFile) throws IOException {
        NewsSite site = new NewsSite(base, dataFile);
        URI uri = URI.create(base);
        HttpServer server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
        server.createContext("/", site::handle);
        server.start();
        return server;
    }

    /**
     * Starts the site on base, with the default data file, unless something answers there already.
     * Returns the server it started, or null.
     */
    public static HttpServer startUnlessRunning(String base) throws IOException {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(base + "/").openConnection();
            connection.setConnectTimeout(1000);
            connection.getResponseCode();
        } catch (IOException nothingAnswers) {
            return start(base, Paths.get(DEFAULT_DATA_FILE));
        }
        return null;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().split("/");
        String body;
        if (path.length == 4 && path[1].equals("category") && path[3].equals("feed")) {
            body = categoryFeed(path[2]);
        } else if (path.length == 4 && path[1].equals("comments") && path[3].equals("feed") && posts.containsKey(path[2])) {
            body = commentFeed(posts.get(path[2]));
        } else if (path.length == 2 && path[1].equals("com_ins.php") && exchange.getRequestMethod().equals("POST")) {
            body = postComment(query(exchange.getRequestURI().getRawQuery()));
        } else {
            send(exchange, 404, "Not found");
            return;
        }
        send(exchange, 200, body);
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", status == 200 ? "text/xml; charset=UTF-8" : "text/plain");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private String categoryFeed(String slug) {
        StringBuilder rss = rssStart();
        for (Post post : posts.values()) {
            if (post.category.toLowerCase(Locale.ENGLISH).equals(slug)) {
                String link = base + "/?p=" + post.id;
                rss.append("<item>")
                        .append(element("title", post.title))
                        .append(element("link", link))
                        .append(element("comments", link + "#comments"))
                        .append(element("pubDate", post.date))
                        .append(element("category", post.category))
                        .append(element("guid", link))
                        .append(element("description", post.content.replaceAll("<[^>]*>", "")))
                        .append(element("content:encoded", post.content))
                        .append(element("wfw:commentRss", base + "/comments/" + post.id + "/feed"))
                        .append(element("slash:comments", String.valueOf(post.comments.size())))
                        .append("</item>");
            }
        }
        return rss.append("</channel></rss>").toString();
    }

    private String commentFeed(Post post) {
        StringBuilder rss = rssStart();
        for (String[] comment : post.comments) {
            rss.append("<item>")
                    .append(element("dc:creator", comment[0]))
                    .append(element("pubDate", comment[1]))
                    .append(element("description", comment[2]))
                    .append("</item>");
        }
        return rss.append("</channel></rss>").toString();
    }

    /**
     * Keeps the comment when the post exists and no field is empty; answers why not otherwise.
     */
    private String postComment(Map<String, String> query) {
        Post post = posts.get(query.get("postid"));
        String message;
        if (post == null) {
            message = "Unknown post";
        } else if (isEmpty(query.get("author")) || isEmpty(query.get("email")) || isEmpty(query.get("comment"))) {
            message = "Name, email and comment are required";
        } else {
            String now = new SimpleDateFormat(DATE_FORMAT, Locale.ENGLISH).format(new Date());
            post.comments.add(new String[]{query.get("author"), now, query.get("comment")});
            return "<comment>" + element("success", "1")
                    + element("displaymessage", "Thank you, your comment has been posted") + "</comment>";
        }
        return "<comment>" + element("success", "0") + element("displaymessage", message) + "</comment>";
    }

    private static StringBuilder rssStart() {
        return new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
                + "<rss version=\"2.0\" xmlns:content=\"http://purl.org/rss/1.0/modules/content/\""
                + " xmlns:wfw=\"http://wellformedweb.org/CommentAPI/\" xmlns:dc=\"http://purl.org/dc/elements/1.1/\""
                + " xmlns:slash=\"http://purl.org/rss/1.0/modules/slash/\"><channel>");
    }

    private static String element(String name, String text) {
        String escaped = text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        return "<" + name + ">" + escaped + "</" + name + ">";
    }

    private static Map<String, String> query(String rawQuery) throws IOException {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int equals = pair.indexOf('=');
                if (equals > 0) {
                    query.put(URLDecoder.decode(pair.substring(0, equals), "UTF-8"),
                            URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
                }
            }
        }
        return query;
    }

    private static boolean isEmpty(String value) {
        return value == null || value.trim().isEmpty();
    }
}
