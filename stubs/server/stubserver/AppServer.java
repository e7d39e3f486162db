package stubserver;

import com.google.gson.*;
import com.sun.net.httpserver.*;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.*;
import java.security.SecureRandom;
import java.util.*;
import java.util.concurrent.*;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Stand-in for the app's own HTTP server (user accounts, feedback, privacy pages, event reports),
 * which can't be had here. Plain JDK plus Gson; all state is kept in memory; binds 127.0.0.1 only.
 *
 * <p>Run: {@code java -cp <classes>:gson-2.8.5.jar stubserver.AppServer [port]} (default port 18089).
 * The app reaches it through the system property {@code okhttputils.server}, e.g.
 * {@code -Dokhttputils.server=http://127.0.0.1:18089}: the OkHttpUtils stand-in then sends every request
 * here, keeping path and query. The "SMS" of /user/GetVCode is a line on standard output:
 * {@code SMS code for <mobile>: <code>}.
 */
public final class AppServer {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final SecureRandom RANDOM = new SecureRandom();

    private final class User {
        String nickName, token = newToken(), icon = base + "/avatar/default.png"; boolean female;
        User(String nickName) { this.nickName = nickName; }
    }

    private static final class Reply {
        final int status; final String type; final byte[] body;
        Reply(int status, String type, byte[] body) { this.status = status; this.type = type; this.body = body; }
    }

    private interface Route { Reply handle(Map<String, String> p); }

    private final HttpServer server;
    private final ExecutorService executor;
    private final String base;
    private final Map<String, Route> routes = new HashMap<>();
    // State below is guarded by "this".
    private final Map<String, String> sent = new HashMap<>();       // mobile -> last code sent
    private final Map<String, String> pending = new HashMap<>();    // mobile -> code not used yet
    private final Map<String, User> accounts = new HashMap<>();     // "mobile:<n>" / "wx:<code>" -> user
    private final Map<String, User> users = new HashMap<>();        // token -> user
    private final Map<String, byte[]> avatars = new HashMap<>();    // file name -> image bytes
    private final Map<String, String> devices = new HashMap<>();    // DeviceId -> feedback token
    private final Map<String, List<Map<String, Object>>> subjects = new HashMap<>(); // feedback token -> entries
    private final Map<String, String> topics = new HashMap<>();     // package -> topicId
    private final List<String> reports = new ArrayList<>();
    private int nextSubject = 1;

    private AppServer(int port) throws IOException {
        avatars.put("default.png", defaultAvatar());
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        routes.put("POST /user/GetVCode", this::getVCode);
        routes.put("POST /user/MobileRegistOrLogin", this::mobileLogin);
        routes.put("POST /User/WXLogin", this::weChatLogin);
        routes.put("POST /user/UpdateUserInfo", this::updateUserInfo);
        routes.put("POST /user/GetUserInfo", this::getUserInfo);
        routes.put("POST /user/Report", this::report);
        routes.put("GET /user/DeviceRegist", this::deviceRegist);
        routes.put("GET /chat/GetTopicByPkgName", this::topicByPkgName);
        routes.put("POST /chat/InsertSubject", this::insertSubject);
        routes.put("GET /chat/GetSubjectByToken", this::subjectsByToken);
        routes.put("GET /api/wifiTask/getAppPrivacyUrl", p -> json(200, obj("code", 200,
                "data", obj("appPrivacyUrl", base + "/page/privacy", "appUserUrl", base + "/page/user"))));
        routes.put("GET /page/privacy", p -> page("隐私政策", "本应用只在本机保存您的账号信息，不会分享给任何第三方。"));
        routes.put("GET /page/user", p -> page("用户协议", "使用本应用即表示您同意遵守本协议。"));
        server.start();
    }

    /** Binds 127.0.0.1:port (0 = any free port) and starts serving. */
    public static AppServer start(int port) {
        try { return new AppServer(port); }
        catch (IOException e) { throw new UncheckedIOException("cannot serve on 127.0.0.1:" + port, e); }
    }

    /** Stops at once. */
    public void stop() { server.stop(0); executor.shutdownNow(); }
    /** This server's base address, http://127.0.0.1:PORT. */
    public String baseUrl() { return base; }
    /** The last code sent to this number, or null. */
    public synchronized String sentCode(String mobile) { return sent.get(mobile); }
    /** The events received by /user/Report, in order. */
    public synchronized List<String> reports() { return new ArrayList<>(reports); }

    public static void main(String[] args) {
        AppServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 18089);
        System.out.println("AppServer listening on " + s.baseUrl());
    }

    // ---- endpoints (called holding the lock) ----

    private Reply getVCode(Map<String, String> p) {
        String mobile = param(p, "Mobile");
        if (mobile.isEmpty()) return fail("手机号不能为空");
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        sent.put(mobile, code);
        pending.put(mobile, code);
        System.out.println("SMS code for " + mobile + ": " + code);
        return ok("验证码已发送");
    }

    private Reply mobileLogin(Map<String, String> p) {
        String mobile = param(p, "Mobile"), code = param(p, "Vcode");
        if (mobile.isEmpty()) return fail("手机号不能为空");
        if (code.isEmpty() || !code.equals(pending.get(mobile))) return fail("验证码错误");
        pending.remove(mobile);
        return phoneUser(account("mobile:" + mobile, "用户" + last4(mobile)), "登录成功");
    }

    private Reply weChatLogin(Map<String, String> p) {
        String code = param(p, "Code");
        if (code.isEmpty()) return fail("微信授权码不能为空");
        User u = account("wx:" + code, "微信用户" + last4(code));
        return json(200, obj("code", 200, "msg", "登录成功", "detail", obj("nickname", u.nickName,
                "token", u.token, "headimgurl", u.icon, "sex", u.female ? 1 : 0)));
    }

    private Reply updateUserInfo(Map<String, String> p) {
        User u = users.get(param(p, "Token"));
        if (u == null) return fail("Token 无效");
        String sex = param(p, "Sex"), nick = param(p, "NickName"), icon = param(p, "Icon");
        if (!sex.isEmpty() && !sex.equals("男") && !sex.equals("女")) return fail("性别只能是男或女");
        if (!icon.isEmpty()) {
            byte[] image;
            try { image = Base64.getMimeDecoder().decode(icon); }
            catch (IllegalArgumentException e) { image = new byte[0]; }
            String ext = imageExtension(image);
            if (ext == null) return fail("头像不是 Base64 编码的 PNG、JPEG 或 WebP 图片");
            String name = newToken() + "." + ext;
            avatars.put(name, image);
            u.icon = base + "/avatar/" + name;
        }
        if (!sex.isEmpty()) u.female = sex.equals("女");
        if (!nick.isEmpty()) u.nickName = nick;
        return ok("修改成功");
    }

    private Reply getUserInfo(Map<String, String> p) {
        User u = users.get(param(p, "Token"));
        return u == null ? fail("Token 无效") : phoneUser(u, "获取成功");
    }

    private Reply report(Map<String, String> p) {
        String event = param(p, "Event");
        if (event.isEmpty()) return fail("Event 不能为空");
        reports.add(event);
        System.out.println("Report from " + param(p, "pkgName") + ": " + event);
        return ok("上报成功");
    }

    private Reply deviceRegist(Map<String, String> p) {
        String device = param(p, "DeviceId");
        if (device.isEmpty()) return fail("DeviceId 不能为空");
        String token = devices.computeIfAbsent(device, d -> newToken());
        subjects.putIfAbsent(token, new ArrayList<>());
        return json(200, obj("code", 200, "token", token));
    }

    private Reply topicByPkgName(Map<String, String> p) {
        String pkg = param(p, "PkgName");
        if (pkg.isEmpty()) return fail("PkgName 不能为空");
        String topicId = topics.computeIfAbsent(pkg, k -> String.valueOf(topics.size() + 1));
        return json(200, obj("code", 200, "detail", obj("topicId", topicId, "channelId", "1")));
    }

    private Reply insertSubject(Map<String, String> p) {
        List<Map<String, Object>> list = subjects.get(param(p, "token"));
        if (list == null) return fail("token 无效");
        String content = param(p, "subjectcontent");
        if (content.isEmpty()) return fail("反馈内容不能为空");
        list.add(obj("subjectId", String.valueOf(nextSubject++), "subjectContent", content));
        return ok("提交成功");
    }

    private Reply subjectsByToken(Map<String, String> p) {
        List<Map<String, Object>> list = subjects.get(param(p, "token"));
        return list == null ? fail("token 无效") : json(200, obj("code", 200, "detail", list));
    }

    private Reply avatar(String name) {
        byte[] image = avatars.get(name);
        if (image == null) return json(404, obj("code", 404, "msg", "no such avatar"));
        String ext = name.substring(name.lastIndexOf('.') + 1);
        return new Reply(200, "image/" + (ext.equals("jpg") ? "jpeg" : ext), image);
    }

    // ---- helpers ----

    private User account(String key, String nickName) {
        return accounts.computeIfAbsent(key, k -> {
            User u = new User(nickName);
            users.put(u.token, u);
            return u;
        });
    }

    private static Reply phoneUser(User u, String msg) {
        return json(200, obj("code", 200, "msg", msg, "detail", obj("nickName", u.nickName,
                "token", u.token, "icon", u.icon, "sex", u.female ? "女" : "男")));
    }

    private void handle(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod(), path = ex.getRequestURI().getPath();
        Reply r;
        try {
            Map<String, String> p = parse(ex.getRequestURI().getRawQuery());
            p.putAll(parse(new String(readAll(ex.getRequestBody()), UTF_8)));
            Route route = routes.get(method + " " + path);
            synchronized (this) {
                if (route != null) r = route.handle(p);
                else if (method.equals("GET") && path.startsWith("/avatar/")) r = avatar(path.substring(8));
                else r = json(404, obj("code", 404, "msg", "no such endpoint: " + method + " " + path));
            }
        } catch (IllegalArgumentException e) {
            r = fail("bad request: " + e.getMessage());
        } catch (RuntimeException e) {
            r = json(500, obj("code", 500, "msg", e.toString()));
        }
        ex.getResponseHeaders().set("Content-Type", r.type);
        boolean head = method.equals("HEAD");
        ex.sendResponseHeaders(r.status, head ? -1 : r.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            if (!head) out.write(r.body);
        }
    }

    private static Map<String, String> parse(String form) throws UnsupportedEncodingException {
        Map<String, String> p = new HashMap<>();
        if (form == null || form.isEmpty()) return p;
        for (String pair : form.split("&")) {
            String[] kv = pair.split("=", 2);
            p.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        return p;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) != -1; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static String param(Map<String, String> p, String name) { return p.getOrDefault(name, "").trim(); }

    private static Map<String, Object> obj(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return m;
    }

    private static Reply json(int status, Object body) {
        return new Reply(status, "application/json; charset=utf-8", GSON.toJson(body).getBytes(UTF_8));
    }

    private static Reply ok(String msg) { return json(200, obj("code", 200, "msg", msg)); }
    private static Reply fail(String msg) { return json(400, obj("code", 400, "msg", msg)); }
    private static Reply page(String title, String text) {
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head>"
                + "<body><h1>" + title + "</h1><p>" + text + "</p></body></html>";
        return new Reply(200, "text/html; charset=utf-8", html.getBytes(UTF_8));
    }

    private static String newToken() { return UUID.randomUUID().toString().replace("-", ""); }
    private static String last4(String s) { return s.substring(Math.max(0, s.length() - 4)); }

    /** "png", "jpg" or "webp" from the file signature, else null. */
    private static String imageExtension(byte[] b) {
        String head = new String(b, 0, Math.min(b.length, 12), ISO_8859_1);
        if (head.startsWith("\u0089PNG")) return "png";
        if (head.startsWith("\u00FF\u00D8\u00FF")) return "jpg";
        if (head.startsWith("RIFF") && head.startsWith("WEBP", 8)) return "webp";
        return null;
    }

    /** A small solid-colour PNG; BufferedImage and ImageIO need no display. */
    private static byte[] defaultAvatar() throws IOException {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < 64 * 64; i++) img.setRGB(i % 64, i / 64, 0x4CAF50);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
