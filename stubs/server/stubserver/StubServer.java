// A replacement server for the app's remote hosts, for running the app under Robolectric here: reached through http.proxyHost/Port.
package stubserver;

import com.raltaria.common.data.util.CipherUtils;
import com.raltaria.common.data.util.Md5Utils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Answers the app's hosts from the data files in stubs/data (served files under stubs/data/files) and keeps what
 * the app reports in a state directory. Each route is one line in the constructor and one method.
 */
public final class StubServer {

    private static final String IMG = "http://img.gamestore.example/";
    private static final String DL = "http://downloads.example/";
    /** Key of CommonUtils.encodeParam, which encodes the stats reports. */
    private static final byte[] DAC_KEY = "PARAM_KEY_PLACEHOLDER".getBytes(StandardCharsets.US_ASCII);

    interface Route {
        void serve(Call c) throws Exception;
    }

    /** One request: its host, path, query and the groups of the path pattern. */
    static final class Call {
        HttpExchange ex;
        String host;
        String path;
        String rawQuery;
        Matcher match;
        final Map<String, String> query = new HashMap<>();
    }

    private final File data;
    private final File state;
    private final HttpServer http;
    private final List<Object[]> routes = new ArrayList<>();
    private final Map<String, int[]> failures = new HashMap<>();

    private StubServer(File data, File state) throws IOException {
        this.data = data;
        this.state = state;
        route("svrapi.vendor.example", "/v1/starting", this::starting);
        route("svrapi.vendor.example", "/v2/recommend", this::recommend);
        route("svrapi.vendor.example", "/optimize/check/search", this::boxSearch);
        route("api.vendor.example", "/app/app_speedcomparison.action", this::speedComparison);
        route("api.example", "/v1/sup-joysticks", this::joysticks);
        route("api.example", "/v1/topic/(\\d+)", this::topic);
        route("api.gamestore.example", "/v1/catalog", this::catalog);
        route("api.gamestore.example", "/v1/catalog/(\\d+)/games", this::catalogGames);
        route("api.gamestore.example", "/v1/detail/(\\d+)", this::detail);
        route("recommend.gamestore.example", "/api/1.0/recommend", this::similar);
        route("api.gamestore.example", "/store/appcheck.action", this::appCheck);
        route("api.gamestore.example", "/store/libgame_addgame.action", this::addGame);
        route("api.gameserver.example", "/v1/game/blackapp", this::blackApp);
        route("dac.stats.example", "/2.html", this::dac);
        route("1111.ip138.com", "/ic.asp", this::operator);
        route("downloads.example|download.speedtest.example", "/network/.+", this::speedTest);
        route("downloads.example", "/games/([\\w.-]+)", this::gameFile);
        route("img.gamestore.example", "/([\\w./-]+)", this::image);
        route("api.gamestore.example", "/app/update", this::appUpdate);
        route("api.gamestore.example", "/app/device_report", this::deviceReport);
        route("downloads.example", "/app/([\\w.-]+)", this::appFile);
        route("auth.example", "/v3/login/ex_(token_)?login.do", this::login);
        route("api.example", "/post/atv", this::wayPost);
        route("api.example", "/get/atv", this::wayGet);
        state.mkdirs();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            final Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        http.createContext("/", this::dispatch);
        http.start();
    }

