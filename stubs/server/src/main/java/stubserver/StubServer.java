// Stand-in for the app's backend (its own server cannot be had): answers the app's HTTP API
// from state in memory, seeded from stubs/server/data/seed.json, and serves the placeholder media
// of that folder under /media/.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class StubServer {

    private static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private static final Map<String, String> TYPES = Map.of("png", "image/png", "mp4", "video/mp4",
            "zip", "application/zip", "ttf", "font/ttf");

    private final HttpServer http;
    private final File dir;
    private final JsonObject db;
    private final Map<String, Function<Req, Object>> routes = new HashMap<>();
    private final Map<String, Integer> tokens = new HashMap<>();
    private final Map<String, Integer> smsCodes = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final Random random = new Random();
    private boolean nextPaid;
    private int nextId = 10000;

    /** Starts on the port given (0 or none: a free one) and prints it. */
    public static void main(String[] args) throws IOException {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("listening on " + server.port());
    }

    public static StubServer start(int port) throws IOException {
        return new StubServer(port);
    }

    private StubServer(int port) throws IOException {
        String prop = System.getProperty("stub.data.dir");
        File f = new File("stubs/server/data");
        dir = prop != null ? new File(prop) : f.isDirectory() ? f : new File("data");
        try (InputStream in = open("seed.json")) {
            db = GSON.fromJson(new InputStreamReader(in, UTF_8), JsonObject.class);
        }
        for (JsonObject p : objs(arr("posters"))) p.addProperty("poster_image", p.get("poster_image").toString());
        for (JsonObject b : objs(arr("bills"))) {
            LocalDate day = LocalDate.now().minusMonths(b.remove("months_ago").getAsInt()).withDayOfMonth(b.remove("day").getAsInt());
            b.addProperty("create_time", day.atTime(10, 0).atZone(ZoneId.systemDefault()).toEpochSecond());
        }
        routes();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The base URL to give the app's three host settings. */
    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
    }

    /** The SMS code last sent to the phone and not used yet, or null. */
    public synchronized Integer smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** Makes the next /pay/pay call a completed payment. */
    public synchronized void payNextPaid() {
        nextPaid = true;
    }

    static class Req {
        final Map<String, String> p = new HashMap<>();
        String host, token, fileName, msg = "操作成功";
        byte[] file;

        String s(String k) {
            String v = p.get(k);
            return v == null ? "" : v.trim();
        }

        int i(String k) {
            try {
                return Integer.parseInt(s(k));
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        double d(String k) {
            try {
                return Double.parseDouble(s(k));
            } catch (NumberFormatException e) {
                return Double.NaN;
            }
        }
    }

    /** An answer with code 0 and this message. */
    static class Fail extends RuntimeException {
        Fail(String msg) {
            super(msg);
        }
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/media/")) {
                media(ex, path);
                return;
            }
            JsonObject out = new JsonObject();
            try {
                Req r = new Req();
                String host = ex.getRequestHeaders().getFirst("Host");
                r.host = "http://" + (host != null ? host : "127.0.0.1:" + port());
                form(ex.getRequestURI().getRawQuery(), r.p);
                byte[] body = ex.getRequestBody().readAllBytes();
                String type = ex.getRequestHeaders().getFirst("Content-Type");
                if (type != null && type.startsWith("multipart/")) multipart(body, type, r);
                else form(new String(body, UTF_8), r.p);
                r.token = ex.getRequestHeaders().getFirst("token");
                if (r.token == null) r.token = r.p.get("token");
                Function<Req, Object> route = routes.get(path);
                if (route == null) throw new Fail("接口不存在: " + path);
                Object data = route.apply(r);
                out.addProperty("code", 1);
                out.addProperty("msg", r.msg);
                out.add("data", GSON.toJsonTree(data));
            } catch (RuntimeException e) {
                if (!(e instanceof Fail)) e.printStackTrace();
                out.addProperty("code", 0);
                out.addProperty("msg", e instanceof Fail ? e.getMessage() : "服务器错误: " + e);
                out.add("data", null);
            }
            send(ex, 200, "application/json; charset=utf-8", GSON.toJson(out).getBytes(UTF_8));
        } finally {
            ex.close();
        }
    }

    private void media(HttpExchange ex, String path) throws IOException {
        byte[] b = uploads.get(path);
        if (b == null && !path.contains("..")) {
            try (InputStream in = open(path.substring(1))) {
                if (in != null) b = in.readAllBytes();
            }
        }
        if (b == null) send(ex, 404, "text/plain", "not found".getBytes(UTF_8));
        else send(ex, 200, TYPES.getOrDefault(path.substring(path.lastIndexOf('.') + 1), "application/octet-stream"), b);
    }

    private static void send(HttpExchange ex, int code, String type, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        if (ex.getRequestMethod().equals("HEAD")) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(b.length));
            ex.sendResponseHeaders(code, -1);
            return;
        }
        ex.sendResponseHeaders(code, b.length);
        ex.getResponseBody().write(b);
    }

    /** A file of the data folder, or else the same name on the classpath. */
    private InputStream open(String rel) throws IOException {
        File f = new File(dir, rel);
        return f.isFile() ? new FileInputStream(f) : StubServer.class.getResourceAsStream("/" + rel);
    }

    private static void form(String s, Map<String, String> m) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            m.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), UTF_8), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), UTF_8));
        }
    }

    private static void multipart(byte[] b, String type, Req r) {
        byte[] sep = ("--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "")).getBytes(ISO_8859_1);
        int pos = indexOf(b, sep, 0);
        while (pos >= 0) {
            int start = pos + sep.length + 2, next = indexOf(b, sep, start);
            if (next < 0) break;
            int headEnd = indexOf(b, "\r\n\r\n".getBytes(ISO_8859_1), start);
            String head = new String(b, start, headEnd - start, UTF_8);
            byte[] content = Arrays.copyOfRange(b, headEnd + 4, next - 2);
            String fileName = attr(head, "filename");
            if (fileName != null) {
                r.fileName = fileName;
                r.file = content;
            } else r.p.put(attr(head, "name"), new String(content, UTF_8));
            pos = next;
        }
    }

    private static String attr(String head, String key) {
        Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] b, byte[] s, int from) {
        outer:
        for (int i = from; i <= b.length - s.length; i++) {
            for (int j = 0; j < s.length; j++) if (b[i + j] != s[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ---- state helpers

    private JsonArray arr(String key) {
        return db.getAsJsonArray(key);
    }

    private static List<JsonObject> objs(JsonArray a) {
        List<JsonObject> l = new ArrayList<>();
        if (a != null) for (JsonElement e : a) l.add(e.getAsJsonObject());
        return l;
    }

    private static List<JsonObject> where(JsonArray a, Predicate<JsonObject> test) {
        return objs(a).stream().filter(test).collect(Collectors.toList());
    }

    private static JsonObject find(JsonArray a, String key, Object value) {
        List<JsonObject> l = where(a, o -> o.has(key) && o.get(key).getAsString().equals(String.valueOf(value)));
        return l.isEmpty() ? null : l.get(0);
    }

    private static int id(JsonObject o) {
        return o.get("id").getAsInt();
    }

    private static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    private static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    /** Media paths in the data are relative; readers that load them as they are get this host in front. */
    private static String abs(Req r, String v) {
        return v == null || v.isEmpty() || v.startsWith("http") ? v : r.host + v;
    }

    private static JsonObject withAbs(Req r, JsonObject o, String... keys) {
        JsonObject c = o.deepCopy();
        for (String k : keys) if (c.has(k)) c.addProperty(k, abs(r, c.get(k).getAsString()));
        return c;
    }

    private JsonObject userOrNull(Req r) {
        Integer id = tokens.get(r.token);
        return id == null ? null : find(arr("users"), "id", id);
    }

    private JsonObject user(Req r) {
        JsonObject u = userOrNull(r);
        if (u == null) throw new Fail("请先登录");
        return u;
    }

    private void checkCode(String phone, String code) {
        Integer sent = smsCodes.get(phone);
        if (sent == null || !sent.toString().equals(code.replaceFirst("^0+(?=.)", ""))) throw new Fail("验证码错误");
        smsCodes.remove(phone);
    }

    private JsonObject poster(int id) {
        return find(arr("posters"), "id", id);
    }

    /** Posters as lists show them: cover as an absolute URL. */
    private List<JsonObject> posterViews(Req r, JsonArray ids) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement id : ids) l.add(withAbs(r, poster(id.getAsInt()), "poster_title_image"));
        return l;
    }

    private List<JsonObject> themes(Req r, boolean byWeight) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject t : objs(arr("themes"))) {
            List<JsonObject> posters = posterViews(r, t.getAsJsonArray("posters"));
            if (byWeight) posters.sort(Comparator.comparingInt(p -> -p.get("weight").getAsInt()));
            JsonObject o = new JsonObject();
            o.add("id", t.get("id"));
            o.add("theme_name", t.get("theme_name"));
            o.add("poster", GSON.toJsonTree(posters));
            l.add(o);
        }
        return l;
    }

    private JsonObject tab(int id) {
        for (JsonObject c : objs(arr("top_categories"))) {
            JsonObject t = find(c.getAsJsonArray("tabs"), "id", id);
            if (t != null) return t;
        }
        return null;
    }

    private List<JsonObject> modules(Req r, String type) {
        return objs(db.getAsJsonObject("modules").getAsJsonArray(type)).stream()
                .map(m -> withAbs(r, m, "source_file", "source_title_image")).collect(Collectors.toList());
    }

    private List<JsonObject> boxes(JsonObject u) {
        return where(arr("boxes"), b -> b.get("bind_user_id").getAsInt() == id(u));
    }

    private JsonObject box(JsonObject u, int id) {
        JsonObject b = find(arr("boxes"), "id", id);
        if (b == null || b.get("bind_user_id").getAsInt() != id(u)) throw new Fail("盒子不存在");
        return b;
    }

    private List<JsonObject> bills(JsonObject u) {
        return where(arr("bills"), b -> b.get("user_id").getAsInt() == id(u));
    }

    private double sum(List<JsonObject> bills, int sign) {
        double s = 0;
        for (JsonObject b : bills) {
            double a = b.get("amount").getAsDouble();
            if (a * sign > 0) s += a;
        }
        return round(Math.abs(s));
    }

    private void addBill(JsonObject u, String name, double amount, int type) {
        JsonObject b = new JsonObject();
        b.addProperty("id", nextId++);
        b.addProperty("user_id", id(u));
        b.addProperty("name", name);
        b.addProperty("amount", round(amount));
        b.addProperty("type", type);
        b.addProperty("remarks", "");
        b.addProperty("create_time", Instant.now().getEpochSecond());
        arr("bills").add(b);
    }

    // ---- endpoints

    private void routes() {
        routes.put("/auth/login", r -> {
            JsonObject u = find(arr("users"), "phone", r.s("phone"));
            if (u == null) throw new Fail("该手机号未注册");
            if (r.s("type").equals("1")) checkCode(r.s("phone"), r.s("code"));
            else if (!r.s("type").equals("2")) throw new Fail("暂不支持该登录方式");
            else if (!u.get("password").getAsString().equals(r.s("password"))) throw new Fail("密码错误");
            String token = UUID.randomUUID().toString().replace("-", "");
            tokens.put(token, id(u));
            r.msg = "登录成功";
            return Map.of("token", token);
        });
        routes.put("/auth/send_mail", r -> {
            if (!r.s("phone").matches("1\\d{10}")) throw new Fail("手机号格式不正确");
            int code = 100000 + random.nextInt(900000);
            smsCodes.put(r.s("phone"), code);
            System.out.println("[stub server] SMS code for " + r.s("phone") + ": " + code);
            r.msg = "验证码已发送";
            return null;
        });
        routes.put("/auth/check_phone", r -> {
            checkCode(r.s("phone"), r.s("code"));
            r.msg = "验证成功";
            return null;
        });
        routes.put("/auth/check_wx", r -> {
            throw new Fail("暂不支持微信绑定");
        });
        routes.put("/poster/poster_category", r -> objs(arr("top_categories")).stream().map(c -> {
            JsonObject o = new JsonObject();
            o.add("class_name", c.get("class_name"));
            o.addProperty("image", abs(r, c.get("image").getAsString()));
            return o;
        }).collect(Collectors.toList()));
        routes.put("/poster/poster_goods", r -> themes(r, false));
        routes.put("/index/active", r -> themes(r, true));
        routes.put("/poster/release", r -> r.i("font") == 1
                ? objs(arr("fonts")).stream().map(f -> withAbs(r, f, "font_file")).collect(Collectors.toList())
                : objs(db.getAsJsonObject("modules").getAsJsonArray(r.s("name"))));
        routes.put("/poster/source_list", r -> modules(r, r.s("type")));
        routes.put("/poster/poster_detail", r -> {
            JsonObject p = poster(r.i("poster_id"));
            if (p == null) throw new Fail("素材不存在");
            p.addProperty("visit_flowing", p.get("visit_flowing").getAsInt() + 1);
            JsonObject u = userOrNull(r), d = p.deepCopy();
            d.addProperty("is_collection", u != null && u.getAsJsonArray("favourites").contains(new JsonPrimitive(id(p))) ? 1 : 0);
            return d;
        });
        routes.put("/poster/collection", r -> {
            JsonArray fav = user(r).getAsJsonArray("favourites");
            if (poster(r.i("poster_id")) == null) throw new Fail("素材不存在");
            JsonPrimitive id = new JsonPrimitive(r.i("poster_id"));
            if (fav.remove(id)) r.msg = "取消收藏成功";
            else {
                fav.add(id);
                r.msg = "收藏成功";
            }
            return null;
        });
        routes.put("/poster/theme_search", r -> {
            String k = r.s("keyword").toLowerCase();
            return k.isEmpty() ? List.of() : where(arr("posters"), p -> (p.get("poster_name").getAsString() + " "
                    + p.get("key_word").getAsString() + " " + p.get("detail").getAsString() + " "
                    + p.get("theme").getAsString()).toLowerCase().contains(k));
        });
        routes.put("/index/theme_list", r -> {
            JsonObject t = find(arr("themes"), "id", r.i("theme_id"));
            return t == null ? List.of() : posterViews(r, t.getAsJsonArray("posters"));
        });
        routes.put("/poster/poster_class", r -> {
            JsonObject c = find(arr("top_categories"), "class_name", r.s("class_name"));
            return c == null ? List.of() : objs(c.getAsJsonArray("tabs")).stream().map(t -> {
                JsonObject o = new JsonObject();
                o.add("id", t.get("id"));
                o.add("class_name", t.get("class_name"));
                return o;
            }).collect(Collectors.toList());
        });
        routes.put("/poster/poster_class_list", r -> {
            JsonObject t = tab(r.i("id"));
            if (t == null) return List.of();
            List<JsonObject> l = posterViews(r, t.getAsJsonArray("posters"));
            l.sort(r.i("sort") == 2 ? Comparator.comparingInt(p -> -p.get("visit_flowing").getAsInt())
                    : Comparator.comparing((JsonObject p) -> p.get("create_time").getAsString()).reversed());
            return l;
        });
        routes.put("/index/banner", r -> objs(arr("banners")).stream().map(b -> withAbs(r, b, "banner_image")).collect(Collectors.toList()));

        routes.put("/box/bind_box", r -> {
            JsonObject u = user(r), b = find(arr("boxes"), "code", r.i("code"));
            if (b == null) throw new Fail("盒子码不存在");
            if (b.get("bind_user_id").getAsInt() != 0) throw new Fail("该盒子已被绑定");
            b.addProperty("bind_user_id", id(u));
            r.msg = "绑定成功";
            return null;
        });
        routes.put("/box/bind_box_list", r -> boxes(user(r)).stream().map(b -> {
            JsonObject o = b.deepCopy();
            o.remove("ads");
            return o;
        }).collect(Collectors.toList()));
        routes.put("/box/getOperation", r -> boxes(user(r)).stream().map(b -> {
            JsonObject o = b.deepCopy();
            o.add("data", GSON.toJsonTree(objs(o.getAsJsonArray("ads")).stream()
                    .map(a -> withAbs(r, a, "advert_title_image")).collect(Collectors.toList())));
            o.remove("ads");
            return o;
        }).collect(Collectors.toList()));
        routes.put("/box/set_equipment", r -> {
            JsonObject b = box(user(r), r.i("equipment_id"));
            switch (r.i("type")) {
                case 1:
                    if (r.s("name").isEmpty()) throw new Fail("名称不能为空");
                    b.addProperty("name", r.s("name"));
                    r.msg = "修改成功";
                    break;
                case 2:
                    b.addProperty("status", r.s("status").equals("0") ? 1 : 0);
                    r.msg = "设置成功";
                    break;
                case 3:
                    b.addProperty("bind_user_id", 0);
                    b.add("ads", new JsonArray());
                    r.msg = "解绑成功";
                    break;
                default:
                    throw new Fail("未知操作");
            }
            return null;
        });
        routes.put("/poster/poster_put", r -> {
            JsonObject u = user(r), b = box(u, r.i("equipment_id")), p = poster(r.i("poster_id")), w = find(arr("works"), "id", r.i("poster_id"));
            if (p == null && (w == null || w.get("user_id").getAsInt() != id(u))) throw new Fail("素材不存在");
            JsonObject ad = new JsonObject();
            ad.addProperty("id", nextId++);
            ad.add("advert_name", p != null ? p.get("poster_name") : w.get("advert_name"));
            ad.add("advert_title_image", p != null ? p.get("poster_title_image") : w.get("advert_title_image"));
            JsonArray ads = b.getAsJsonArray("ads");
            if (r.i("type") == 2) ads.add(ad);
            else {
                JsonObject old = find(ads, "id", r.s("user_advert_id"));
                if (r.i("type") != 1 || old == null) throw new Fail("请选择要替换的广告");
                ads.set(objs(ads).indexOf(old), ad);
            }
            r.msg = "投放成功";
            return null;
        });
        routes.put("/index/upload_img", r -> {
            user(r);
            if (r.file == null) throw new Fail("请选择文件");
            String path = "/media/upload/" + nextId++ + "_" + r.fileName.replaceAll("[^\\w.-]", "_");
            uploads.put(path, r.file);
            r.msg = "上传成功";
            return Map.of("image_url", abs(r, path));
        });
        routes.put("/poster/advert_save", r -> {
            JsonObject u = user(r), w = new JsonObject();
            if (r.s("advert_name").isEmpty()) throw new Fail("请输入作品名称");
            w.addProperty("id", nextId++);
            w.addProperty("user_id", id(u));
            for (String k : new String[]{"advert_name", "advert_title_image", "advert_image", "advert_video"}) w.addProperty(k, r.s(k));
            w.addProperty("create_time", now());
            arr("works").add(w);
            r.msg = "保存成功";
            return null;
        });
        routes.put("/poster/advert_list", r -> {
            JsonObject u = user(r);
            List<JsonObject> l = where(arr("works"), w -> w.get("user_id").getAsInt() == id(u)).stream()
                    .map(w -> withAbs(r, w, "advert_title_image")).collect(Collectors.toList());
            l.sort(Comparator.comparingInt(w -> -id(w)));
            return l;
        });

        routes.put("/auth/user_info", r -> {
            JsonObject o = withAbs(r, user(r), "user_image");
            o.remove("password");
            o.remove("favourites");
            return o;
        });
        routes.put("/auth/user_info_update", r -> {
            JsonObject u = user(r);
            boolean changed = false;
            for (String k : new String[]{"nick_name", "user_image", "shop_area"}) {
                if (r.s(k).isEmpty()) continue;
                u.addProperty(k, r.s(k));
                changed = true;
            }
            if (!changed) throw new Fail("没有要修改的内容");
            r.msg = "修改成功";
            return null;
        });
        routes.put("/auth/set_pass", r -> {
            JsonObject u = find(arr("users"), "phone", r.s("phone"));
            if (u == null) throw new Fail("该手机号未注册");
            if (r.s("password").isEmpty()) throw new Fail("密码不能为空");
            checkCode(r.s("phone"), r.s("code"));
            u.addProperty("password", r.s("password"));
            r.msg = "密码修改成功";
            return null;
        });
        routes.put("/poster/collection_list", r -> posterViews(r, user(r).getAsJsonArray("favourites")));

        routes.put("/member/adv_profit", r -> {
            JsonObject u = user(r), o = new JsonObject();
            o.add("equipmentList", GSON.toJsonTree(boxes(u).stream()
                    .map(b -> Map.of("name", b.get("name").getAsString(), "code", b.get("equipment_code").getAsString()))
                    .collect(Collectors.toList())));
            o.add("advList", GSON.toJsonTree(where(arr("placements"), p -> p.get("users_id").getAsInt() == id(u)).stream().map(p -> {
                JsonObject a = new JsonObject(), b = find(arr("boxes"), "code", p.get("code").getAsString());
                double settled = 0, pending = 0;
                for (JsonObject e : where(arr("earnings"), e -> e.get("placement_id").getAsInt() == id(p))) {
                    if (e.get("settled").getAsBoolean()) settled += e.get("amount").getAsDouble();
                    else pending += e.get("amount").getAsDouble();
                }
                a.add("id", p.get("id"));
                a.addProperty("advert_title_image", abs(r, p.get("image_image").getAsString()));
                a.add("advert_name", p.get("name"));
                a.addProperty("cumulativeMoney", round(settled));
                a.addProperty("estimateMoney", round(pending));
                a.addProperty("equipment_id", b == null ? 0 : id(b));
                return a;
            }).collect(Collectors.toList())));
            return o;
        });
        routes.put("/member/billList", r -> {
            JsonObject u = user(r), o = new JsonObject();
            YearMonth month;
            try {
                month = YearMonth.parse(r.s("dates"));
            } catch (RuntimeException e) {
                throw new Fail("日期格式不正确");
            }
            List<JsonObject> l = bills(u).stream().filter(b -> YearMonth.from(Instant.ofEpochSecond(
                    b.get("create_time").getAsLong()).atZone(ZoneId.systemDefault())).equals(month)).collect(Collectors.toList());
            o.addProperty("profit", sum(l, 1));
            o.addProperty("loss", sum(l, -1));
            int type = r.i("type");
            o.add("data", GSON.toJsonTree(l.stream().filter(b -> type == 0 || b.get("type").getAsInt() == type)
                    .sorted(Comparator.comparingLong(b -> -b.get("create_time").getAsLong())).map(b -> {
                        JsonObject c = b.deepCopy();
                        c.addProperty("money", String.format(Locale.ROOT, "%+.2f", b.get("amount").getAsDouble()));
                        return c;
                    }).collect(Collectors.toList())));
            return o;
        });
        routes.put("/pay/bill_index", r -> {
            List<JsonObject> l = bills(user(r));
            JsonObject o = new JsonObject();
            o.addProperty("cash", String.format(Locale.ROOT, "%.2f", sum(l, 1) - sum(l, -1)));
            o.addProperty("cash_in", sum(l, 1));
            o.addProperty("cash_out", sum(l, -1));
            return o;
        });
        routes.put("/pays/transfers", r -> {
            JsonObject u = user(r);
            double money = r.d("money");
            if (!(money > 0)) throw new Fail("提现金额不正确");
            if (round(money) > round(sum(bills(u), 1) - sum(bills(u), -1))) throw new Fail("余额不足");
            addBill(u, "提现", -money, 2);
            r.msg = "提现申请已提交";
            return null;
        });
        routes.put("/pay/pay", r -> {
            JsonObject u = user(r);
            double price = r.d("price");
            if (!(price > 0)) throw new Fail("充值金额不正确");
            if (!nextPaid) throw new Fail("支付未完成");
            nextPaid = false;
            addBill(u, "充值", price, 1);
            r.msg = "充值成功";
            return null;
        });
        routes.put("/member/adv_index", r -> {
            JsonObject u = user(r);
            return where(arr("placements"), p -> p.get("users_id").getAsInt() == id(u) && p.get("is_del").getAsInt() == 0
                    && (r.i("type") != 1 || p.get("status").getAsInt() == 3));
        });
        routes.put("/member/playTv", r -> {
            JsonObject u = user(r), p = find(arr("placements"), "id", r.i("id"));
            int from = r.i("type") == 0 ? 3 : 4;
            if (p == null || p.get("users_id").getAsInt() != id(u)) throw new Fail("投放不存在");
            if (r.i("type") > 1 || p.get("status").getAsInt() != from) throw new Fail("当前状态不能执行该操作");
            p.addProperty("status", from == 3 ? 4 : 3);
            r.msg = from == 3 ? "停止投放成功" : "重新投放成功";
            return null;
        });

        // Stand-in routes for tests: read the last SMS code of a phone; make the next payment complete.
        routes.put("/stub/sms_code", r -> {
            Integer code = smsCodes.get(r.s("phone"));
            if (code == null) throw new Fail("该手机号没有待用的验证码");
            return code;
        });
        routes.put("/stub/pay_next_paid", r -> {
            nextPaid = true;
            r.msg = "下一笔支付将完成";
            return null;
        });
    }
}
