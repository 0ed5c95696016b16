/*
 * Stand-in for the app's servers, which cannot be had: the football backend
 * (http://backend.example:8080/d808_s/..., and its fallback address) and the lottery host
 * (http://lottery.example/appxoso/...). One loopback server answers them all by the request's
 * path, from the JSON files under /backend/ on the class path; dates in the data are days
 * relative to today. pointAppHere() makes it the JVM's HTTP proxy, so every http:// URL the app
 * names reaches it and no request leaves the machine.
 */
package com.syvevan.bongda26.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public final class BackendServer {
    private static final String BASE = "http://backend.example:8080/d808_s/";
    private static final String[] ODDS = {"Hdr", "Hdh", "Hda", "Ov", "Oe", "Ud"};
    private static final DateTimeFormatter SLASH = DateTimeFormatter.ofPattern("dd/MM/yyyy");
    private static final DateTimeFormatter DASH = DateTimeFormatter.ofPattern("dd-MM-yyyy");
    private static final Comparator<JsonObject> BY_DATE = Comparator.<JsonObject>comparingInt(m -> m.get("day").getAsInt())
            .thenComparing(m -> s(m, "time"));

    private final HttpServer server;
    private final Map<String, JsonObject> leagues = new LinkedHashMap<>(), teams = new LinkedHashMap<>(), matches = new LinkedHashMap<>();
    private final List<JsonObject> videos = new ArrayList<>(), draws = new ArrayList<>();
    private final JsonObject channels, version, regions;
    private final Map<String, Set<String>> reminders = new ConcurrentHashMap<>(), follows = new ConcurrentHashMap<>();
    private final Set<String> streams = new HashSet<>();

    private BackendServer() throws IOException {
        for (String f : new String[] {"leagues", "teams", "matches"}) {
            Map<String, JsonObject> into = f.equals("leagues") ? leagues : f.equals("teams") ? teams : matches;
            for (JsonElement e : load(f).getAsJsonArray()) into.put(s(e.getAsJsonObject(), "id"), e.getAsJsonObject());
        }
        load("videos").getAsJsonArray().forEach(e -> videos.add(e.getAsJsonObject()));
        JsonObject lottery = load("lottery").getAsJsonObject();
        lottery.getAsJsonArray("draws").forEach(e -> draws.add(e.getAsJsonObject()));
        regions = lottery.getAsJsonObject("regions");
        channels = load("channels").getAsJsonObject();
        version = load("version").getAsJsonObject();
        for (JsonElement e : channels.getAsJsonArray("channels")) {
            streams.add(streamName(s(e.getAsJsonObject(), "url")));
            e.getAsJsonObject().getAsJsonArray("links").forEach(l -> streams.add(streamName(l.getAsString())));
        }
        videos.forEach(v -> streams.add("v" + s(v, "id")));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
    }

    public static BackendServer start() throws IOException {
        BackendServer b = new BackendServer();
        b.server.start();
        return b;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Routes every http:// URL of this JVM through this server. */
    public void pointAppHere() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port()));
    }

    private static JsonElement load(String name) throws IOException {
        try (InputStreamReader r = new InputStreamReader(BackendServer.class.getResourceAsStream("/backend/" + name + ".json"), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(r);
        }
    }

    /** When a request last came in or was answered, for hosts that wait until all is answered. */
    public volatile long lastActive;

    private void handle(HttpExchange ex) throws IOException {
        lastActive = System.currentTimeMillis();
        String path = ex.getRequestURI().getPath(), type = "application/json; charset=utf-8";
        Map<String, String> q = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String p : raw.split("&")) {
                int i = p.indexOf('=');
                q.put(dec(i < 0 ? p : p.substring(0, i)), i < 0 ? "" : dec(p.substring(i + 1)));
            }
        }
        Object body;
        try {
            body = answer(path, q, ex);
        } catch (RuntimeException e) {
            System.err.println("backend: " + ex.getRequestURI() + ": " + e);
            body = null;
        }
        int status = body instanceof Integer ? (Integer) body : 200;
        byte[] bytes;
        if (body instanceof JsonElement) {
            bytes = new Gson().toJson((JsonElement) body).getBytes(StandardCharsets.UTF_8);
        } else if (body instanceof byte[]) {
            bytes = (byte[]) body;
            type = "image/png";
        } else if (body instanceof String) {
            bytes = ((String) body).getBytes(StandardCharsets.UTF_8);
            type = path.endsWith(".m3u8") ? "application/vnd.apple.mpegurl" : "text/html; charset=utf-8";
        } else {
            status = body == null ? 404 : status;
            bytes = ("{\"status\":" + status + "}").getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
        lastActive = System.currentTimeMillis();
    }

    /** A JsonElement, a PNG, a text, an HTTP status, or null for 404. */
    private Object answer(String path, Map<String, String> q, HttpExchange ex) {
        LocalDate today = LocalDate.now();
        switch (path) {
            case "/d808_s/match/result-v3": return results(q, today);
            case "/d808_s/match/detail": return detail(q, today);
            case "/d808_s/match/detail-team": return team(q, today);
            case "/d808_s/match/detail-page": return league(q, today);
            case "/d808_s/match/search": return search(q, today);
            case "/d808_s/match/league-popular-v1": return popular();
            case "/d808_s/channels/list-v3": return channels(q, today);
            case "/d808_s/channels/stream-by-id": return obj("link", streams.contains(q.get("channelId")) ? stream(q.get("channelId")) : "");
            case "/d808_s/channels/cookie-bongdaf": return cookie();
            case "/d808_s/user/schedule-match-v3": return schedule(reminders, matches, q, "matchID");
            case "/d808_s/user/schedule-team-v3": return schedule(follows, teams, q, "teamID");
            case "/d808_s/user/version-v1": return version;
            case "/appxoso/ket_qua_today.php": return lotteryToday(q.get("mien"), today);
            case "/appxoso/log_ket_qua.php": return lotteryLog(q, today);
        }
        String[] p = path.split("/");
        if (path.startsWith("/d808_s/img/") && p.length == 5 && p[4].endsWith(".png")) {
            String id = p[4].substring(0, p[4].length() - 4);
            JsonObject o = p[3].equals("league") ? leagues.get(id) : p[3].equals("team") ? teams.get(id)
                    : p[3].equals("video") ? find(videos, v -> s(v, "id").equals(id)) : null;
            if (o != null && o.has("match")) o = teams.get(s(matches.get(s(o, "match")), "home"));
            return o == null ? null : png(Integer.parseInt(s(o, "color"), 16));
        }
        if (path.startsWith("/d808_s/stream/") && p.length == 4 && p[3].endsWith(".m3u8") && streams.contains(p[3].replace(".m3u8", ""))) {
            return "#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:10\n#EXT-X-MEDIA-SEQUENCE:0\n"
                    + "#EXTINF:10.0,\nseg0.ts\n#EXTINF:10.0,\nseg1.ts\n#EXT-X-ENDLIST\n";
        }
        if (path.startsWith("/d808_s/channels/page/") && p.length == 5 && streams.contains("live_" + p[4])) {
            String cookie = ex.getRequestHeaders().getFirst("Cookie");
            for (JsonElement c : channels.getAsJsonArray("cookies")) {
                JsonObject o = c.getAsJsonObject();
                if (cookie == null || !cookie.contains(s(o, "name") + "=" + s(o, "value"))) return 403;
            }
            return "<html><body>\n<div id=\"player\"></div>\n<script>\njwplayer(\"player\").setup({\n  file: \"live_" + p[4]
                    + ".m3u8\",\n  width: \"100%\"\n});\n</script>\n</body></html>\n";
        }
        return null;
    }

    // ---- football ----

    private JsonObject match(JsonObject m, LocalDate today) {
        JsonObject l = leagues.get(s(m, "league")), h = teams.get(s(m, "home")), a = teams.get(s(m, "away"));
        int state = m.get("state").getAsInt(), week = m.get("week").getAsInt();
        String date = today.plusDays(m.get("day").getAsInt()).format(SLASH);
        JsonObject o = obj("matchID", s(m, "id"));
        o.addProperty("date", date);
        o.addProperty("time", s(m, "time"));
        o.addProperty("leagueID", s(l, "id"));
        o.addProperty("leagueLogo", img("league", l));
        o.addProperty("leagueNameVN", s(l, "name"));
        o.addProperty("homeID", s(h, "id"));
        o.addProperty("awayID", s(a, "id"));
        o.addProperty("homeName", s(h, "name"));
        o.addProperty("awayName", s(a, "name"));
        o.addProperty("homeLogo", img("team", h));
        o.addProperty("awayLogo", img("team", a));
        o.addProperty("matchState", state);
        o.addProperty("score", s(m, "score"));
        o.addProperty("matchPeriod", state == 0 ? s(m, "period") : state == 4 ? "FT" : "");
        o.addProperty("gameWeek", week == 0 ? "" : String.valueOf(week));
        if (m.has("odds")) o.add("Odds", odds(m));
        o.addProperty("codeVideoMatch", code());
        o.addProperty("hasTip", m.has("tip") ? 1 : 0);
        o.addProperty("upComing", date);
        o.addProperty("minutePlaying", s(m, "minute"));
        o.addProperty("minuteEx", m.has("extra") ? s(m, "extra") : "0");
        return o;
    }

    private static JsonArray odds(JsonObject m) {
        JsonArray out = new JsonArray();
        if (m.has("odds")) {
            for (JsonElement e : m.getAsJsonArray("odds")) {
                JsonObject o = new JsonObject();
                for (int i = 0; i < ODDS.length; i++) o.add(ODDS[i], e.getAsJsonArray().get(i));
                out.add(o);
            }
        }
        return out;
    }

    private List<JsonObject> select(Predicate<JsonObject> p, Comparator<JsonObject> order) {
        List<JsonObject> out = new ArrayList<>(matches.values().stream().filter(p).toList());
        out.sort(order);
        return out;
    }

    private JsonArray list(List<JsonObject> ms, LocalDate today) {
        JsonArray out = new JsonArray();
        ms.forEach(m -> out.add(match(m, today)));
        return out;
    }

    /** Matches sorted by league, then date: one MatchLeague per run of the same league. */
    private JsonArray grouped(List<JsonObject> ms, LocalDate today) {
        JsonArray out = new JsonArray();
        JsonObject group = null;
        for (JsonObject m : ms) {
            if (group == null || !s(group, "leagueId").equals(s(m, "league"))) {
                JsonObject l = leagues.get(s(m, "league"));
                group = obj("leagueName", s(l, "name"));
                group.addProperty("leagueLogo", img("league", l));
                group.addProperty("leagueId", s(l, "id"));
                group.add("dataMatch", new JsonArray());
                out.add(group);
            }
            group.getAsJsonArray("dataMatch").add(match(m, today));
        }
        return out;
    }

    private Comparator<JsonObject> byLeague() {
        List<String> order = new ArrayList<>(leagues.keySet());
        return Comparator.<JsonObject>comparingInt(m -> order.indexOf(s(m, "league"))).thenComparing(BY_DATE);
    }

    private JsonObject results(Map<String, String> q, LocalDate today) {
        int day = (int) (LocalDate.parse(q.get("date"), DASH).toEpochDay() - today.toEpochDay());
        int size = Integer.parseInt(q.getOrDefault("item", "10")), page = Integer.parseInt(q.get("page"));
        boolean live = "0".equals(q.get("status"));
        List<JsonObject> ms = select(m -> m.get("day").getAsInt() == day && (!live || state(m) == 0), byLeague());
        JsonObject o = new JsonObject();
        o.add("data", grouped(ms.subList(Math.min(page * size, ms.size()), Math.min(page * size + size, ms.size())), today));
        o.add("thongke", obj("dangda", String.valueOf(ms.stream().filter(m -> state(m) == 0).count())));
        return o;
    }

    private JsonObject detail(Map<String, String> q, LocalDate today) {
        JsonObject m = matches.get(q.get("id"));
        if (m == null) return null;
        String h = s(m, "home"), a = s(m, "away");
        boolean open = String.valueOf(code()).equals(q.get("code"));
        JsonObject o = new JsonObject();
        o.add("detail", match(m, today));
        o.add("odd", odds(m));
        o.add("video", open ? videos(v -> s(v, "match").equals(s(m, "id")), today) : new JsonArray());
        if (m.has("tip")) {
            JsonObject tip = obj("Tips", s(m, "tip"));
            tip.addProperty("ImageMap", "");
            tip.addProperty("Title", "Nhận định " + s(teams.get(h), "name") + " vs " + s(teams.get(a), "name"));
            o.add("tips", tip);
        }
        o.add("history", list(select(x -> x != m && state(x) == 4 && plays(x, h) && plays(x, a), BY_DATE.reversed()), today));
        o.add("statisticHome", record(h));
        o.add("statisticAway", record(a));
        o.add("matchHome", list(finished(h), today));
        o.add("matchAway", list(finished(a), today));
        return o;
    }

    private JsonObject team(Map<String, String> q, LocalDate today) {
        JsonObject t = teams.get(q.get("teamId"));
        if (t == null) return null;
        String id = s(t, "id");
        JsonObject o = new JsonObject();
        o.add("detail", teamDetail(t));
        o.add("LTD", list(select(m -> plays(m, id) && state(m) != 4, BY_DATE), today));
        o.add("KQ", list(finished(id), today));
        o.add("video", String.valueOf(code()).equals(q.get("code"))
                ? videos(v -> plays(matches.get(s(v, "match")), id), today) : new JsonArray());
        return o;
    }

    private JsonObject league(Map<String, String> q, LocalDate today) {
        JsonObject l = leagues.get(q.get("leagueId"));
        if (l == null) return null;
        String id = s(l, "id"), w = q.getOrDefault("gameWeek", "");
        int week = w.isEmpty() ? l.get("week").getAsInt() : Integer.parseInt(w);
        Predicate<JsonObject> in = m -> s(m, "league").equals(id);
        List<JsonObject> done = select(in.and(m -> state(m) == 4), BY_DATE.reversed());
        JsonObject d = new JsonObject();
        d.addProperty("GameWeek", week);
        d.addProperty("MaxGameWeek", l.get("maxWeek").getAsInt());
        JsonArray teamList = new JsonArray();
        Map<String, int[]> table = new LinkedHashMap<>();
        for (JsonObject t : teams.values()) {
            if (!matches.values().stream().filter(in).filter(m -> plays(m, s(t, "id"))).toList().isEmpty()) {
                teamList.add(teamDetail(t));
                table.put(s(t, "id"), new int[5]);
            }
        }
        for (JsonObject m : done) {
            int[] g = goals(m), h = table.get(s(m, "home")), a = table.get(s(m, "away"));
            tally(h, g[0], g[1]);
            tally(a, g[1], g[0]);
        }
        List<String> rankOrder = new ArrayList<>(table.keySet());
        rankOrder.sort(Comparator.<String>comparingInt(t -> -(3 * table.get(t)[0] + table.get(t)[1]))
                .thenComparingInt(t -> -(table.get(t)[3] - table.get(t)[4])).thenComparingInt(t -> -table.get(t)[3]));
        JsonArray rows = new JsonArray();
        for (String t : rankOrder) {
            int[] r = table.get(t);
            JsonObject row = obj("GroupID", "");
            row.addProperty("ID", String.valueOf(rows.size() + 1));
            row.addProperty("TeamID", t);
            row.addProperty("TeamName", s(teams.get(t), "name"));
            row.addProperty("Logo", img("team", teams.get(t)));
            row.addProperty("DataST", String.valueOf(r[0] + r[1] + r[2]));
            row.addProperty("DataT", String.valueOf(r[0]));
            row.addProperty("DataH", String.valueOf(r[1]));
            row.addProperty("DataB", String.valueOf(r[2]));
            row.addProperty("DataHS", String.valueOf(r[3] - r[4]));
            row.addProperty("DataD", String.valueOf(3 * r[0] + r[1]));
            row.addProperty("color", rows.size() == 0);
            rows.add(row);
        }
        JsonObject rank = obj("Title", s(l, "name"));
        rank.add("Data", rows);
        JsonArray ranks = new JsonArray();
        ranks.add(rank);
        JsonObject o = new JsonObject();
        o.add("rank", ranks);
        o.add("gameWeek", list(select(in.and(m -> m.get("week").getAsInt() == week), BY_DATE), today));
        o.add("detail", d);
        o.add("KQ", list(done, today));
        o.add("LTD", list(select(in.and(m -> state(m) != 4), BY_DATE), today));
        o.add("teams", teamList);
        return o;
    }

    /** r = {won, drawn, lost, for, against} */
    private static void tally(int[] r, int scored, int conceded) {
        r[scored > conceded ? 0 : scored == conceded ? 1 : 2]++;
        r[3] += scored;
        r[4] += conceded;
    }

    private JsonArray search(Map<String, String> q, LocalDate today) {
        String k = q.getOrDefault("keyword", "").trim().toLowerCase();
        if (k.isEmpty()) return new JsonArray();
        return grouped(select(m -> (s(teams.get(s(m, "home")), "name") + "\n" + s(teams.get(s(m, "away")), "name") + "\n"
                + s(leagues.get(s(m, "league")), "name")).toLowerCase().contains(k), byLeague()), today);
    }

    private JsonArray popular() {
        JsonArray out = new JsonArray();
        for (JsonObject l : leagues.values()) {
            if (l.get("popular").getAsBoolean()) {
                JsonObject o = obj("leagueLogo", img("league", l));
                o.addProperty("ID", s(l, "id"));
                o.addProperty("NAME", s(l, "name"));
                out.add(o);
            }
        }
        return out;
    }

    private List<JsonObject> finished(String team) {
        return select(m -> plays(m, team) && state(m) == 4, BY_DATE.reversed());
    }

    private JsonObject record(String team) {
        int[] r = new int[5];
        for (JsonObject m : finished(team)) {
            int[] g = goals(m);
            boolean home = s(m, "home").equals(team);
            tally(r, g[home ? 0 : 1], g[home ? 1 : 0]);
        }
        JsonObject o = new JsonObject();
        o.addProperty("thang", r[0]);
        o.addProperty("hoa", r[1]);
        o.addProperty("thua", r[2]);
        return o;
    }

    private JsonObject teamDetail(JsonObject t) {
        JsonObject o = obj("TeamID", s(t, "id"));
        o.addProperty("TeamName", s(t, "name"));
        o.addProperty("Logo", img("team", t));
        o.addProperty("Address", s(t, "address"));
        o.addProperty("Telephone", s(t, "phone"));
        o.addProperty("Email", s(t, "email"));
        o.addProperty("Url", s(t, "url"));
        o.addProperty("codeVideoMatch", code());
        return o;
    }

    private JsonArray videos(Predicate<JsonObject> p, LocalDate today) {
        JsonArray out = new JsonArray();
        for (JsonObject v : videos) {
            if (!p.test(v)) continue;
            JsonObject m = matches.get(s(v, "match"));
            JsonObject o = obj("UrlVideo", stream("v" + s(v, "id")));
            o.addProperty("Avatar", img("video", v));
            o.addProperty("ID", v.get("id").getAsInt());
            o.addProperty("EventName", s(v, "title") + ": " + s(teams.get(s(m, "home")), "name") + " " + s(m, "score")
                    + " " + s(teams.get(s(m, "away")), "name"));
            o.addProperty("CreateDate", today.plusDays(m.get("day").getAsInt()).format(SLASH));
            out.add(o);
        }
        return out;
    }

    private JsonObject schedule(Map<String, Set<String>> kept, Map<String, JsonObject> known, Map<String, String> q, String key) {
        String id = q.get(key), type = q.get("type");
        boolean ok = known.containsKey(id) && ("1".equals(type) || "0".equals(type));
        if (ok) {
            Set<String> ids = kept.computeIfAbsent(q.getOrDefault("device", ""), d -> ConcurrentHashMap.newKeySet());
            if (type.equals("1")) ids.add(id);
            else ids.remove(id);
        }
        JsonObject o = obj(key, id);
        o.addProperty("type", "1".equals(type) ? 1 : 0);
        o.addProperty("code", ok ? 0 : 1);
        return o;
    }

    // ---- channels ----

    private int code() {
        return channels.getAsJsonObject("info").get("code").getAsInt();
    }

    private JsonObject channels(Map<String, String> q, LocalDate today) {
        boolean open = String.valueOf(code()).equals(q.get("code"));
        JsonArray list = new JsonArray();
        for (JsonElement e : channels.getAsJsonArray("channels")) {
            JsonObject c = e.getAsJsonObject(), m = matches.get(s(c, "match"));
            JsonObject o = new JsonObject();
            o.add("id", c.get("id"));
            if (m != null) {
                LocalDate d = today.plusDays(m.get("day").getAsInt());
                o.addProperty("name", s(teams.get(s(m, "home")), "name") + " vs " + s(teams.get(s(m, "away")), "name"));
                o.addProperty("logo", state(m) == 0 ? "live" : "");
                o.addProperty("group", s(leagues.get(s(m, "league")), "name"));
                o.addProperty("time", s(m, "time"));
                o.addProperty("date", d.format(DateTimeFormatter.ofPattern("dd/MM")));
                o.addProperty("date_year", d.format(SLASH));
            } else {
                for (String k : new String[] {"name", "logo", "group", "time", "date", "date_year"}) o.addProperty(k, s(c, k));
            }
            o.addProperty("url", s(c, "url"));
            JsonArray links = new JsonArray();
            if (open) c.getAsJsonArray("links").forEach(l -> links.add(obj("url", l.getAsString())));
            o.add("links", links);
            o.addProperty("header", c.has("header") ? c.get("header").getAsInt() : 0);
            list.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("header", channels.get("header"));
        o.add("channels", list);
        o.add("info", channels.get("info"));
        return o;
    }

    private JsonObject cookie() {
        JsonObject o = obj("host", BASE + "stream/");
        o.addProperty("url", BASE + "channels/page/");
        o.addProperty("regex", "file:\\s*\"([^\"]+)\"");
        o.add("cookies", channels.get("cookies"));
        return o;
    }

    /** The name under /stream/ of a channel link: its key, or the file of a full URL. */
    private static String streamName(String url) {
        return url.startsWith("http") ? url.substring(url.lastIndexOf('/') + 1).replace(".m3u8", "") : url;
    }

    private static String stream(String name) {
        return BASE + "stream/" + name + ".m3u8";
    }

    // ---- lottery ----

    private String region(String province) {
        for (Map.Entry<String, JsonElement> r : regions.entrySet()) {
            for (JsonElement p : r.getValue().getAsJsonArray()) if (p.getAsString().equals(province)) return r.getKey();
        }
        return null;
    }

    /** Kqxs of one draw: numbers in prize order, heads and tails of their last two digits. */
    private JsonObject draw(JsonObject d, LocalDate today) {
        String[] n = s(d, "n").split(" ");
        int special = region(s(d, "p")).equals("mb") ? 0 : n.length - 1;
        JsonObject o = obj("matinh", s(d, "p"));
        JsonArray data = new JsonArray(), dau = new JsonArray(), dit = new JsonArray();
        for (String x : n) data.add(x);
        for (char digit = '0'; digit <= '9'; digit++) {
            List<String> heads = new ArrayList<>(), tails = new ArrayList<>();
            for (int i = 0; i < n.length; i++) {
                String two = n[i].substring(n[i].length() - 2), f = i == special ? "<b>%s</b>" : "%s";
                if (two.charAt(0) == digit) heads.add(String.format(f, two.charAt(1)));
                if (two.charAt(1) == digit) tails.add(String.format(f, two.charAt(0)));
            }
            heads.sort(Comparator.comparing(x -> x.replaceAll("\\D", "")));
            tails.sort(Comparator.comparing(x -> x.replaceAll("\\D", "")));
            dau.add(String.join(", ", heads));
            dit.add(String.join(", ", tails));
        }
        o.add("data", data);
        o.addProperty("ngay", today.plusDays(d.get("day").getAsInt()).format(DASH));
        o.add("dau", dau);
        o.add("dit", dit);
        return o;
    }

    /**
     * Three groups of [count, "nn"]: the 12 most and the 12 least frequent endings over the
     * province's draws up to this one, and the endings this draw holds more than once.
     */
    private JsonArray stats(JsonObject d) {
        Map<String, Integer> all = new TreeMap<>(), once = new TreeMap<>();
        for (int i = 0; i < 100; i++) all.put(String.format("%02d", i), 0);
        for (JsonObject x : draws) {
            if (!s(x, "p").equals(s(d, "p")) || x.get("day").getAsInt() > d.get("day").getAsInt()) continue;
            for (String n : s(x, "n").split(" ")) {
                all.merge(n.substring(n.length() - 2), 1, Integer::sum);
                if (x == d) once.merge(n.substring(n.length() - 2), 1, Integer::sum);
            }
        }
        List<String> order = new ArrayList<>(all.keySet());
        order.sort(Comparator.comparingInt(all::get));
        JsonArray max = new JsonArray(), min = new JsonArray(), twice = new JsonArray();
        for (int i = 0; i < 12; i++) {
            max.add(pair(all.get(order.get(99 - i)), order.get(99 - i)));
            min.add(pair(all.get(order.get(i)), order.get(i)));
        }
        once.forEach((k, v) -> {
            if (v > 1) twice.add(pair(v, k));
        });
        JsonArray out = new JsonArray();
        out.add(max);
        out.add(min);
        out.add(twice);
        return out;
    }

    private static JsonArray pair(int count, String two) {
        JsonArray p = new JsonArray();
        p.add(count);
        p.add(two);
        return p;
    }

    private JsonObject lotteryToday(String mien, LocalDate today) {
        if (mien == null || !regions.has(mien)) return null;
        List<JsonObject> ds = draws.stream().filter(d -> mien.equals(region(s(d, "p"))) && d.get("day").getAsInt() <= 0).toList();
        int last = ds.stream().mapToInt(d -> d.get("day").getAsInt()).max().orElse(1);
        JsonArray data = new JsonArray(), stats = new JsonArray();
        for (JsonObject d : ds) {
            if (d.get("day").getAsInt() != last) continue;
            data.add(draw(d, today));
            stats.add(stats(d));
        }
        if (data.isEmpty()) return null;
        if (mien.equals("mb")) {
            JsonObject o = data.get(0).getAsJsonObject();
            o.add("thongke1", stats.get(0));
            return o;
        }
        JsonObject o = new JsonObject();
        o.add("data", data);
        o.add("thongke1", stats);
        return o;
    }

    private JsonObject lotteryLog(Map<String, String> q, LocalDate today) {
        String p = q.get("matinh"), date = q.getOrDefault("date", "");
        if (region(p) == null) return null;
        long upTo = date.isEmpty() ? 0 : LocalDate.parse(date, DASH).toEpochDay() - today.toEpochDay();
        JsonArray dt = new JsonArray(), log = new JsonArray(), stats = new JsonArray();
        draws.stream().filter(d -> s(d, "p").equals(p) && d.get("day").getAsInt() <= upTo)
                .sorted(Comparator.comparingInt(d -> -d.get("day").getAsInt())).forEach(d -> {
                    dt.add(today.plusDays(d.get("day").getAsInt()).format(DASH));
                    log.add(draw(d, today));
                    stats.add(stats(d));
                });
        JsonObject o = new JsonObject();
        o.add("dt", dt);
        o.add("data_log", log);
        o.add("thongke3", stats);
        return o;
    }

    // ---- helpers ----

    private static String s(JsonObject o, String k) {
        return o == null || !o.has(k) ? "" : o.get(k).getAsString();
    }

    private static JsonObject obj(String k, String v) {
        JsonObject o = new JsonObject();
        o.addProperty(k, v);
        return o;
    }

    private static int state(JsonObject m) {
        return m.get("state").getAsInt();
    }

    private static boolean plays(JsonObject m, String team) {
        return s(m, "home").equals(team) || s(m, "away").equals(team);
    }

    private static int[] goals(JsonObject m) {
        String[] g = s(m, "score").split("-");
        return new int[] {Integer.parseInt(g[0].trim()), Integer.parseInt(g[1].trim())};
    }

    private static JsonObject find(List<JsonObject> l, Predicate<JsonObject> p) {
        return l.stream().filter(p).findFirst().orElse(null);
    }

    private static String img(String kind, JsonObject o) {
        return BASE + "img/" + kind + "/" + s(o, "id") + ".png";
    }

    private static String dec(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    /** A 32x32 PNG of one colour. */
    private static byte[] png(int rgb) {
        int n = 32;
        byte[] raw = new byte[n * (1 + 3 * n)];
        for (int i = 0; i < raw.length; i++) {
            int x = i % (1 + 3 * n);
            raw[i] = x == 0 ? 0 : (byte) (rgb >> (16 - 8 * ((x - 1) % 3)));
        }
        try {
            ByteArrayOutputStream z = new ByteArrayOutputStream(), out = new ByteArrayOutputStream();
            try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
                d.write(raw);
            }
            out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(n).putInt(n).put((byte) 8).put((byte) 2).array());
            chunk(out, "IDAT", z.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(t);
        out.write(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
