// The replacement for the app's REST server, which can't be had here (see the class comment below).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.Executors;
import java.util.concurrent.ExecutorService;

/**
 * A replacement for the app's REST server: one process, all state in memory.
 * Requests are handled one at a time (under the server's lock); tests that read
 * or change the state while the app is running should synchronize on the server too.
 */
public final class StubServer {

    // ---- state (public so that tests can read and set it) ----
    public final Map<String, Model.User> users = new LinkedHashMap<>();
    public final Map<String, Model.Session> sessions = new LinkedHashMap<>();
    public final Map<String, Model.Child> children = new LinkedHashMap<>();
    public final List<Model.Invite> invites = new ArrayList<>();
    /** user id to the ids of the users they follow. */
    public final Map<String, Set<String>> following = new LinkedHashMap<>();
    public final Map<String, Model.Memory> memories = new LinkedHashMap<>();
    public final Map<String, Model.Post> posts = new LinkedHashMap<>();
    public final Map<String, Model.UserMilestone> userMilestones = new LinkedHashMap<>();
    public final List<Model.Notification> notifications = new ArrayList<>();
    public final List<Model.Order> orders = new ArrayList<>();
    public final Map<String, Model.Referrer> referrers = new LinkedHashMap<>();
    public final Map<String, Model.StoredFile> files = new LinkedHashMap<>();
    /** Every e-mail the stand-in has "sent", as "EMAIL to <addresses>: <subject>". */
    public final List<String> emailLog = new ArrayList<>();
    /** Video upload limit in KB reported to users without a paid subscription. */
    public int videoSizeLimitKb = 10240;
    /** Video upload limit in KB reported to paid users. */
    public int paidVideoSizeLimitKb = 512000;
    /** Lowest app versionCode still supported: a user whose phone reported an older one must update (GET child). */
    public int minVersionCode = 0;

    // ---- catalogues from server-data/ ----
    public final JsonArray milestoneCatalogue;
    public final JsonArray rewardProducts;
    public final JsonArray rewardFaq;
    public final JsonArray subscriptionPackages;
    public final JsonArray albumThemes;
    public final JsonObject videoCard;
    public final JsonArray bookCards;

    private final HttpServer http;
    private final ExecutorService executor;
    private final List<Route> routes = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private final String checksumSecret = Long.toHexString(random.nextLong());
    private long idCounter;

    interface Handler {
        Object handle(Http.Req r) throws Exception;
    }

    enum Auth { NONE, SESSION, VERIFIED }

    private static final class Route {
        String method;
        String[] segments;
        Auth auth;
        Handler handler;
    }

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        JsonObject rewards = load("rewards.json").getAsJsonObject();
        JsonObject cards = load("cards.json").getAsJsonObject();
        milestoneCatalogue = load("milestones.json").getAsJsonArray();
        rewardProducts = rewards.getAsJsonArray("products");
        rewardFaq = rewards.getAsJsonArray("faq");
        subscriptionPackages = load("subscriptions.json").getAsJsonArray();
        albumThemes = load("album_themes.json").getAsJsonArray();
        videoCard = cards.getAsJsonObject("video_cards");
        bookCards = cards.getAsJsonArray("books_cards");

        new Accounts(this).register();
        new People(this).register();
        new Kids(this).register();
        new Diary(this).register();
        new Social(this).register();