    /** Starts the server on a free port of 127.0.0.1. */
    public static StubServer start(File dataDir, File stateDir) throws IOException {
        return new StubServer(dataDir, stateDir);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /**
     * Makes the next {@code times} requests to host+path (any path of the host when path is null) fail with
     * {@code status}; times -1 fails until called again with times 0.
     */
    public synchronized void failNext(String host, String path, int status, int times) {
        final String key = host + (path == null ? "" : path);
        if (times == 0) {
            failures.remove(key);
        } else {
            failures.put(key, new int[] {status, times});
        }
    }

    private synchronized int failure(String host, String path) {
        for (String key : new String[] {host + path, host}) {
            final int[] f = failures.get(key);
            if (f != null) {
                if (f[1] > 0 && --f[1] == 0) {
                    failures.remove(key);
                }
                return f[0];
            }
        }
        return 0;
    }

    private void route(String hosts, String path, Route route) {
        routes.add(new Object[] {Pattern.compile(hosts), Pattern.compile(path), route});
    }

    private void dispatch(HttpExchange ex) {
        try {
            final URI uri = ex.getRequestURI();
            final Call c = new Call();
            c.ex = ex;
            c.host = uri.getHost() != null ? uri.getHost()
                    : String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
            c.path = uri.getPath();
            c.rawQuery = uri.getRawQuery();
            if (c.rawQuery != null) {
                for (String pair : c.rawQuery.split("&")) {
                    final int eq = pair.indexOf('=');
                    if (eq > 0) {
                        c.query.put(pair.substring(0, eq), decode(pair.substring(eq + 1)));
                    }
                }
            }
            final int status = failure(c.host, c.path);
            if (status != 0) {
                send(ex, status, "text/plain", ("error " + status).getBytes(StandardCharsets.UTF_8));
                return;
            }
            for (Object[] r : routes) {
                c.match = ((Pattern) r[1]).matcher(c.path);
                if (((Pattern) r[0]).matcher(c.host).matches() && c.match.matches()) {
                    ((Route) r[2]).serve(c);
                    return;
                }
            }
            notFound(c);
        } catch (Exception e) {
            if (!(e instanceof IOException)) {
                e.printStackTrace();
            }
            try {
                send(ex, 500, "text/plain", new byte[0]);
            } catch (Exception ignored) {
                // the reply had already begun
            }
        } finally {
            ex.close();
        }
    }

    // ---- E1-E13: the app's JSON and XML calls

    private void starting(Call c) throws Exception {
        final String today = LocalDate.now().toString();
        final JSONArray out = new JSONArray();
        for (JSONObject s : list("splash.json")) {
            if (today.compareTo(s.getString("from")) >= 0 && today.compareTo(s.getString("to")) <= 0) {
                out.put(obj("id", s.getString("id"), "picture", IMG + s.getString("file"),
                        "md5", md5(file("img/" + s.getString("file")))));
            }
        }
        if (out.length() == 0) {
            notFound(c); // the client takes the first entry of the list
            return;
        }
        json(c, obj("code", 0, "message", "ok", "data", out));
    }

    private void recommend(Call c) throws Exception {
        final Map<Integer, JSONObject> games = byId("games.json", "gid");
        final Map<Integer, JSONObject> topics = byId("topics.json", "id");
        final JSONArray out = new JSONArray();
        for (JSONObject t : list("home_tiles.json")) {
            final int type = t.getInt("type");
            final JSONObject game = type == 0 ? games.get(t.getInt("gameid")) : null;
            final JSONObject topic = type == 10 ? topics.get(t.getInt("gameid")) : null;
            if ((type == 0 && game == null) || (type == 10 && topic == null)) {
                continue;
            }
            final JSONArray p = t.getJSONArray("position");
            out.put(obj("id", t.getInt("id"), "type", type, "gameid", t.optInt("gameid"),
                    "gametype", game != null ? game.getInt("gametype") : 0,
                    "title", game != null ? game.getString("gname") : topic != null ? topic.getString("title1")
                            : t.getString("title"),
                    "img", game != null ? IMG + game.getString("poster")
                            : topic != null ? IMG + topic.getString("background") : "",
                    "position", "[" + p.getInt(0) + ", " + p.getInt(1) + ", " + p.getInt(2) + ", " + p.getInt(3) + "]"));
        }
        json(c, obj("code", 0, "data", out));
    }

    private void boxSearch(Call c) throws Exception {
        final String model = c.query.get("promodel");
        if (model == null) {
            send(c.ex, 400, "text/plain", new byte[0]);
            return;
        }
        JSONObject box = null;
        for (JSONObject b : list("boxes.json")) {
            if (b.getString("promodel").equalsIgnoreCase(model) || (box == null && b.getString("promodel").equals("*"))) {
                box = b;
            }
        }
        if (box == null) {
            notFound(c);
            return;
        }
        // exactly one element with only the six keys: the parser skips nothing
        json(c, obj("code", 0, "message", "ok", "data", new JSONArray().put(obj(
                "platform", box.getString("platform"), "promodel", model, "proname", box.getString("proname"),
                "score", box.getDouble("score"), "id", box.getString("id"),
                "proposter", IMG + box.getString("poster")))));
    }

    private void speedComparison(Call c) throws Exception {
        final int speed;
        try {
            speed = Integer.parseInt(c.query.get("speedvalue"));
        } catch (NumberFormatException e) {
            send(c.ex, 400, "text/plain", new byte[0]);
            return;
        }
        synchronized (this) {
            final JSONArray stored = readState("speed_samples.json", new JSONArray());
            final JSONArray seed = new JSONArray(read("speed_samples.json"));
            int below = 0;
            for (JSONArray a : new JSONArray[] {seed, stored}) {
                for (int i = 0; i < a.length(); i++) {
                    below += a.getInt(i) < speed ? 1 : 0;
                }
            }
            final int total = seed.length() + stored.length();
            writeState("speed_samples.json", stored.put(speed).toString());
            json(c, obj("value", total == 0 ? 0 : Math.round(100f * below / total)));
        }
    }

    private void joysticks(Call c) throws Exception {
        final JSONArray out = new JSONArray();
        for (JSONObject j : list("joysticks.json")) {
            out.put(obj("id", j.getString("id"), "jname", j.getString("jname"), "jmodel", j.getString("jmodel"),
                    "jmfrs", j.getString("jmfrs"), "buyinfo", IMG + j.getString("image")));
        }
        json(c, obj("code", 0, "message", "ok", "data", out));
    }

    private void topic(Call c) throws Exception {
        final JSONObject t = byId("topics.json", "id").get(Integer.parseInt(c.match.group(1)));
        if (t == null) {
            notFound(c);
            return;
        }
        final Map<Integer, JSONObject> games = byId("games.json", "gid");
        final JSONObject d = obj("id", t.getInt("id"), "backgroud", IMG + t.getString("background"),
                "title1", t.getString("title1"), "title2", t.getString("title2"), "desc", t.getString("desc"));
        final JSONArray ids = t.getJSONArray("games");
        int slot = 1;
        for (int i = 0; i < ids.length() && slot <= 7; i++) {
            final JSONObject g = games.get(ids.getInt(i));
            if (g != null) {
                d.put("gid" + slot, g.getInt("gid")).put("gname" + slot, g.getString("gname"))
                        .put("gametype" + slot, String.valueOf(g.getInt("gametype")))
                        .put("gposter" + slot, IMG + g.getString("poster"));
                slot++;
            }
        }
        for (; slot <= 7; slot++) {
            d.put("gid" + slot, 0); // an absent slot would stay in the list as an empty game
        }
        json(c, obj("code", 0, "message", "ok", "data", d));
    }

    private void catalog(Call c) throws Exception {
        final List<JSONObject> games = list("games.json");
        final JSONArray out = new JSONArray();
        for (JSONObject cat : list("catalogs.json")) {
            out.put(obj("id", cat.getInt("id"), "cname", cat.getString("cname"),
                    "api", "/v1/catalog/" + cat.getInt("id") + "/games", "cid", cat.getInt("cid"),
                    "rcid", cat.getInt("rcid"), "count", inCatalog(games, cat.getInt("id")).size()));
        }
        json(c, obj("code", 0, "message", "ok", "data", out));
    }

    private void catalogGames(Call c) throws Exception {
        final JSONObject cat = byId("catalogs.json", "id").get(Integer.parseInt(c.match.group(1)));
        if (cat == null) {
            notFound(c);
            return;
        }
        final List<JSONObject> games = inCatalog(list("games.json"), cat.getInt("id"));
        final String sort = cat.getString("sort");
        games.sort(sort.equals("name") ? Comparator.comparing((JSONObject g) -> g.optString("gname"))
                : Comparator.comparingDouble((JSONObject g) -> -g.optDouble(sort)));
        final JSONArray out = new JSONArray();
        for (JSONObject g : games) {
            out.put(obj("gid", g.getInt("gid"), "gname", g.getString("gname"), "poster", IMG + g.getString("poster"),
                    "gametype", g.getInt("gametype"), "grade", g.getDouble("grade")));
        }
        json(c, obj("code", 0, "message", "ok", "data", out));
    }

    private void detail(Call c) throws Exception {
        final JSONObject g = byId("games.json", "gid").get(Integer.parseInt(c.match.group(1)));
        if (g == null) {
            notFound(c);
            return;
        }
        final File f = file("games/" + g.getString("file"));
        final JSONArray shots = g.getJSONArray("screenshots");
        final StringBuilder screenshot = new StringBuilder("[");
        for (int i = 0; i < shots.length(); i++) {
            // quoted, comma-joined, no spaces: the parser cuts the string by position
            screenshot.append(i > 0 ? "," : "").append('"').append(IMG).append(shots.getString(i)).append('"');
        }
        final Map<Integer, JSONObject> cats = byId("catalogs.json", "id");
        json(c, obj("code", 0, "message", "ok", "data", obj("id", g.getInt("gid"), "gid", g.getInt("gid"),
                "gname", g.getString("gname"), "packagename", g.getString("packagename"),
                "versioncode", g.getInt("versioncode"), "versionname", g.getString("versionname"),
                "md5", md5(f), "size", f.length(), "downloadurl", DL + "games/" + g.getString("file"),
                "poster", IMG + g.getString("poster"), "grade", g.getDouble("grade"), "author", g.getString("author"),
                "downloadtimes", g.getLong("downloadtimes"), "gametype", g.getInt("gametype"),
                "gamecatalog", cats.get(g.getJSONArray("catalogs").getInt(0)).getString("cname"),
                "language", g.getString("language"), "osversion", g.getString("osversion"),
                "updatetime", g.getString("updatetime"), "describe", g.getString("describe"),
                "backgroud", IMG + g.getString("background"), "screenshot", screenshot.append(']').toString())));
    }

    /** Similar games: those sharing a category or the control type, most shared categories first, then grade. */
    private void similar(Call c) throws Exception {
        final JSONObject game = byId("games.json", "gid").get(parseInt(c.query.get("video"), -1));
        final List<JSONObject> ranked = new ArrayList<>();
        final Map<Integer, Integer> shared = new HashMap<>();
        for (JSONObject g : game == null ? new ArrayList<JSONObject>() : list("games.json")) {
            int n = 0;
            for (int i = 0; i < g.getJSONArray("catalogs").length(); i++) {
                n += inCatalog(game, g.getJSONArray("catalogs").getInt(i)) ? 1 : 0;
            }
            if (g.getInt("gid") != game.getInt("gid") && (n > 0 || g.getInt("gametype") == game.getInt("gametype"))) {
                shared.put(g.getInt("gid"), n);
                ranked.add(g);
            }
        }
        ranked.sort(Comparator.comparingInt((JSONObject g) -> -shared.get(g.optInt("gid")))
                .thenComparingDouble(g -> -g.optDouble("grade")));
        final StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<result><items>");
        for (JSONObject g : ranked.subList(0, Math.min(ranked.size(), parseInt(c.query.get("num"), 4)))) {
            xml.append("<item><id>").append(g.getInt("gid")).append("</id><title>")
                    .append(g.getString("gname").replace("&", "&amp;").replace("<", "&lt;"))
                    .append("</title><coverPic>").append(g.getString("poster")).append("</coverPic></item>");
        }
        send(c.ex, 200, "text/xml; charset=utf-8", xml.append("</items></result>").toString()
                .getBytes(StandardCharsets.UTF_8));
    }

    /** Game (message 2), video app (1) or unknown (0); only "message" and "data", every value a string. */
    private void appCheck(Call c) throws Exception {
        final String pkg = c.query.get("packagename");
        for (JSONObject g : list("games.json")) {
            if (g.getString("packagename").equals(pkg)) {
                json(c, obj("message", 2, "data", new JSONArray().put(obj("packagename", pkg,
                        "appname", g.getString("gname"), "sign", signature(file("games/" + g.getString("file"))),
                        "vercode", String.valueOf(g.getInt("versioncode")), "gid", String.valueOf(g.getInt("gid")),
                        "gametype", String.valueOf(g.getInt("gametype")), "iconurl", IMG + g.getString("icon")))));
                return;
            }
        }
        for (JSONObject v : list("video_apps.json")) {
            if (v.getString("packagename").equals(pkg)) {
                final JSONObject d = new JSONObject();
                for (String k : new String[] {"packagename", "appname", "id", "apptype", "datarate", "testlink1",
                        "testlink2"}) {
                    d.put(k, v.getString(k));
                }
                json(c, obj("message", 1, "data", new JSONArray().put(d)));
                return;
            }
        }
        json(c, obj("message", 0, "data", new JSONArray()));
    }

    /** Stores the reported unknown game in state/addgame.json, counting repeated reports. */
    private void addGame(Call c) throws Exception {
        final String pkg = c.query.get("packagename");
        if (pkg == null || pkg.isEmpty()) {
            send(c.ex, 400, "text/plain", new byte[0]);
            return;
        }
        synchronized (this) {
            final JSONObject all = readState("addgame.json", new JSONObject());
            final JSONObject old = all.optJSONObject(pkg);
            all.put(pkg, obj("packagename", pkg, "sign", c.query.get("sign"), "vercode", c.query.get("vercode"),
                    "appname", c.query.get("appname"), "count", old == null ? 1 : old.getInt("count") + 1));
            writeState("addgame.json", all.toString(1));
        }
        json(c, obj("code", 0, "message", "ok"));
    }

    private void blackApp(Call c) throws Exception {
        final Map<Integer, JSONObject> cats = byId("catalogs.json", "id");
        final int count = parseInt(c.query.get("count"), Integer.MAX_VALUE);
        final JSONArray out = new JSONArray();
        for (JSONObject g : list("games.json")) {
            if (out.length() < count) {
                out.put(obj("packagename", g.getString("packagename"), "appname", g.getString("gname"),
                        "appcatalog", cats.get(g.getJSONArray("catalogs").getInt(0)).getString("cname"),
                        "gid", g.getInt("gid")));
            }
        }
        json(c, obj("code", 0, "message", "ok", "data", out));
    }

    // ---- E17-E21: stats, operator page, speed test, game files, images

    /** Decodes a stats report (Base64, then minus the key byte by byte, UTF-8) and appends its fields to state/dac.jsonl. */
    private void dac(Call c) throws Exception {
        if (c.rawQuery == null || c.rawQuery.isEmpty()) {
            send(c.ex, 400, "text/plain", new byte[0]);
            return;
        }
        final byte[] b = Base64.getMimeDecoder().decode(c.rawQuery);
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) (b[i] - DAC_KEY[i % DAC_KEY.length]);
        }
        final JSONObject fields = new JSONObject();
        for (String pair : new String(b, StandardCharsets.UTF_8).split("&")) {
            final int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        synchronized (this) {
            try (FileWriter w = new FileWriter(new File(state, "dac.jsonl"), StandardCharsets.UTF_8, true)) {
                w.write(fields + "\n");
            }
        }
        send(c.ex, 200, "text/plain", "ok".getBytes(StandardCharsets.UTF_8));
    }

