/*
 * Stand-in for the app's own server, which cannot be had. It answers the contract the app's
 * data layer expects: the main API on server.example, the mask module's API on
 * gamecenter.example and the shop's pay page on gamecenter.shop.example. It also plays the services
 * behind the SDK stand-ins in stubs/java: Qiniu's storage (/qiniu/) and Umeng's update check and
 * feedback (/umeng/) on server.example. The host names reach this
 * machine through the JVM property jdk.net.hosts.file=stubs/server/hosts; the server listens on
 * the loopback address, port 80 for plain HTTP and port 443 for HTTPS, where the app's API calls
 * go. The HTTPS certificate is the build's own (target/stubserver.p12, made by keytool and named
 * by -Dstubserver.keystore), which the test JVM trusts through javax.net.ssl.trustStore.
 *
 * State: everything comes from stubs/server/data.json (or the file named by the system property
 * stubserver.data) and is loaded afresh on every start(). Requests change that state in place
 * (sessions, nicknames, push ids, plays, feedbacks, new users), so answers are computed, never
 * canned.
 *
 * Envelope: every API answer is HTTP 200 with {"code":..,"result":..}:
 *   200 success; 500 with a string message for a missing or malformed parameter or an unknown id;
 *   404 for an unknown path; 401 only for the requests that require a login (user_api/update,
 *   user_api/update_push_info) when they carry a uid+sid that is no longer the user's live session
 *   (logged out, or replaced by a newer login elsewhere). Without uid/sid those answer 500.
 *   Every other request works without a login: the user is taken from a live uid+sid when there
 *   is one, else the personal parts of the answer are empty.
 *
 * Sessions: one live sid per user, kept as "sid" in the user's record of data; a login replaces it.
 * Times are Unix seconds.
 */
package stubserver;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Serves plain HTTP and HTTPS on the loopback address through one handler, which logs each request
 * as host plus path and then routes it by Host header and path in a fixed order: any /img/ path on
 * any host gets a generated PNG, the shop host gets the pay page, /qiniu/ on the main host stores
 * or returns uploads, known page paths get small HTML pages, and everything else goes to the JSON
 * API. API calls run while holding this object's lock, against the loaded data object, which they
 * read and change in place. Tests read the same state through the synchronized accessors, so they
 * see what earlier requests wrote. A uid+sid pair counts as logged in only while the sid equals
 * the one stored in that user's record.
 */
public class StubServer {
    public static final String MAIN_HOST = "server.example";
    public static final String MASK_HOST = "gamecenter.example";
    public static final String SHOP_HOST = "gamecenter.shop.example";
    public static final String BASE = "http://" + MAIN_HOST;

    /** How many entries the home page's recent and friend lists carry at most. */
    private static final int HOME_LIST_MAX = 8;

    /** The loaded data file; requests change it in place. Tests may adjust it between requests. */
    public final JsonObject data;

    private final HttpServer server;
    private final HttpsServer tlsServer;
    private final ExecutorService executor;
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final List<String> requests = new ArrayList<>();
    private final List<String> plainRequests = new ArrayList<>();