        http.createContext("/", this::exchange);
        executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.start();
    }

    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("stub server could not start on port " + port, e);
        }
    }

    public static void main(String[] a) {
        StubServer server = start(Integer.getInteger("bob.server.port", 8089));
        System.out.println("stub server on " + server.baseUrl());
        try {
            Thread.currentThread().join();
        } catch (InterruptedException e) {
            server.stop();
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    // ---- lookups a test may find handy ----

    public synchronized Model.User userByPhone(String phone) {
        for (Model.User u : users.values()) {
            if (samePhone(u.phone, phone)) {
                return u;
            }
        }
        return null;
    }

    // ---- routing ----

    void route(String method, String pattern, Auth auth, Handler handler) {
        Route r = new Route();
        r.method = method;
        r.segments = pattern.split("/");
        r.auth = auth;
        r.handler = handler;
        routes.add(r);
    }

    private void exchange(HttpExchange ex) throws IOException {
        Http.Resp resp;
        try {
            String path = ex.getRequestURI().getRawPath();
            String query = ex.getRequestURI().getRawQuery();
            System.out.println(ex.getRequestMethod() + " " + path + (query == null ? "" : "?" + query));
            byte[] body = Http.readAll(ex.getRequestBody());
            String relative = Http.decode(path.replaceAll("^/+", "").replaceAll("/+$", ""));
            Http.Req req = new Http.Req(ex.getRequestMethod(), relative, query, ex.getRequestHeaders(), body);
            synchronized (this) {
                resp = dispatch(req);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            resp = Http.Resp.json(500, error("server error: " + e));
        }
        for (Map.Entry<String, String> h : resp.headers.entrySet()) {
            ex.getResponseHeaders().add(h.getKey(), h.getValue());
        }
        ex.getResponseHeaders().set("Content-Type", resp.contentType);
        ex.sendResponseHeaders(resp.code, resp.body.length == 0 ? -1 : resp.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(resp.body);
        }
    }

    private Http.Resp dispatch(Http.Req req) {
        String[] segs = req.path.split("/");
        boolean pathKnown = false;
        for (Route route : routes) {
            if (!matches(route.segments, segs, req)) {
                continue;
            }
            pathKnown = true;
            if (!route.method.equals(req.method)) {
                continue;
            }
            try {
                resolveSession(req);
                if (route.auth != Auth.NONE && req.user == null) {
                    throw new Http.Fail(401, "Please log in again");
                }
                if (route.auth == Auth.VERIFIED && !req.session.verified) {
                    throw new Http.Fail(401, "Phone number not verified");
                }
                Object out = route.handler.handle(req);
                if (out instanceof Http.Resp) {
                    return (Http.Resp) out;
                }
                return Http.Resp.json(200, out == null ? new JsonObject() : (JsonElement) out);
            } catch (Http.Fail f) {
                return Http.Resp.json(f.code, error(f.getMessage()));
            } catch (Exception e) {
                e.printStackTrace();
                return Http.Resp.json(500, error("server error: " + e));
            }
        }
        if (pathKnown) {
            return Http.Resp.json(405, error("Method " + req.method + " not allowed on /" + req.path));
        }
        return Http.Resp.json(404, error("Not found: /" + req.path));
    }

    private static boolean matches(String[] pattern, String[] segs, Http.Req req) {
        if (pattern.length != segs.length) {
            return false;
        }
        Map<String, String> params = new LinkedHashMap<>();
        for (int i = 0; i < pattern.length; i++) {
            if (pattern[i].startsWith("{")) {
                params.put(pattern[i].substring(1, pattern[i].length() - 1), segs[i]);
            } else if (!pattern[i].equals(segs[i])) {
                return false;
            }
        }
        req.params.clear();
        req.params.putAll(params);
        return true;
    }

    /** The app reads no error body; the message is for the log. */
    static JsonObject error(String message) {
        return Json.o("status", message);
    }

    /** Finds the session from the authorisation header, else from the token cookie. */
    private void resolveSession(Http.Req req) {
        String token = req.header("authorisation");
        Model.Session s = token == null ? null : sessions.get(token.trim());
        if (s == null) {
            String cookie = req.header("Cookie");
            if (cookie != null) {
                for (String c : cookie.split(";")) {
                    String[] kv = c.trim().split("=", 2);
                    if (kv.length == 2 && kv[0].equals("token") && sessions.containsKey(kv[1])) {
                        s = sessions.get(kv[1]);
                    }
                }
            }
        }
        if (s != null && users.containsKey(s.userId)) {
            req.session = s;
            req.user = users.get(s.userId);
        }
    }

    // ---- helpers shared by the handlers ----

    synchronized String newId() {
        idCounter++;
        return String.format("%08x%016x", System.currentTimeMillis() / 1000, idCounter);
    }

    String newToken() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 40; i++) {
            sb.append(Character.forDigit(random.nextInt(16), 16));
        }
        return sb.toString();
    }

    /** A fresh OTP of 4 to 6 digits. */
    String newOtp() {
        int digits = 4 + random.nextInt(3);
        StringBuilder sb = new StringBuilder();
        sb.append(1 + random.nextInt(9));
        for (int i = 1; i < digits; i++) {
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }

    /** The SMS stand-in: the message goes to the log. */
    void sendSms(String phone, String otp) {
        System.out.println("SMS to " + phone + ": " + otp);
    }

    /** The e-mail stand-in. */
    void sendEmail(String to, String subject) {
        String line = "EMAIL to " + to + ": " + subject;
        emailLog.add(line);
        System.out.println(line);
    }

    static String digits(String phone) {
        String d = phone == null ? "" : phone.replaceAll("[^0-9]", "");
        return d.length() > 10 ? d.substring(d.length() - 10) : d;
    }

    static boolean samePhone(String a, String b) {
        String da = digits(a);
        return !da.isEmpty() && da.equals(digits(b));
    }

    Model.User user(String id) {
        return id == null ? null : users.get(id);
    }

    Set<String> followingOf(String userId) {
        Set<String> s = following.get(userId);
        if (s == null) {
            s = new LinkedHashSet<>();
            following.put(userId, s);
        }
        return s;
    }

    List<String> followersOf(String userId) {
        List<String> out = new ArrayList<>();
        for (Map.Entry<String, Set<String>> e : following.entrySet()) {
            if (e.getValue().contains(userId) && users.containsKey(e.getKey())) {
                out.add(e.getKey());
            }
        }
        return out;
    }

    /** What the viewer's app gets as cs for a user: "me", "" when already following, else a checksum. */
    String cs(Model.User viewer, String userId) {
        if (viewer.id.equals(userId)) {
            return "me";
        }
        if (followingOf(viewer.id).contains(userId)) {
            return "";
        }
        return checksum(viewer.id, userId);
    }

    String checksum(String viewerId, String userId) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-1");
            byte[] h = md.digest((checksumSecret + ":" + viewerId + ":" + userId).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 6; i++) {
                sb.append(String.format("%02x", h[i]));
            }
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A comment by the request's user with the body's text; an empty one is refused. */
    Model.Comment comment(Http.Req r, JsonObject b) {
        String text = Json.str(b, "comment", "").trim();
        if (text.isEmpty()) {
            throw new Http.Fail(400, "Comment is empty");
        }
        Model.Comment c = new Model.Comment();
        c.userId = r.user.id;
        c.comment = text;
        c.createdAt = System.currentTimeMillis();
        return c;
    }

    /** The comments of a memory or a feed post, as both the diary and the feed read them. */
    JsonArray commentsJson(List<Model.Comment> comments) {
        JsonArray out = new JsonArray();
        for (Model.Comment c : comments) {
            Model.User u = user(c.userId);
            out.add(Json.o("user_id", c.userId, "comment", c.comment, "created_at", iso(c.createdAt),
                    "user_info", Json.o("name", u == null ? "" : u.name, "photo", u == null ? "" : u.pic)));
        }
        return out;
    }

    /** The users who liked a memory, a post or an answer. */
    JsonArray likersJson(Model.User viewer, Iterable<String> ids) {
        JsonArray out = new JsonArray();
        for (String id : ids) {
            Model.User u = user(id);
            if (u != null) {
                out.add(Json.o("user_id", u.id, "username", u.name, "thumbnailUrl", u.pic, "cs", cs(viewer, u.id)));
            }
        }
        return out;
    }

    void notify(String toUserId, Model.User from, String type, String text, String source, String itemId) {
        if (toUserId == null || toUserId.equals(from.id) || !users.containsKey(toUserId)) {
            return;
        }
        Model.Notification n = new Model.Notification();
        n.id = newId();
        n.userId = toUserId;
        n.type = type;
        n.text = from.name + " " + text;
        n.source = source;
        n.itemId = itemId;
        n.createdAt = System.currentTimeMillis();
        notifications.add(n);
    }

    /** Baby miles earned by what the user did, less what was redeemed. */
    public synchronized int miles(String userId) {
        Model.User u = users.get(userId);
        if (u == null) {
            return 0;
        }
        int m = u.milesBonus - u.milesSpent;
        for (Model.Memory mem : memories.values()) {
            if (userId.equals(mem.userId)) {
                m += 10;
            }
            m += mem.likes.contains(userId) ? 1 : 0;
            m += 2 * countComments(mem.comments, userId);
        }
        for (Model.Post p : posts.values()) {
            m += userId.equals(p.userId) ? 20 : 0;
            m += p.likes.contains(userId) ? 1 : 0;
            m += 2 * countComments(p.comments, userId);
            for (Model.Answer a : p.answers) {
                m += userId.equals(a.userId) && !userId.equals(p.userId) ? 10 : 0;
                m += a.likes.contains(userId) ? 1 : 0;
            }
        }
        for (Model.Invite i : invites) {
            m += i.type.equals("friend") && userId.equals(i.inviterId) && i.userId != null ? 50 : 0;
        }
        return m;
    }

    private static int countComments(List<Model.Comment> comments, String userId) {
        int n = 0;
        for (Model.Comment c : comments) {
            n += userId.equals(c.userId) ? 1 : 0;
        }
        return n;
    }

    /** Stores an uploaded file and answers its absolute URL on this server. */
    String store(Http.Part part, String id) {
        String ext = "";
        if (part.filename != null && part.filename.lastIndexOf('.') >= 0) {
            ext = part.filename.substring(part.filename.lastIndexOf('.')).toLowerCase(Locale.ROOT).replaceAll("[^.a-z0-9]", "");
        }
        return storeBytes(id + ext, part.data);
    }

    String storeBytes(String name, byte[] data) {
        Model.StoredFile f = new Model.StoredFile();
        f.contentType = contentType(name);
        f.data = data;
        files.put(name, f);
        return fileUrl(name);
    }

    String fileUrl(String name) {
        return baseUrl() + "files/" + name;
    }

    static String contentType(String name) {
        String n = name.toLowerCase(Locale.ROOT);
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) {
            return "image/jpeg";
        } else if (n.endsWith(".png")) {
            return "image/png";
        } else if (n.endsWith(".gif")) {
            return "image/gif";
        } else if (n.endsWith(".webp")) {
            return "image/webp";
        } else if (n.endsWith(".mp4")) {
            return "video/mp4";
        } else if (n.endsWith(".3gp")) {
            return "video/3gpp";
        }
        return "application/octet-stream";
    }

    // ---- dates ----

    static String iso(long ms) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(ms));
    }

    static String format(long ms, String pattern) {
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(new Date(ms));
    }

    /** Epoch millis from a string the app sent, or the fallback when it isn't a number. */
    static long millis(String s, long fallback) {
        try {
            return s == null ? fallback : Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    // ---- data files ----

    /** Reads a data file; "{base}" in it stands for this server's base URL. */
    private JsonElement load(String file) throws IOException {
        InputStream in = StubServer.class.getResourceAsStream("/server-data/" + file);
        if (in == null) {
            throw new IOException("missing /server-data/" + file + " on the class path");
        }
        try (InputStream stream = in) {
            String text = new String(Http.readAll(stream), StandardCharsets.UTF_8);
            return Json.parse(text.replace("{base}", baseUrl()));
        }
    }
}