    /** The operator page, in GBK, for the client's IPv4 address looked up in ip_operators.json. */
    private void operator(Call c) throws Exception {
        final byte[] a = c.ex.getRemoteAddress().getAddress().getAddress();
        final long ip = a.length == 4 ? ((a[0] & 0xffL) << 24 | (a[1] & 0xff) << 16 | (a[2] & 0xff) << 8 | (a[3] & 0xff)) : 0;
        for (JSONObject e : list("ip_operators.json")) {
            final String[] cidr = e.getString("cidr").split("/");
            final byte[] n = java.net.InetAddress.getByName(cidr[0]).getAddress();
            final long net = (n[0] & 0xffL) << 24 | (n[1] & 0xff) << 16 | (n[2] & 0xff) << 8 | (n[3] & 0xff);
            final long mask = (0xffffffffL << (32 - Integer.parseInt(cidr[1]))) & 0xffffffffL;
            if ((ip & mask) == (net & mask)) {
                final String page = "<html><head><title>您的IP地址</title></head><body><center>您的IP是：["
                        + c.ex.getRemoteAddress().getAddress().getHostAddress() + "] 来自：" + e.getString("region")
                        + " " + e.getString("operator") + "</center></body></html>";
                send(c.ex, 200, "text/html; charset=gb2312", page.getBytes("GBK"));
                return;
            }
        }
        notFound(c);
    }