    /** Thrown by a handler to answer {"code":code,"result":message}. */
    private static class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private StubServer(JsonObject data, int port, int tlsPort) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        tlsServer = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), tlsPort), 0);
        tlsServer.setHttpsConfigurator(new HttpsConfigurator(tlsContext()));
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stubserver");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        tlsServer.setExecutor(executor);
        tlsServer.createContext("/", this::handle);
    }

    /** The key and certificate of the build's keystore (password "stubserver"). */
    private static SSLContext tlsContext() throws IOException {
        File file = new File(System.getProperty("stubserver.keystore", "target/stubserver.p12"));
        char[] password = "stubserver".toCharArray();
        try (InputStream in = Files.newInputStream(file.toPath())) {
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            keyStore.load(in, password);
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(keyStore, password);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(keys.getKeyManagers(), null, null);
            return context;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    /**
     * Starts a server with fresh state from the data file on ports 80 and 443 (or
     * -Dstubserver.port and -Dstubserver.tlsPort).
     */
    public static StubServer start() throws IOException {
        StubServer s = new StubServer(loadData(), Integer.getInteger("stubserver.port", 80),
                Integer.getInteger("stubserver.tlsPort", 443));
        s.server.start();
        s.tlsServer.start();
        return s;
    }

    /** Stops at once and releases the ports. */
    public void stop() {
        server.stop(0);
        tlsServer.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("stub server listening on port " + Integer.getInteger("stubserver.port", 80));
    }

    private static JsonObject loadData() throws IOException {
        String path = System.getProperty("stubserver.data");
        File file = new File(path != null ? path : "stubs/server/data.json");
        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        return JsonParser.parseString(text).getAsJsonObject();
    }

    // ---------------------------------------------------------------------------------------
    // State accessors for tests

    public JsonObject getData() {
        return data;
    }

    /** The user's record in data (live object), or null. */
    public synchronized JsonObject user(long uid) {
        for (JsonElement e : data.getAsJsonArray("users")) {
            if (e.getAsJsonObject().get("uid").getAsLong() == uid) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    public synchronized String nickname(long uid) {
        return str(user(uid), "nickname");
    }

    public synchronized String avatarUrl(long uid) {
        return str(user(uid), "avatar_url");
    }

    public synchronized String pushId(long uid) {
        return str(user(uid), "push_id");
    }

    /** The requests that came over plain HTTP, as host plus path. */
    public synchronized List<String> plainRequests() {
        return new ArrayList<>(plainRequests);
    }

    /** The user's live session id, or null when the user has none. */
    public synchronized String sessionOf(long uid) {
        String sid = str(user(uid), "sid");
        return sid == null || sid.isEmpty() ? null : sid;
    }

    /** Opens a fresh session for an existing user (as a login would) and returns its sid. */
    public synchronized String login(long uid) {
        JsonObject u = user(uid);
        if (u == null) {
            throw new IllegalArgumentException("no user " + uid);
        }
        return newSession(u);
    }

    /** All recorded plays, oldest first: [{uid, game_id, time}] (live array). */
    public synchronized JsonArray plays() {
        return data.getAsJsonArray("plays");
    }

    public synchronized int playCount(long uid, int gameId) {
        int n = 0;
        for (JsonElement e : plays()) {
            JsonObject p = e.getAsJsonObject();
            if (p.get("uid").getAsLong() == uid && p.get("game_id").getAsInt() == gameId) {
                n++;
            }
        }
        return n;
    }

    /** Bytes stored by POST /qiniu/upload, or null. */
    public synchronized byte[] upload(String bucket, String key) {
        return uploads.get(bucket + "/" + key);
    }

    /** Every request seen so far, as "host/path" (e.g. "server.example/game_api/play"). */
    public synchronized List<String> requests() {
        return new ArrayList<>(requests);
    }

    // ---------------------------------------------------------------------------------------
    // Dispatch

    private void handle(HttpExchange ex) throws IOException {
        try {
            String host = ex.getRequestHeaders().getFirst("Host");
            host = host == null ? "" : host.replaceFirst(":\\d+$", "").toLowerCase();
            if (host.equals("localhost")) {
                host = MAIN_HOST;
            }
            String path = ex.getRequestURI().getPath();
            byte[] body = readAll(ex.getRequestBody());
            synchronized (this) {
                requests.add(host + path);
                if (!(ex instanceof HttpsExchange)) {
                    plainRequests.add(host + path);
                }
            }
            if (path.startsWith("/img/")) {
                send(ex, 200, "image/png", png(path));
            } else if (host.equals(SHOP_HOST)) {
                shop(ex, path);
            } else if (host.equals(MAIN_HOST) && path.startsWith("/qiniu/")) {
                qiniu(ex, path, body);
            } else if (isPage(host, path)) {
                page(ex, host, path);
            } else {
                Map<String, String> params = params(ex.getRequestURI().getRawQuery(), body, ex);
                String json;
                try {
                    JsonElement result;
                    synchronized (this) {
                        result = api(host, path, params);
                    }
                    json = envelope(200, result);
                } catch (Fail f) {
                    json = envelope(f.code, new JsonPrimitive(f.getMessage()));
                } catch (RuntimeException e) {
                    json = envelope(500, new JsonPrimitive("服务器内部错误: " + e));
                }
                send(ex, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException | IOException e) {
            e.printStackTrace();
            send(ex, 200, "application/json; charset=utf-8",
                    envelope(500, new JsonPrimitive("服务器内部错误: " + e)).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private JsonElement api(String host, String path, Map<String, String> p) {
        if (host.equals(MASK_HOST)) {
            switch (path) {
                case "/mask_api/news":
                case "/mask_api/new_game":
                case "/mask_api/review":
                case "/mask_api/online_game":
                    return maskInfo(path.substring("/mask_api/".length()));
                case "/mask_api/show_mask_android":
                    return new JsonPrimitive(data.get("show_mask").getAsInt());
                default:
                    throw new Fail(404, "not found: " + path);
            }
        }
        if (!host.equals(MAIN_HOST)) {
            throw new Fail(404, "unknown host: " + host);
        }
        switch (path) {
            case "/activity_api_v2/activity_list":
                return activityList();
            case "/cate_api/get_game_info_list":
                return gameList(category(intParam(p, "cate_id")).getAsJsonArray("game_ids"));
            case "/cate_api/get_cate_info_list":
                return cateList();
            case "/game_api/recent_play":
                return gameList(recentGameIds(sessionUser(p), Integer.MAX_VALUE));
            case "/game_api/friend_recent_play":
                return friendPlays(sessionUser(p), Integer.MAX_VALUE);
            case "/game_api/friend_score_top_list":
                return friendTopList(sessionUser(p), game(intParam(p, "game_id")));
            case "/game_api/world_score_top_list":
                return ranked(game(intParam(p, "game_id")).get("game_id").getAsInt());
            case "/game_api/recent_friend_with_game":
                return recentFriends(sessionUser(p), game(intParam(p, "game_id")).get("game_id").getAsInt());
            case "/game_api/game_user_rank_and_score":
                return selfRank(sessionUser(p), game(intParam(p, "game_id")).get("game_id").getAsInt());
            case "/game_api/get_game_info":
                return game(intParam(p, "game_id")).deepCopy();
            case "/game_api/play":
                return play(p);
            case "/game_api/get_game_top_list":
                return topList(p.containsKey("cate_id") ? intParam(p, "cate_id") : 0);
            case "/game_api/get_new_game":
                return gameList(data.getAsJsonArray("new_game_ids"));
            case "/game_api/get_share_url":
                return shareUrl(p);
            case "/home_api_v3/page_android":
                return homePage(sessionUser(p));
            case "/login_api_v2/wechat_login_fanqie":
                return wechatLogin(p);
            case "/login_api_v2/qq_login":
                return qqLogin(p);
            case "/login_api/logout":
                return logout(p);
            case "/login_api_v2/check_login":
                return new JsonPrimitive(sessionUser(p) != null ? 1 : 0);
            case "/search_api/get_hot_search":
                return data.getAsJsonArray("hot_words").deepCopy();
            case "/search_api/search":
                return search(required(p, "word"));
            case "/user_api/update":
                return updateUser(p);
            case "/user_api/update_push_info":
                return updatePushInfo(p);
            case "/cocos_api/game_list":
                return cocosGameList();
            case "/umeng/update":
                return updateCheck(intParam(p, "version_code"));
            case "/umeng/feedback":
                return feedback(required(p, "content"));
            default:
                throw new Fail(404, "not found: " + path);
        }
    }

    // ---------------------------------------------------------------------------------------
    // Games, categories, lists

    private JsonObject game(int gameId) {
        for (JsonElement e : data.getAsJsonArray("games")) {
            if (e.getAsJsonObject().get("game_id").getAsInt() == gameId) {
                return e.getAsJsonObject();
            }
        }
        throw new Fail(500, "游戏不存在: " + gameId);
    }

    private JsonArray gameList(Iterable<? extends JsonElement> ids) {
        JsonArray out = new JsonArray();
        for (JsonElement id : ids) {
            out.add(game(id.getAsInt()).deepCopy());
        }
        return out;
    }

    private JsonObject category(int cateId) {
        for (JsonElement e : data.getAsJsonArray("categories")) {
            if (e.getAsJsonObject().get("cate_id").getAsInt() == cateId) {
                return e.getAsJsonObject();
            }
        }
        throw new Fail(500, "分类不存在: " + cateId);
    }

    private JsonArray cateList() {
        JsonArray out = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("categories")) {
            JsonObject c = e.getAsJsonObject();
            out.add(pick(c, "cate_id", "name", "banner_url"));
        }
        return out;
    }

    /** Top list of cate_id (0 = no cate_id sent); a category without its own list gives its games. */
    private JsonArray topList(int cateId) {
        for (JsonElement e : data.getAsJsonArray("top_lists")) {
            if (e.getAsJsonObject().get("cate_id").getAsInt() == cateId) {
                return gameList(e.getAsJsonObject().getAsJsonArray("game_ids"));
            }
        }
        return gameList(category(cateId).getAsJsonArray("game_ids"));
    }

    private JsonArray search(String word) {
        String w = word.trim().toLowerCase();
        JsonArray out = new JsonArray();
        if (w.isEmpty()) {
            return out;
        }
        for (JsonElement e : data.getAsJsonArray("games")) {
            if (e.getAsJsonObject().get("name").getAsString().toLowerCase().contains(w)) {
                out.add(e.deepCopy());
            }
        }
        return out;
    }

    private JsonPrimitive shareUrl(Map<String, String> p) {
        int gameId = game(intParam(p, "game_id")).get("game_id").getAsInt();
        JsonObject u = sessionUser(p);
        String url = BASE + "/share/" + gameId + ".html" + (u != null ? "?from_uid=" + u.get("uid").getAsLong() : "");
        return new JsonPrimitive(URLEncoder.encode(url, StandardCharsets.UTF_8));
    }

    private JsonArray cocosGameList() {
        JsonArray out = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("games")) {
            JsonObject g = e.getAsJsonObject();
            if (g.get("game_source").getAsInt() != 5) {
                continue;
            }
            JsonObject c = pick(g, "name", "logo_url", "game_desc", "screen");
            c.addProperty("game_key", JsonParser.parseString(g.get("cp_extra_info").getAsString())
                    .getAsJsonObject().get("game_key").getAsString());
            out.add(c);
        }
        return out;
    }

    // ---------------------------------------------------------------------------------------
    // Activities and the home page

    private JsonObject activityInfo(int activityId) {
        for (JsonElement e : data.getAsJsonArray("activities")) {
            JsonObject a = e.getAsJsonObject();
            if (a.get("activity_id").getAsInt() == activityId) {
                JsonObject out = a.deepCopy();
                out.add("game_info", game(a.get("game_id").getAsInt()).deepCopy());
                return out;
            }
        }
        throw new Fail(500, "活动不存在: " + activityId);
    }

    private JsonArray activityList() {
        JsonArray out = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("activities")) {
            out.add(activityInfo(e.getAsJsonObject().get("activity_id").getAsInt()));
        }
        return out;
    }

    private JsonObject homePage(JsonObject user) {
        JsonObject r = new JsonObject();
        JsonArray banners = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("banners")) {
            JsonObject b = e.getAsJsonObject();
            JsonObject out = pick(b, "banner_type", "picture_url");
            out.add("activity_info", activityInfo(b.get("activity_id").getAsInt()));
            banners.add(out);
        }
        r.add("banner_list", banners);
        r.add("recent_game_info_list", gameList(recentGameIds(user, HOME_LIST_MAX)));
        r.add("friend_game_info_list", friendPlays(user, HOME_LIST_MAX));
        r.add("hot_game_info_list", gameList(data.getAsJsonArray("hot_game_ids")));
        r.add("page_tag_info_list", data.getAsJsonArray("page_tags").deepCopy());
        r.add("quality_game_info_list", gameList(data.getAsJsonArray("quality_game_ids")));
        return r;
    }

    // ---------------------------------------------------------------------------------------
    // Plays, friends and scores

    private JsonPrimitive play(Map<String, String> p) {
        int gameId = game(intParam(p, "game_id")).get("game_id").getAsInt();
        JsonObject user = sessionUser(p);
        long uid = user != null ? user.get("uid").getAsLong() : 0;
        JsonObject rec = new JsonObject();
        rec.addProperty("uid", uid);
        rec.addProperty("game_id", gameId);
        rec.addProperty("time", now());
        plays().add(rec);
        return new JsonPrimitive(playCount(uid, gameId));
    }

    /** Plays newest first (later entries of the same second count as newer). */
    private List<JsonObject> playsNewestFirst() {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : plays()) {
            list.add(e.getAsJsonObject());
        }
        Collections.reverse(list);
        list.sort(Comparator.comparingLong((JsonObject o) -> o.get("time").getAsLong()).reversed());
        return list;
    }

    private List<JsonElement> recentGameIds(JsonObject user, int max) {
        Set<Integer> ids = new LinkedHashSet<>();
        if (user != null) {
            long uid = user.get("uid").getAsLong();
            for (JsonObject pl : playsNewestFirst()) {
                if (pl.get("uid").getAsLong() == uid && ids.size() < max) {
                    ids.add(pl.get("game_id").getAsInt());
                }
            }
        }
        List<JsonElement> out = new ArrayList<>();
        for (int id : ids) {
            out.add(new JsonPrimitive(id));
        }
        return out;
    }

    private Set<Long> friends(long uid) {
        Set<Long> out = new LinkedHashSet<>();
        for (JsonElement e : data.getAsJsonArray("friendships")) {
            long a = e.getAsJsonArray().get(0).getAsLong();
            long b = e.getAsJsonArray().get(1).getAsLong();
            if (a == uid) {
                out.add(b);
            } else if (b == uid) {
                out.add(a);
            }
        }
        return out;
    }

    /** [{game_info, user_info (the friend who played it last), user_count (friends who played it)}]. */
    private JsonArray friendPlays(JsonObject user, int max) {
        JsonArray out = new JsonArray();
        if (user == null) {
            return out;
        }
        Set<Long> friends = friends(user.get("uid").getAsLong());
        Map<Integer, Long> lastFriend = new LinkedHashMap<>();
        Map<Integer, Set<Long>> players = new HashMap<>();
        for (JsonObject pl : playsNewestFirst()) {
            long uid = pl.get("uid").getAsLong();
            int gameId = pl.get("game_id").getAsInt();
            if (friends.contains(uid)) {
                lastFriend.putIfAbsent(gameId, uid);
                players.computeIfAbsent(gameId, k -> new LinkedHashSet<>()).add(uid);
            }
        }
        for (Map.Entry<Integer, Long> e : lastFriend.entrySet()) {
            if (out.size() >= max) {
                break;
            }
            JsonObject item = new JsonObject();
            item.add("game_info", game(e.getKey()).deepCopy());
            item.add("user_info", publicUser(user(e.getValue())));
            item.addProperty("user_count", players.get(e.getKey()).size());
            out.add(item);
        }
        return out;
    }

    private JsonObject score(long uid, int gameId) {
        for (JsonElement e : data.getAsJsonArray("scores")) {
            JsonObject s = e.getAsJsonObject();
            if (s.get("uid").getAsLong() == uid && s.get("game_id").getAsInt() == gameId) {
                return s;
            }
        }
        return null;
    }

    /** Everyone's scores of the game, best first, as GamePlayer with world_rank = position. */
    private JsonArray ranked(int gameId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("scores")) {
            if (e.getAsJsonObject().get("game_id").getAsInt() == gameId) {
                list.add(e.getAsJsonObject());
            }
        }
        list.sort(Comparator.comparingInt((JsonObject o) -> -o.get("score").getAsInt())
                .thenComparingLong(o -> o.get("last_play_time").getAsLong()));
        JsonArray out = new JsonArray();
        for (int i = 0; i < list.size(); i++) {
            out.add(gamePlayer(list.get(i).get("uid").getAsLong(), list.get(i), i + 1));
        }
        return out;
    }

    private int worldRank(long uid, int gameId) {
        JsonArray all = ranked(gameId);
        for (int i = 0; i < all.size(); i++) {
            if (all.get(i).getAsJsonObject().get("uid").getAsLong() == uid) {
                return i + 1;
            }
        }
        return -1;
    }

    private JsonObject gamePlayer(long uid, JsonObject score, int worldRank) {
        JsonObject u = user(uid);
        JsonObject gp = new JsonObject();
        gp.addProperty("uid", uid);
        gp.addProperty("score", score != null ? score.get("score").getAsInt() : 0);
        gp.addProperty("score_string", score != null ? scoreString(score) : "");
        gp.addProperty("last_play_time", score != null ? score.get("last_play_time").getAsLong() : 0);
        gp.addProperty("avatar_url", str(u, "avatar_url"));
        gp.addProperty("nickname", u != null ? str(u, "nickname") : "");
        gp.addProperty("world_rank", worldRank);
        return gp;
    }

    private static String scoreString(JsonObject score) {
        return score.has("score_string") ? score.get("score_string").getAsString() : score.get("score").getAsInt() + "";
    }

    private JsonArray friendTopList(JsonObject user, JsonObject game) {
        JsonArray out = new JsonArray();
        if (user == null) {
            return out;
        }
        long self = user.get("uid").getAsLong();
        Set<Long> circle = friends(self);
        circle.add(self);
        for (JsonElement e : ranked(game.get("game_id").getAsInt())) {
            if (circle.contains(e.getAsJsonObject().get("uid").getAsLong())) {
                out.add(e);
            }
        }
        return out;
    }

    /** The user's friends who played the game, the latest player first. */
    private JsonArray recentFriends(JsonObject user, int gameId) {
        JsonArray out = new JsonArray();
        if (user == null) {
            return out;
        }
        Set<Long> friends = friends(user.get("uid").getAsLong());
        Map<Long, Long> last = new LinkedHashMap<>();
        for (JsonObject pl : playsNewestFirst()) {
            long uid = pl.get("uid").getAsLong();
            if (pl.get("game_id").getAsInt() == gameId && friends.contains(uid)) {
                last.putIfAbsent(uid, pl.get("time").getAsLong());
            }
        }
        for (Map.Entry<Long, Long> e : last.entrySet()) {
            JsonObject gp = gamePlayer(e.getKey(), score(e.getKey(), gameId), worldRank(e.getKey(), gameId));
            gp.addProperty("last_play_time", e.getValue());
            out.add(gp);
        }
        return out;
    }

    /** {rank, score, score_string}; rank 0 and score 0 when the user has no score (or no login). */
    private JsonObject selfRank(JsonObject user, int gameId) {
        JsonObject r = new JsonObject();
        JsonObject s = user != null ? score(user.get("uid").getAsLong(), gameId) : null;
        r.addProperty("rank", s != null ? worldRank(user.get("uid").getAsLong(), gameId) : 0);
        r.addProperty("score", s != null ? s.get("score").getAsInt() : 0);
        r.addProperty("score_string", s != null ? scoreString(s) : "0");
        return r;
    }

    // ---------------------------------------------------------------------------------------
    // Users, logins, sessions

    /** The user of a live uid+sid pair in the request, or null. */
    private JsonObject sessionUser(Map<String, String> p) {
        String uid = p.get("uid");
        String sid = p.get("sid");
        if (uid == null || sid == null || sid.isEmpty()) {
            return null;
        }
        JsonObject u = user(longParam(p, "uid"));
        return u != null && sid.equals(str(u, "sid")) ? u : null;
    }

    /** For requests that need a login: 500 without uid/sid, 401 when the session was ended. */
    private JsonObject requireUser(Map<String, String> p) {
        if (p.get("uid") == null || p.get("sid") == null || p.get("sid").isEmpty()) {
            throw new Fail(500, "请先登录");
        }
        JsonObject u = sessionUser(p);
        if (u == null) {
            throw new Fail(401, "session ended");
        }
        return u;
    }

    private JsonObject findUser(String key, String value) {
        for (JsonElement e : data.getAsJsonArray("users")) {
            if (value.equals(str(e.getAsJsonObject(), key))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject newUser(String nicknamePrefix) {
        long uid = 10000;
        for (JsonElement e : data.getAsJsonArray("users")) {
            uid = Math.max(uid, e.getAsJsonObject().get("uid").getAsLong());
        }
        uid++;
        JsonObject u = new JsonObject();
        u.addProperty("uid", uid);
        u.addProperty("nickname", nicknamePrefix + uid);
        u.addProperty("avatar_url", BASE + "/img/avatar_" + uid + ".png");
        u.addProperty("wechat_id", "");
        u.addProperty("qq_id", "");
        u.addProperty("register_time", now());
        u.addProperty("push_id", "");
        data.getAsJsonArray("users").add(u);
        return u;
    }

    private String newSession(JsonObject u) {
        String sid = UUID.randomUUID().toString().replace("-", "");
        u.addProperty("sid", sid);
        return sid;
    }

    /** Opens a session, stores push_id/platform/channel when sent, answers the full User. */
    private JsonObject loggedIn(JsonObject u, Map<String, String> p) {
        newSession(u);
        for (String k : new String[]{"push_id", "platform", "channel"}) {
            if (p.containsKey(k)) {
                u.addProperty(k, p.get(k));
            }
        }
        JsonObject out = publicUser(u);
        out.addProperty("sid", str(u, "sid"));
        out.addProperty("push_id", str(u, "push_id"));
        return out;
    }

    /** A WeChat code maps to an openid through data.wechat_codes; an unknown code is the openid. */
    private JsonObject wechatLogin(Map<String, String> p) {
        String code = required(p, "code");
        JsonObject codes = data.getAsJsonObject("wechat_codes");
        String openid = codes != null && codes.has(code) ? codes.get(code).getAsString() : code;
        JsonObject u = findUser("wechat_id", openid);
        if (u == null) {
            u = newUser("微信用户");
            u.addProperty("wechat_id", openid);
        }
        return loggedIn(u, p);
    }

    private JsonObject qqLogin(Map<String, String> p) {
        String qqId = required(p, "qq_id");
        required(p, "access_token");
        JsonObject u = findUser("qq_id", qqId);
        if (u == null) {
            u = newUser("QQ用户");
            u.addProperty("qq_id", qqId);
        }
        return loggedIn(u, p);
    }

    /** Ends the live session if the request carries it; answers success either way. */
    private JsonPrimitive logout(Map<String, String> p) {
        JsonObject u = sessionUser(p);
        if (u != null) {
            u.remove("sid");
        }
        return new JsonPrimitive(1);
    }

    private JsonObject updateUser(Map<String, String> p) {
        JsonObject u = requireUser(p);
        if (p.containsKey("nickname")) {
            if (p.get("nickname").trim().isEmpty()) {
                throw new Fail(500, "昵称不能为空");
            }
            u.addProperty("nickname", p.get("nickname"));
        }
        if (p.containsKey("avatar_url")) {
            u.addProperty("avatar_url", p.get("avatar_url"));
        }
        return publicUser(u);
    }

    private JsonObject updatePushInfo(Map<String, String> p) {
        JsonObject u = requireUser(p);
        u.addProperty("push_id", required(p, "push_id"));
        if (p.containsKey("platform")) {
            u.addProperty("platform", p.get("platform"));
        }
        JsonObject out = publicUser(u);
        out.addProperty("sid", str(u, "sid"));
        out.addProperty("push_id", str(u, "push_id"));
        return out;
    }

    /** User fields others may see: uid, nickname, avatar_url, wechat_id, register_time. */
    private static JsonObject publicUser(JsonObject u) {
        return pick(u, "uid", "nickname", "avatar_url", "wechat_id", "register_time");
    }

    // ---------------------------------------------------------------------------------------
    // Mask

    private JsonObject maskInfo(String type) {
        JsonObject m = data.getAsJsonObject("mask").getAsJsonObject(type);
        JsonObject r = new JsonObject();
        r.add("article_list", m.getAsJsonArray("article_list").deepCopy());
        r.add("focus_list", m.getAsJsonArray("focus_list").deepCopy());
        return r;
    }

    // ---------------------------------------------------------------------------------------
    // Umeng's update and feedback services, played on the main host

    /** The newest version in data ("update"), and whether it is newer than the asking app's version code. */
    private JsonObject updateCheck(int versionCode) {
        JsonObject r = data.getAsJsonObject("update").deepCopy();
        r.addProperty("update", r.get("version_code").getAsInt() > versionCode);
        return r;
    }

    /** Keeps the feedback in data ("feedbacks": [{content, time}]) and answers how many are kept. */
    private JsonPrimitive feedback(String content) {
        JsonObject rec = new JsonObject();
        rec.addProperty("content", content);
        rec.addProperty("time", now());
        data.getAsJsonArray("feedbacks").add(rec);
        return new JsonPrimitive(data.getAsJsonArray("feedbacks").size());
    }

    // ---------------------------------------------------------------------------------------
    // Non-API: uploads, pages, shop, images

    private void qiniu(HttpExchange ex, String path, byte[] body) throws IOException {
        if (path.equals("/qiniu/upload")) {
            Map<String, String> q = params(ex.getRequestURI().getRawQuery(), new byte[0], ex);
            String json;
            String bucket = q.get("bucket");
            String key = q.get("key");
            // Any non-empty bucket and key are accepted, and the raw body is kept in memory under
            // bucket/key. No upload token is asked for or checked, unlike Qiniu, which rejects
            // uploads that do not carry one.
            if (bucket == null || bucket.isEmpty() || key == null || key.isEmpty()) {
                json = envelope(500, new JsonPrimitive("缺少参数: bucket/key"));
            } else {
                synchronized (this) {
                    uploads.put(bucket + "/" + key, body);
                }
                JsonObject r = new JsonObject();
                r.addProperty("key", key);
                r.addProperty("url", BASE + "/qiniu/" + bucket + "/" + key);
                json = envelope(200, r);
            }
            send(ex, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
            return;
        }
        byte[] bytes;
        synchronized (this) {
            bytes = uploads.get(path.substring("/qiniu/".length()));
        }
        if (bytes == null) {
            send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
        } else {
            String type = path.endsWith(".png") ? "image/png" : path.endsWith(".jpg") || path.endsWith(".jpeg")
                    ? "image/jpeg" : "application/octet-stream";
            send(ex, 200, type, bytes);
        }
    }

    /** Plain HTML pages behind the URLs the data names (game play, Egret runtime, activity, share, article). */
    private static boolean isPage(String host, String path) {
        if (host.equals(MASK_HOST)) {
            return path.startsWith("/article/");
        }
        return host.equals(MAIN_HOST) && (path.startsWith("/game/") || path.startsWith("/egret/")
                || path.startsWith("/activity/") || path.startsWith("/share/"));
    }

    private void page(HttpExchange ex, String host, String path) throws IOException {
        String title = host + path;
        if (host.equals(MAIN_HOST) && !path.startsWith("/activity/")) {
            // /game/<id>/index.html, /egret/runtime/<id>, /share/<id>.html: titled with the game's name
            for (String part : path.split("/")) {
                String id = part.replace(".html", "");
                if (id.matches("\\d+")) {
                    try {
                        synchronized (this) {
                            title = game(Integer.parseInt(id)).get("name").getAsString();
                        }
                    } catch (Fail ignored) {
                        // unknown game: keep the path as title
                    }
                    break;
                }
            }
        }
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + escape(title)
                + "</title></head><body><h1>" + escape(title) + "</h1><p>" + escape(host + path) + "</p></body></html>";
        send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The shop's pay page. Billing stand-in: every order is unpaid. format=json answers {"paid":0}.
     * The page leads back to the game only by its link to ?pay_result=2 (failed, as the app reads it).
     */
    private void shop(HttpExchange ex, String path) throws IOException {
        Map<String, String> q = params(ex.getRequestURI().getRawQuery(), new byte[0], ex);
        if (!path.startsWith("/order_api/egret")) {
            send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
        } else if ("json".equals(q.get("format"))) {
            send(ex, 200, "application/json; charset=utf-8", "{\"paid\":0}".getBytes(StandardCharsets.UTF_8));
        } else {
            StringBuilder rows = new StringBuilder();
            for (Map.Entry<String, String> e : q.entrySet()) {
                rows.append("<li>").append(escape(e.getKey())).append(": ").append(escape(e.getValue())).append("</li>");
            }
            String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>订单支付</title></head><body>"
                    + "<h1>订单未支付</h1><p id=\"paid\" data-paid=\"0\">支付未完成（unpaid）</p><ul>" + rows
                    + "</ul><a id=\"back\" href=\"http://" + SHOP_HOST + "/order_api/egret/return?pay_result=2\">返回游戏</a>"
                    + "</body></html>";
            send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** A 32x32 solid-colour PNG whose colour comes from the path's hash. */
    static byte[] png(String name) throws IOException {
        int w = 32;
        int h = 32;
        int rgb = name.hashCode() & 0xffffff;
        byte[] raw = new byte[h * (1 + 3 * w)];
        for (int y = 0, i = 0; y < h; y++) {
            raw[i++] = 0;
            for (int x = 0; x < w; x++) {
                raw[i++] = (byte) (rgb >> 16);
                raw[i++] = (byte) (rgb >> 8);
                raw[i++] = (byte) rgb;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!deflater.finished()) {
            z.write(buf, 0, deflater.deflate(buf));
        }
        deflater.end();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        byte[] ihdr = {0, 0, 0, (byte) w, 0, 0, 0, (byte) h, 8, 2, 0, 0, 0};
        chunk(out, "IHDR", ihdr);
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] body) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        writeInt(out, body.length);
        out.write(t);
        out.write(body);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(body);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int v) {
        out.write(v >>> 24);
        out.write(v >>> 16);
        out.write(v >>> 8);
        out.write(v);
    }

    // ---------------------------------------------------------------------------------------
    // Helpers

    /** Query string and x-www-form-urlencoded body (UTF-8), the body winning on a clash. */
    private static Map<String, String> params(String rawQuery, byte[] body, HttpExchange ex) {
        Map<String, String> p = new LinkedHashMap<>();
        parseForm(rawQuery, p);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (body.length > 0 && (type == null || type.startsWith("application/x-www-form-urlencoded"))) {
            parseForm(new String(body, StandardCharsets.UTF_8), p);
        }
        return p;
    }

    private static void parseForm(String s, Map<String, String> p) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int i = pair.indexOf('=');
            try {
                String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), StandardCharsets.UTF_8);
                String v = i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8);
                p.put(k, v);
            } catch (IllegalArgumentException e) {
                throw new Fail(500, "参数格式错误: " + pair);
            }
        }
    }

    private static String required(Map<String, String> p, String key) {
        String v = p.get(key);
        if (v == null || v.isEmpty()) {
            throw new Fail(500, "缺少参数: " + key);
        }
        return v;
    }

    private static int intParam(Map<String, String> p, String key) {
        try {
            return Integer.parseInt(required(p, key).trim());
        } catch (NumberFormatException e) {
            throw new Fail(500, "参数错误: " + key);
        }
    }

    private static long longParam(Map<String, String> p, String key) {
        try {
            return Long.parseLong(required(p, key).trim());
        } catch (NumberFormatException e) {
            throw new Fail(500, "参数错误: " + key);
        }
    }

    private static JsonObject pick(JsonObject src, String... keys) {
        JsonObject out = new JsonObject();
        for (String k : keys) {
            if (src.has(k)) {
                out.add(k, src.get(k).deepCopy());
            }
        }
        return out;
    }

    private static String str(JsonObject o, String key) {
        return o == null || !o.has(key) || o.get(key).isJsonNull() ? null : o.get(key).getAsString();
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static String envelope(int code, JsonElement result) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.add("result", result);
        return new GsonBuilder().disableHtmlEscaping().create().toJson(o);
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static byte[] readAll(InputStream in) throws IOException {
        return in.readAllBytes();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }
}