    /** A steady body of config's speedtest_bytes, sent at speedtest_kbps KiB/s. */
    private void speedTest(Call c) throws Exception {
        final JSONObject config = new JSONObject(read("config.json"));
        final long size = config.getLong("speedtest_bytes");
        final int seed = c.path.hashCode();
        c.ex.getResponseHeaders().set("Content-Type", "application/zip");
        c.ex.sendResponseHeaders(200, size);
        stream(c.ex, new InputStream() {
            private long i;

            @Override
            public int read() {
                return (int) (i++ * 31 + seed) & 0xff;
            }
        }, size, config.getInt("speedtest_kbps"));
    }

    /**
     * A game file, at config's game_kbps KiB/s or its game's kbps; {@code Range: bytes=N-} (or N-M) gets 206 with that
     * part, so a paused download resumes.
     */
    private void gameFile(Call c) throws Exception {
        final File f = file("games/" + c.match.group(1));
        if (!f.isFile()) {
            notFound(c);
            return;
        }
        final long length = f.length();
        long from = 0;
        long to = length - 1;
        final String range = c.ex.getRequestHeaders().getFirst("Range");
        final Matcher m = range == null ? null : Pattern.compile("bytes=(\\d+)-(\\d*)").matcher(range.trim());
        if (m != null && m.matches()) {
            from = Long.parseLong(m.group(1));
            to = m.group(2).isEmpty() ? to : Math.min(to, Long.parseLong(m.group(2)));
            if (from >= length || from > to) {
                c.ex.getResponseHeaders().set("Content-Range", "bytes */" + length);
                send(c.ex, 416, "text/plain", new byte[0]);
                return;
            }
            c.ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + length);
        }
        c.ex.getResponseHeaders().set("Content-Type", f.getName().endsWith(".apk")
                ? "application/vnd.android.package-archive" : "application/zip");
        c.ex.sendResponseHeaders(m != null && m.matches() ? 206 : 200, to - from + 1);
        try (InputStream in = new FileInputStream(f)) {
            in.skip(from);
            double kbps = new JSONObject(read("config.json")).getInt("game_kbps");
            for (JSONObject g : list("games.json")) {
                if (g.getString("file").equals(f.getName())) {
                    kbps = g.optDouble("kbps", kbps); // a game of its own rate
                }
            }
            stream(c.ex, in, to - from + 1, kbps);
        }
    }

    /** An image; the client's derived names (poster-s.png, shot-max.png) get the image they derive from. */
    private void image(Call c) throws Exception {
        String path = c.match.group(1);
        if (!file("img/" + path).isFile()) {
            path = path.replaceFirst("-(s|max)(\\.\\w+)$", "$2");
        }
        final File f = file("img/" + path);
        if (path.contains("..") || !f.isFile()) {
            notFound(c);
            return;
        }
        send(c.ex, 200, path.endsWith(".png") ? "image/png" : "image/jpeg", Files.readAllBytes(f.toPath()));
    }

    // ---- E23: the app's self-update

    /** The newest release of the package newer than vercode, with md5 and size of its APK; 404 when there is none. */
    private void appUpdate(Call c) throws Exception {
        JSONObject newest = null;
        for (JSONObject r : list("releases.json")) {
            if (r.getString("packagename").equals(c.query.get("package"))
                    && r.getInt("versioncode") > parseInt(c.query.get("vercode"), 0)
                    && (newest == null || r.getInt("versioncode") > newest.getInt("versioncode"))) {
                newest = r;
            }
        }
        if (newest == null) {
            notFound(c);
            return;
        }
        final File f = file("app/" + newest.getString("file"));
        json(c, obj("code", 0, "message", "ok", "data", obj("versioncode", newest.getInt("versioncode"),
                "versionname", newest.getString("versionname"), "updatelog", newest.getString("updatelog"),
                "updatemodel", newest.getInt("updatemodel"), "status", newest.getInt("status"),
                "url", DL + "app/" + f.getName(), "md5", md5(f), "size", f.length())));
    }

    /** The daily device report, kept in device_reports.jsonl; answered like the update check. */
    private void deviceReport(Call c) throws Exception {
        synchronized (this) {
            try (FileWriter w = new FileWriter(new File(state, "device_reports.jsonl"), StandardCharsets.UTF_8, true)) {
                w.write(new JSONObject(c.query).put("received_at", LocalDate.now().toString()) + "\n");
            }
        }
        appUpdate(c);
    }

    private void appFile(Call c) throws Exception {
        final File f = file("app/" + c.match.group(1));
        if (!f.isFile()) {
            notFound(c);
            return;
        }
        send(c.ex, 200, "application/vnd.android.package-archive", Files.readAllBytes(f.toPath()));
    }

    // ---- E14-E16: sign-in stand-in, usage counters, front-end config

    /**
     * Sign-in stand-in: a name and password checked against accounts.json (sha256 of salt + password) get a new token,
     * kept in state/tokens.json, which ex_token_login accepts again; a refusal is a positive errorCode and a message.
     */
    private void login(Call c) throws Exception {
        final boolean byToken = c.match.group(1) != null;
        final String name = c.query.get("username");
        final String secret = c.query.get(byToken ? "token" : "password");
        JSONObject account = null;
        for (JSONObject a : list("accounts.json")) {
            account = a.getString("username").equals(name) ? a : account;
        }
        synchronized (this) {
            final JSONObject tokens = readState("tokens.json", new JSONObject());
            if (name == null || secret == null) {
                json(c, obj("errorCode", 1002, "message", "缺少参数"));
            } else if (account == null || !(byToken ? secret.equals(tokens.optString(name, null))
                    : hex(MessageDigest.getInstance("SHA-256").digest((account.getString("salt") + secret)
                            .getBytes(StandardCharsets.UTF_8)), "%02x").equals(account.getString("hash")))) {
                json(c, obj("errorCode", byToken ? 1003 : 1001, "message", byToken ? "登录已失效，请重新登录" : "用户名或密码错误"));
            } else {
                final String token = byToken ? secret : UUID.randomUUID().toString().replace("-", "");
                writeState("tokens.json", tokens.put(name, token).toString(1));
                final String expiry = account.getString("vip_expiry");
                json(c, obj("errorCode", 0, "message", "ok", "result", obj("token", token,
                        "userprofile", obj("username", name, "nickname", account.getString("nickname")),
                        "vipinfo", obj("viptype", account.getInt("viptype"), "isyearvip", account.getInt("isyearvip"),
                                "validdate", expiry, "isvalid", expiry.compareTo(LocalDate.now().toString()) >= 0 ? 1 : 0))));
            }
        }
    }

    /** The usage counters: md5 checked, data decrypted with the app's CipherUtils, each user's counters added up in state/way_counters.json. */
    private void wayPost(Call c) throws Exception {
        final Map<String, String> form = new HashMap<>();
        for (String pair : new String(c.ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            final int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(pair.substring(0, eq), decode(pair.substring(eq + 1)));
            }
        }
        final String data = form.get("data");
        if (data == null || !Md5Utils.md5(data + form.get("time") + new JSONObject(read("way_config.json")).getString("salt")).equals(form.get("md5"))) {
            send(c.ex, 403, "text/plain", new byte[0]);
            return;
        }
        final JSONArray users = new JSONArray(CipherUtils.decrypt(data, parseInt(form.get("index"), 0)));
        synchronized (this) {
            final JSONObject all = readState("way_counters.json", new JSONObject());
            for (int i = 0; i < users.length(); i++) {
                final JSONObject u = users.getJSONObject(i);
                final String who = u.has("username") ? u.getString("username") : "device:" + u.getString("devicecode");
                final JSONObject sums = all.has(who) ? all.getJSONObject(who) : new JSONObject();
                for (java.util.Iterator<String> k = u.keys(); k.hasNext(); ) {
                    final String key = k.next();
                    if (!key.equals("username") && !key.equals("devicecode")) {
                        sums.put(key, sums.optInt(key) + u.getInt(key));
                    }
                }
                all.put(who, sums);
            }
            writeState("way_counters.json", all.toString(1));
        }
        json(c, obj("code", 0));
    }

    /** The front-end config: md5 checked; the user's, else the device's, else the default entry of way_config.json with the time, encrypted with the request's index. */
    private void wayGet(Call c) throws Exception {
        final JSONObject config = new JSONObject(read("way_config.json"));
        final String ustr = c.query.getOrDefault("ustr", "");
        final String dstr = c.query.getOrDefault("dstr", "");
        final int index = parseInt(c.query.get("index"), 0);
        if (!Md5Utils.md5(ustr + dstr + config.getString("salt")).equals(c.query.get("md5"))) {
            send(c.ex, 403, "text/plain", new byte[0]);
            return;
        }
        final String user = ustr.isEmpty() ? "" : decode(CipherUtils.decrypt(ustr, index));
        final String device = dstr.isEmpty() ? "" : decode(CipherUtils.decrypt(dstr, index));
        final JSONObject users = config.getJSONObject("users");
        final JSONObject devices = config.getJSONObject("devices");
        final JSONObject entry = users.has(user) ? users.getJSONObject(user)
                : devices.has(device) ? devices.getJSONObject(device) : config.getJSONObject("default");
        send(c.ex, 200, "text/plain; charset=utf-8", CipherUtils.encrypt(entry.put("time", System.currentTimeMillis()).toString(), index)
                .getBytes(StandardCharsets.UTF_8));
    }

    // ---- helpers

    private static void stream(HttpExchange ex, InputStream in, long length, double kbps) throws Exception {
        final OutputStream out = ex.getResponseBody();
        final byte[] buf = new byte[kbps > 0 ? (int) Math.max(1024, kbps * 1024 / 10) : 65536];
        for (long left = length; left > 0; ) {
            final int n = in.read(buf, 0, (int) Math.min(buf.length, left));
            if (n < 0) {
                break;
            }
            out.write(buf, 0, n);
            left -= n;
            if (kbps > 0) {
                out.flush();
                Thread.sleep(Math.round(buf.length / kbps / 1.024)); // 100 ms a piece, longer below 10 KiB/s
            }
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        ex.getResponseBody().write(body);
    }

    private static void json(Call c, JSONObject reply) throws IOException {
        send(c.ex, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void notFound(Call c) throws IOException {
        send(c.ex, 404, "text/plain", ("no " + c.host + c.path).getBytes(StandardCharsets.UTF_8));
    }

    private static JSONObject obj(Object... keyValues) throws Exception {
        final JSONObject o = new JSONObject();
        for (int i = 0; i < keyValues.length; i += 2) {
            o.put((String) keyValues[i], keyValues[i + 1]);
        }
        return o;
    }

    private File file(String path) {
        return new File(data, "files/" + path);
    }

    private String read(String name) throws IOException {
        return new String(Files.readAllBytes(new File(data, name).toPath()), StandardCharsets.UTF_8);
    }

    private List<JSONObject> list(String name) throws Exception {
        final JSONArray a = new JSONArray(read(name));
        final List<JSONObject> out = new ArrayList<>();
        for (int i = 0; i < a.length(); i++) {
            out.add(a.getJSONObject(i));
        }
        return out;
    }

    private Map<Integer, JSONObject> byId(String name, String key) throws Exception {
        final Map<Integer, JSONObject> out = new LinkedHashMap<>();
        for (JSONObject o : list(name)) {
            out.put(o.getInt(key), o);
        }
        return out;
    }

    private static List<JSONObject> inCatalog(List<JSONObject> games, int catalog) throws Exception {
        final List<JSONObject> out = new ArrayList<>();
        for (JSONObject g : games) {
            if (inCatalog(g, catalog)) {
                out.add(g);
            }
        }
        return out;
    }

    private static boolean inCatalog(JSONObject game, int catalog) throws Exception {
        final JSONArray cats = game.getJSONArray("catalogs");
        for (int i = 0; i < cats.length(); i++) {
            if (cats.getInt(i) == catalog) {
                return true;
            }
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    private <T> T readState(String name, T empty) throws Exception {
        final File f = new File(state, name);
        if (!f.isFile()) {
            return empty;
        }
        final String text = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
        return (T) (empty instanceof JSONArray ? new JSONArray(text) : new JSONObject(text));
    }

    private void writeState(String name, String text) throws IOException {
        Files.write(new File(state, name).toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    private static String decode(String value) {
        try {
            return URLDecoder.decode(value, "UTF-8");
        } catch (Exception e) {
            return value; // values are often sent unencoded
        }
    }

    private static int parseInt(String value, int fallback) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** Lower-case hex MD5 of a file. */
    private static String md5(File f) throws Exception {
        return hex(MessageDigest.getInstance("MD5").digest(Files.readAllBytes(f.toPath())), "%02x");
    }

    /**
     * The app's signature fingerprint of the APK (or of the APK inside a zip game): upper-case MD5 of the
     * colon-separated hex of the signing certificate's public key, as CommonUtils.getPackageSignature computes it.
     */
    private static String signature(File f) throws Exception {
        try (InputStream in = new FileInputStream(f)) {
            return signature(new ZipInputStream(in));
        }
    }

    private static String signature(ZipInputStream zip) throws Exception {
        for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
            if (e.getName().endsWith(".apk")) {
                return signature(new ZipInputStream(new ByteArrayInputStream(zip.readAllBytes())));
            }
            if (e.getName().matches("META-INF/[^/]+\\.(RSA|DSA|EC)")) {
                final Certificate cert = CertificateFactory.getInstance("X.509").generateCertificates(zip)
                        .iterator().next();
                final String colonHex = hex(cert.getPublicKey().getEncoded(), "%02x:");
                return hex(MessageDigest.getInstance("MD5").digest(colonHex.substring(0, colonHex.length() - 1)
                        .getBytes(StandardCharsets.US_ASCII)), "%02X");
            }
        }
        return "";
    }

    private static String hex(byte[] bytes, String format) {
        final StringBuilder s = new StringBuilder();
        for (byte b : bytes) {
            s.append(String.format(format, b & 0xff));
        }
        return s.toString();
    }
}
