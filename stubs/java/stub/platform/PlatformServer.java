/*
 * Stands in for the platform server the app talks to on port 8380, for the object storage its
 * /File/getOOSUploadPath reply points at, and for the GIS websocket on port 8080: a small working
 * replacement, state in memory, seeded from the file named by the system property "platform.seed"
 * (default stubs/platform-seed.json).
 */
package stub.platform;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class PlatformServer {
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final String OOS = "/oos/file.htm";

    private final HttpServer http;
    private final ServerSocket ws;                                          // the GIS websocket, port 8080
    private final List<Socket> wsOpen = new CopyOnWriteArrayList<>();
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final Random random = new Random();
    private int seq = 9000;

    private final Map<String, JSONObject> users = new LinkedHashMap<>();   // uid ->
    private final Map<String, JSONObject> groups = new LinkedHashMap<>();  // deptId -> (members: uid -> role_id)
    private final Map<String, JSONObject> devices = new LinkedHashMap<>(); // dev_serial ->
    private final Map<String, JSONObject> tasks = new LinkedHashMap<>();   // taskId -> TaskInfo
    private final List<JSONObject> devLogs = new ArrayList<>(), cloudFiles = new ArrayList<>(),
            positions = new ArrayList<>(), tickets = new ArrayList<>();
    private final Map<String, String> codes = new HashMap<>(), projects = new HashMap<>(), pages = new HashMap<>();
    private final List<JSONObject> projectInfos = new ArrayList<>();       // ProjectSimpleInfo
    private final Set<String> fileIds = new HashSet<>();
    private final Map<String, byte[]> store = new HashMap<>();
    private final Map<String, String> storeType = new HashMap<>();
    private JSONObject workAreas, update;
    private byte[] apk;

    private PlatformServer(int port, JSONObject seed) throws IOException {
        load(seed);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        ws = new ServerSocket();
        ws.setReuseAddress(true); // the next test's server binds 8080 while closed connections linger
        for (int i = 0; ; i++) {                                           // the last server's listener may still be closing
            try {
                ws.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), 8080), 50);
                break;
            } catch (BindException e) {
                if (i == 200) throw e;
                try {
                    Thread.sleep(10);
                } catch (InterruptedException x) {
                    throw e;
                }
            }
        }
    }

    public static PlatformServer start(int port) {
        try {
            String file = System.getProperty("platform.seed", "stubs/platform-seed.json");
            PlatformServer s = new PlatformServer(port, JSON.parseObject(new String(Files.readAllBytes(Paths.get(file)), UTF_8), Feature.OrderedField));
            s.http.start();
            s.pool.execute(s::websocket);
            System.out.println("[platform] listening on 127.0.0.1:" + port + ", seed " + file);
            return s;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public void stop() {
        http.stop(0);
        try {
            ws.close();
            for (Socket c : wsOpen) c.close();
        } catch (IOException ignored) {
        }
        pool.shutdownNow();
        try {
            // A socket closed while its thread blocks in accept/read is released when that thread leaves.
            pool.awaitTermination(5, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public static void main(String[] args) throws InterruptedException {
        start(8380);
        Thread.currentThread().join();
    }

    // ---- read-outs for tests ----

    /** The last verification code "sent" to this phone, or null. */
    public synchronized String lastCode(String phone) {
        return codes.get(phone);
    }

    /** A copy of the user with this username or phone (uid, username, password, realName, telephone, online), or null. */
    public synchronized JSONObject user(String nameOrPhone) {
        JSONObject u = findUser(nameOrPhone);
        return u == null ? null : copy(u);
    }

    /** The groups of a user (username or phone) as the app sees them. */
    public synchronized List<JSONObject> groupsOf(String nameOrPhone) {
        JSONObject u = findUser(nameOrPhone);
        return u == null ? new ArrayList<>() : groupsOfUid(u.getString("uid"));
    }

    /** The device with this serial as /Dev/getdevorderbydeptid shows it (dept_id, user_name, ...), or null. */
    public synchronized JSONObject device(String serial) {
        JSONObject d = devices.get(serial);
        return d == null ? null : devView(d);
    }

    /** Copies of the feedback tickets received by /Ticking/addTicking. */
    public synchronized List<JSONObject> tickets() {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject t : tickets) l.add(copy(t));
        return l;
    }

    /** The bytes kept in object storage under this file id, or null. */
    public synchronized byte[] file(String videoFileId) {
        return store.get(videoFileId);
    }

    /** A copy of the task with this id as /Task/query shows it (statu, receivers, receive, feedback, appraisal), or null. */
    public synchronized JSONObject task(String taskId) {
        JSONObject t = tasks.get(taskId);
        return t == null ? null : copy(t);
    }

    /** Changes the version the update check offers (status "true" makes it a forced update). */
    public synchronized void setAppUpdate(String version, boolean forced) {
        update.put("version", version);
        update.put("status", String.valueOf(forced));
    }

    // ---- seed ----

    private void load(JSONObject s) {
        for (JSONObject u : objs(s, "users")) users.put(u.getString("uid"), u);
        for (JSONObject g : objs(s, "groups")) groups.put(g.getString("deptId"), g);
        for (JSONObject d : objs(s, "devices")) devices.put(d.getString("dev_serial"), d);
        for (JSONObject p : objs(s, "projects")) projects.put(p.getString("projectId"), p.getString("projectName"));
        projectInfos.addAll(objs(s, "projects"));
        for (JSONObject l : objs(s, "deviceLogs")) {
            JSONObject d = devById(l.getString("dev_id"));
            log(d, l.getString("uid"), l.getIntValue("dev_online_state"), day(l) + " " + l.getString("time"));
        }
        for (JSONObject f : objs(s, "cloudFiles")) {
            String id = f.getString("videoFileId"), start = day(f) + " " + f.getString("start");
            JSONObject c = new JSONObject(true);
            c.put("vfileId", String.valueOf(++seq));
            c.put("videoFileId", id);
            c.put("devId", f.getString("dev_id"));
            c.put("vstartTime", start);
            c.put("vendTime", day(f) + " " + f.getString("end"));
            c.put("uploadTime", c.getString("vendTime"));
            c.put("fileName", start.replace(' ', '_').replace(':', '-') + ".ts");
            cloudFiles.add(c);
            keep(id, "video/mp2t", f.getString("content").getBytes(UTF_8));
        }
        for (JSONObject p : objs(s, "positions")) {
            p.put("createtime", LocalDateTime.parse(day(p) + " " + p.getString("time"), TIME)
                    .atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
            positions.add(p);
        }
        workAreas = s.getJSONObject("workAreas");
        for (JSONObject t : objs(s, "tasks")) {
            Map<String, String> p = new HashMap<>();
            for (String k : t.keySet()) p.put(k, t.getString(k));
            assign(p);
        }
        JSONObject a = s.getJSONObject("agreements");
        for (String k : a.keySet()) pages.put("/agreement/" + k + ".html", a.getString(k));
        update = s.getJSONObject("appUpdate");
        apk = update.getString("apk").getBytes(UTF_8);
    }

    private static List<JSONObject> objs(JSONObject s, String key) {
        List<JSONObject> l = new ArrayList<>();
        JSONArray a = s.getJSONArray(key);
        if (a != null) for (int i = 0; i < a.size(); i++) l.add(a.getJSONObject(i));
        return l;
    }

    private static String day(JSONObject o) {
        return LocalDate.now().plusDays(o.getIntValue("dayOffset")).format(DAY);
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath(), ct = ex.getRequestHeaders().getFirst("Content-Type");
            String host = ex.getRequestHeaders().getFirst("Host"), base = "http://" + host;
            Map<String, String> p = new LinkedHashMap<>();
            Map<String, Object[]> parts = new HashMap<>();
            form(ex.getRequestURI().getRawQuery(), p);
            byte[] body = ex.getRequestBody().readAllBytes();
            if (ct != null && ct.startsWith("multipart/")) multipart(body, ct, p, parts);
            else if (body.length > 0) form(new String(body, UTF_8), p);
            String line = ex.getRequestMethod() + " " + path + " " + p + (parts.isEmpty() ? "" : " +" + parts.keySet());
            System.out.println("[platform] " + (line.length() > 300 ? line.substring(0, 300) + "..." : line));
            if (path.equals(OOS)) {
                Object r = oos(p, parts, base, host);
                if (r instanceof JSONObject) json(ex, (JSONObject) r);
                else if (r == null) send(ex, 404, "text/plain", "not found".getBytes(UTF_8));
                else send(ex, 200, (String) ((Object[]) r)[0], (byte[]) ((Object[]) r)[1]);
            } else if (path.equals("/APK/getAppVersion")) {          // ConstantsValues.getAppVersionUpdate()
                json(ex, updateReply(base));
            } else if (path.equals("/APK/safe_helmet.apk")) {        // getAppDownLoadUrl() + "safe_helmet.apk"
                send(ex, 200, "application/vnd.android.package-archive", apk);
            } else if (pages.containsKey(path)) {                    // getPrivacyPolicyUrl(), getUserAgreementUrl()
                send(ex, 200, "text/html; charset=utf-8", pages.get(path).getBytes(UTF_8));
            } else {
                json(ex, route(path, p, base, host));
            }
        } catch (Exception e) {
            e.printStackTrace();
            json(ex, fail("服务器内部错误"));
        } finally {
            ex.close();
        }
    }

    private static void json(HttpExchange ex, JSONObject r) throws IOException {
        send(ex, 200, "application/json; charset=utf-8",
                JSON.toJSONString(r, SerializerFeature.DisableCircularReferenceDetect).getBytes(UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(b);
        }
    }

    /** Query or form fields; "&&", bare keys and empty values are all fine. */
    private static void form(String s, Map<String, String> p) {
        if (s == null) return;
        for (String kv : s.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            p.put(dec(i < 0 ? kv : kv.substring(0, i)), i < 0 ? "" : dec(kv.substring(i + 1)));
        }
    }

    private static String dec(String s) {
        try {
            return URLDecoder.decode(s, UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    private static final Pattern NAME = Pattern.compile("[; ]name=\"([^\"]*)\""),
            FILENAME = Pattern.compile("filename=\"([^\"]*)\""), TYPE = Pattern.compile("(?i)content-type:\\s*(\\S+)");

    /** Text parts go to p, file parts to parts as {content type, bytes}. */
    private static void multipart(byte[] body, String ct, Map<String, String> p, Map<String, Object[]> parts) {
        String boundary = ct.substring(ct.indexOf("boundary=") + 9).split(";")[0].replace("\"", "");
        for (String part : new String(body, ISO_8859_1).split(Pattern.quote("--" + boundary))) {
            int h = part.indexOf("\r\n\r\n");
            if (h < 0) continue;
            String head = part.substring(0, h), data = part.substring(h + 4);
            if (data.endsWith("\r\n")) data = data.substring(0, data.length() - 2);
            Matcher n = NAME.matcher(head), f = FILENAME.matcher(head), t = TYPE.matcher(head);
            if (!n.find()) continue;
            if (f.find()) parts.put(n.group(1), new Object[]{t.find() ? t.group(1) : "application/octet-stream", data.getBytes(ISO_8859_1)});
            else p.put(n.group(1), new String(data.getBytes(ISO_8859_1), UTF_8));
        }
    }

    private static final Pattern WS = Pattern.compile("^GET /platform_cloud_gis/websocket/(\\S*) [\\s\\S]*\r\nSec-WebSocket-Key: *(\\S+)", Pattern.CASE_INSENSITIVE);

    /** ws://<ip>:8080/platform_cloud_gis/websocket/<username>: the RFC 6455 handshake, one text frame, then a close answered. */
    private void websocket() {
        while (!ws.isClosed()) {
            try {
                Socket c = ws.accept();
                wsOpen.add(c);
                pool.execute(() -> wsClient(c));
            } catch (IOException e) {
                return;
            }
        }
    }

    private void wsClient(Socket c) {
        try (c; InputStream in = c.getInputStream(); OutputStream out = c.getOutputStream()) {
            StringBuilder h = new StringBuilder();
            for (int b; !h.toString().endsWith("\r\n\r\n"); h.append((char) b)) if ((b = in.read()) < 0) return;
            Matcher m = WS.matcher(h);
            System.out.println("[platform] WS " + h.substring(0, h.indexOf("\r")));
            if (!m.find()) {
                out.write("HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\n\r\n".getBytes(ISO_8859_1));
                return;
            }
            byte[] sha = MessageDigest.getInstance("SHA-1").digest((m.group(2) + "258EAFA5-E914-47DA-95CA-C5AB0DC85B11").getBytes(ISO_8859_1));
            out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\nSec-WebSocket-Accept: "
                    + Base64.getEncoder().encodeToString(sha) + "\r\n\r\n").getBytes(ISO_8859_1));
            byte[] msg = new JSONObject(true).fluentPut("type", "online").fluentPut("username", dec(m.group(1))).toJSONString().getBytes(UTF_8);
            out.write(msg.length < 126 ? new byte[]{(byte) 0x81, (byte) msg.length} : new byte[]{(byte) 0x81, 126, (byte) (msg.length >> 8), (byte) msg.length});
            out.write(msg);
            if (in.read() >= 0) out.write(new byte[]{(byte) 0x88, 0});           // the client's close frame
        } catch (Exception e) {
            System.out.println("[platform] WS closed: " + e);
        } finally {
            wsOpen.remove(c);
        }
    }

    // ---- replies ----

    private static JSONObject reply(boolean success, String msg, Object data) {
        JSONObject r = new JSONObject(true);
        r.put("success", success);
        r.put("msg", msg);
        if (data != null) r.put("data", data);
        return r;
    }

    private static JSONObject ok(String msg, Object data) {
        return reply(true, msg, data == null ? new JSONObject() : data);
    }

    private static JSONObject fail(String msg) {
        return reply(false, msg, null);
    }

    /** Paged data {totalPage, list} from currentPage / pageSize (10 when absent). */
    private static JSONObject page(Map<String, String> p, List<?> all) {
        int size = Math.max(1, num(p.get("pageSize"), 10)), cur = Math.max(1, num(p.get("currentPage"), 1));
        JSONObject d = new JSONObject(true);
        d.put("totalPage", (all.size() + size - 1) / size);
        d.put("list", new ArrayList<>(all.subList(Math.min(all.size(), (cur - 1) * size), Math.min(all.size(), cur * size))));
        return ok("查询成功", d);
    }

    /** The whole list as one page, for the paths the app reads once (it pages only tasks, device logs and cloud files). */
    private static JSONObject whole(List<?> all) {
        return page(Map.of("pageSize", String.valueOf(all.size())), all);
    }

    private static int num(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    private static String s(Map<String, String> p, String key) {
        String v = p.get(key);
        return v == null ? "" : v.trim();
    }

    private static JSONObject copy(JSONObject o) {
        return JSON.parseObject(JSON.toJSONString(o, SerializerFeature.DisableCircularReferenceDetect));
    }

    private static String now() {
        return LocalDateTime.now().format(TIME);
    }

    private synchronized JSONObject route(String path, Map<String, String> p, String base, String host) {
        return switch (path) {
            case "/Message/queryLoginStatus" -> login(p);
            case "/Message/sendMessageOffline" -> offline(p);
            case "/Base/getMessageCheckCode" -> sendCode(s(p, "telephone"), null);
            case "/Base/getCheckCodeToLogin", "/Base/getCheckCodeToPassword" -> sendCode(s(p, "telephone"), true);
            case "/Base/getCheckCodeToRegister" -> sendCode(s(p, "telephone"), false);
            case "/Base/userRegiste" -> register(p);
            case "/Base/editPassword" -> findPwd(p);
            case "/Base/updatePassword" -> alterPwd(p);
            case "/Base/updateRealName" -> alterName(p);
            case "/Base/updateTelephone" -> alterPhone(p);
            case "/Base/userCancellation" -> cancel(p);
            case "/UserGroup/addUserGroup" -> createGroup(p);
            case "/UserGroup/getUserGroupByUid" -> users.containsKey(s(p, "uid"))
                    ? whole(groupsOfUid(s(p, "uid"))) : fail("登录超时，请重新登录");
            case "/UserGroup/getUserByDeptId" -> members(p);
            case "/UserGroup/groupIsExist" -> ok("查询成功", groups.containsKey(s(p, "deptId")) ? "1" : "0");
            case "/UserGroup/scanAddUserGroup" -> join(s(p, "deptId"), s(p, "uid"), "加入成功");
            case "/UserGroup/handleInvitation" -> "0".equals(s(p, "isRecieve"))
                    ? join(s(p, "deptId"), s(p, "senduserid"), "已接受邀请") : ok("已拒绝邀请", null);
            case "/UserGroup/addMembers" -> addMember(p);
            case "/Dev/queryDevIsDept" -> queryDevice(p);
            case "/Dev/addDevInfoToUnit" -> addToUnit(p);
            case "/Dev/addDevInfoToPerson" -> bindToPerson(p);
            case "/Dev/addDevInfoToChangePerson" -> changePerson(p);
            case "/Dev/addDevInfoToChangeUnit" -> changeUnit(p);
            case "/Dev/getdevorderbydeptid", "/Dev/getDevInfoByDeptId" -> groupDevices(p);
            case "/Dev/queryDevUserRecordByPage" -> deviceLogs(p);
            case "/Position/getAllPositionByUid" -> allPositions(p);
            case "/Position/getPositionById" -> devicePositions(p);
            case "/crawl/getLocation" -> location(p);
            case "/File/getRecordFileInfoByUidAndDid" -> cloudFiles(p, base);
            case "/File/getMonthDayFile" -> monthDays(p);
            case "/File/getOOSUploadPath" -> oosAddress(base, host);
            case "/Task/query" -> queryTasks(p);
            case "/Task/assign" -> assign(p);
            case "/Task/taskReceive" -> receiveTask(p);
            case "/Task/feedback" -> feedbackTask(p);
            case "/Task/appraise" -> appraiseTask(p);
            case "/Project/getProjectMsg" -> users.containsKey(s(p, "uid")) ? projectsByType() : fail("登录超时，请重新登录");
            case "/Ticking/addTicking" -> ticket(p);
            default -> fail("接口不存在: " + path);
        };
    }

    // ---- account ----

    private JSONObject byName(String n) {
        for (JSONObject u : users.values()) if (u.getString("username").equals(n)) return u;
        return null;
    }

    private JSONObject byPhone(String t) {
        for (JSONObject u : users.values()) if (t.equals(u.getString("telephone"))) return u;
        return null;
    }

    private JSONObject findUser(String n) {
        JSONObject u = byName(n);
        return u != null ? u : byPhone(n);
    }

    private boolean codeOk(String phone, String code) {
        return !code.isEmpty() && code.equals(codes.get(phone));
    }

    /** type "1" logs in; status "1" is the phone + code login, any other status username-or-phone + password. */
    private JSONObject login(Map<String, String> p) {
        String name = s(p, "username"), pwd = s(p, "password");
        if (name.isEmpty() || pwd.isEmpty()) return fail("用户名或密码不能为空");
        JSONObject u = findUser(name);
        if ("1".equals(s(p, "status"))) {
            u = byPhone(name);
            if (u == null) return fail("该手机号未注册");
            if (!codeOk(name, pwd)) return fail("验证码错误");
        } else if (u == null || !pwd.equals(u.getString("password"))) {
            return fail("用户名或密码错误");
        }
        u.put("online", true);
        u.put("imei", s(p, "imei"));
        JSONObject d = new JSONObject(true);
        for (String k : new String[]{"uid", "username", "realName", "telephone", "sipid"}) d.put(k, u.get(k));
        d.put("groups", groupsOfUid(u.getString("uid")));
        return ok("登录成功", d);
    }

    private JSONObject offline(Map<String, String> p) {
        JSONObject u = findUser(s(p, "username"));
        if (u == null) return fail("用户不存在");
        u.put("online", false);
        u.remove("imei");
        return ok("下线通知已发送", null);
    }

    /** registered: null = any phone, true = must be a user's phone, false = must be free. */
    private JSONObject sendCode(String tel, Boolean registered) {
        if (!tel.matches("1\\d{10}")) return fail("手机号格式不正确");
        boolean known = byPhone(tel) != null;
        if (registered != null && known != registered) return fail(known ? "该手机号已注册" : "该手机号未注册");
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(tel, code);
        System.out.println("[platform] SMS to " + tel + ": verification code " + code);
        return ok("验证码已发送", null);
    }

    private JSONObject register(Map<String, String> p) {
        String name = s(p, "username"), pwd = s(p, "password"), tel = s(p, "telephone");
        if (name.isEmpty() || pwd.isEmpty() || tel.isEmpty()) return fail("注册信息不完整");
        if (!pwd.equals(s(p, "repassword"))) return fail("两次输入的密码不一致");
        if (!codeOk(tel, s(p, "checkCode"))) return fail("验证码错误");
        if (byName(name) != null) return fail("用户名已存在");
        if (byPhone(tel) != null) return fail("该手机号已注册");
        JSONObject u = new JSONObject(true);
        u.put("uid", ++seq);
        u.put("username", name);
        u.put("password", pwd);
        u.put("realName", s(p, "realName"));
        u.put("telephone", tel);
        u.put("sipid", "xtu_" + seq);
        users.put(String.valueOf(seq), u);
        return ok("注册成功", null);
    }

    private JSONObject findPwd(Map<String, String> p) {
        String tel = s(p, "telephone"), pwd = s(p, "newPassword");
        JSONObject u = s(p, "username").isEmpty() ? byPhone(tel) : byName(s(p, "username"));
        if (u == null) return fail("用户不存在");
        if (!tel.equals(u.getString("telephone"))) return fail("手机号与账号不匹配");
        if (pwd.isEmpty() || !pwd.equals(s(p, "reNewPassword"))) return fail("两次输入的密码不一致");
        if (!codeOk(tel, s(p, "checkCode"))) return fail("验证码错误");
        u.put("password", pwd);
        return ok("密码重置成功", null);
    }

    private JSONObject alterPwd(Map<String, String> p) {
        JSONObject u = users.get(s(p, "uid"));
        if (u == null) return fail("登录超时，请重新登录");
        if (!s(p, "oldPassword").equals(u.getString("password"))) return fail("原密码错误");
        if (s(p, "newPassword").isEmpty()) return fail("新密码不能为空");
        u.put("password", s(p, "newPassword"));
        return ok("密码修改成功", null);
    }

    private JSONObject alterName(Map<String, String> p) {
        JSONObject u = users.get(s(p, "uid"));
        if (u == null) return fail("登录超时，请重新登录");
        if (s(p, "realName").isEmpty()) return fail("姓名不能为空");
        u.put("realName", s(p, "realName"));
        return ok("姓名修改成功", null);
    }

    private JSONObject alterPhone(Map<String, String> p) {
        JSONObject u = users.get(s(p, "uid"));
        String tel = s(p, "telephone");
        if (u == null) return fail("登录超时，请重新登录");
        JSONObject other = byPhone(tel);
        if (other != null && other != u) return fail("该手机号已被使用");
        if (!codeOk(tel, s(p, "checkCode"))) return fail("验证码错误");
        u.put("telephone", tel);
        return ok("手机号修改成功", null);
    }

    private JSONObject cancel(Map<String, String> p) {
        String uid = s(p, "uid");
        if (users.remove(uid) == null) return fail("用户不存在");
        for (JSONObject g : groups.values()) g.getJSONObject("members").remove(uid);
        for (JSONObject d : devices.values()) if (uid.equals(d.getString("uid"))) d.put("uid", 0);
        return ok("注销成功", null);
    }

    // ---- groups ----

    private JSONObject groupView(JSONObject g, String uid) {
        JSONObject v = new JSONObject(true);
        v.put("role_id", g.getJSONObject("members").getIntValue(uid));
        for (String k : new String[]{"deptName", "deptId", "groupOwner", "autoAllocationId", "jdeptId"}) v.put(k, g.get(k));
        return v;
    }

    private List<JSONObject> groupsOfUid(String uid) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject g : groups.values()) if (g.getJSONObject("members").containsKey(uid)) l.add(groupView(g, uid));
        return l;
    }

    private JSONObject createGroup(Map<String, String> p) {
        String uid = s(p, "uid"), name = s(p, "groupName");
        if (!users.containsKey(uid)) return fail("登录超时，请重新登录");
        if (name.isEmpty()) return fail("群组名称不能为空");
        for (JSONObject g : groups.values())
            if (name.equals(g.getString("deptName")) && uid.equals(g.getString("groupOwner"))) return fail("该群组名称已存在");
        int id = ++seq;
        JSONObject g = new JSONObject(true);
        g.put("deptId", id);
        g.put("deptName", name);
        g.put("groupOwner", Integer.parseInt(uid));
        g.put("autoAllocationId", "G" + id);
        g.put("jdeptId", 20000 + id);
        g.put("members", new JSONObject(true).fluentPut(uid, 3));
        groups.put(String.valueOf(id), g);
        return ok("群组创建成功", groupView(g, uid));
    }

    private JSONObject members(Map<String, String> p) {
        JSONObject g = groups.get(s(p, "deptId"));
        if (g == null) return fail("用户组不存在");
        List<JSONObject> l = new ArrayList<>();
        for (String uid : g.getJSONObject("members").keySet()) {
            JSONObject u = users.get(uid), v = new JSONObject(true);
            v.put("uid", u.getIntValue("uid"));
            v.put("userName", u.getString("username"));
            v.put("realName", u.getString("realName"));
            v.put("mobilePhone", u.getString("telephone"));
            v.put("sipid", u.getString("sipid"));
            l.add(v);
        }
        return whole(l);
    }

    private JSONObject join(String deptId, String uid, String msg) {
        JSONObject g = groups.get(deptId);
        if (g == null) return fail("用户组不存在");
        if (!users.containsKey(uid)) return fail("用户不存在");
        if (g.getJSONObject("members").containsKey(uid)) return fail("该用户已在本组");
        g.getJSONObject("members").put(uid, 1);
        return ok(msg, groupView(g, uid));
    }

    private JSONObject addMember(Map<String, String> p) {
        JSONObject g = groups.get(s(p, "deptId"));
        if (g == null) return fail("用户组不存在");
        if (g.getJSONObject("members").getIntValue(s(p, "inviter")) != 3) return fail("只有管理员才能添加成员");
        return join(s(p, "deptId"), s(p, "uid"), "添加成功");
    }

    // ---- devices ----

    private JSONObject devById(String devId) {
        for (JSONObject d : devices.values()) if (d.getString("dev_id").equals(devId) || d.getString("sipid").equals(devId)) return d;
        return null;
    }

    private String realName(String uid) {
        JSONObject u = users.get(uid);
        return u == null ? "" : u.getString("realName");
    }

    private String deptName(String deptId) {
        JSONObject g = groups.get(deptId);
        return g == null ? "" : g.getString("deptName");
    }

    private JSONObject lastPosition(JSONObject d) {
        JSONObject last = null;
        for (JSONObject p : positions)
            if (p.getString("dev_id").equals(d.getString("dev_id")) && (last == null || p.getLongValue("createtime") > last.getLongValue("createtime"))) last = p;
        return last;
    }

    /** The SipInfo shape. */
    private JSONObject devView(JSONObject d) {
        JSONObject v = new JSONObject(true);
        for (String k : new String[]{"dev_id", "dev_serial", "dev_name", "dev_model", "devType", "sipid", "dev_mac", "devOrder"}) v.put(k, d.get(k));
        boolean online = d.getBooleanValue("online");
        v.put("dev_type", "2");
        v.put("platformId", d.getString("sipid"));
        v.put("dept_id", d.getIntValue("dept_id"));
        v.put("dept_name", deptName(d.getString("dept_id")));
        v.put("user_name", realName(d.getString("uid")));
        v.put("user_dev_state", d.getIntValue("uid") == 0 ? "0" : "1");
        v.put("dev_online_state", online ? "1" : "0");
        v.put("status", online ? 1 : 0);
        JSONObject pos = lastPosition(d);
        if (pos != null) {
            v.put("latitude", pos.getDoubleValue("latitude"));
            v.put("longitude", pos.getDoubleValue("longitude"));
        }
        return v;
    }

    private void log(JSONObject d, String uid, int state, String time) {
        JSONObject l = new JSONObject(true);
        l.put("id", ++seq);
        l.put("dev_id", d.getIntValue("dev_id"));
        l.put("uid", uid == null ? 0 : Integer.parseInt(uid));
        l.put("dept_id", d.getIntValue("dept_id"));
        l.put("dev_online_state", state);
        l.put("time", time);
        devLogs.add(l);
    }

    private static final String UNREGISTERED = "此设备未做出厂登记，不能进行绑定";

    private JSONObject queryDevice(Map<String, String> p) {
        JSONObject d = devices.get(s(p, "dev_serial"));
        String mac = s(p, "dev_mac");
        if (d == null || !mac.isEmpty() && !mac.equalsIgnoreCase(d.getString("dev_mac"))) return fail(UNREGISTERED);
        if (d.getIntValue("dept_id") == 0) return fail("该设备尚未加入任何单位");
        JSONObject b = new JSONObject(true);
        b.put("dept_name", deptName(d.getString("dept_id")));
        b.put("dept_id", d.getIntValue("dept_id"));
        b.put("bind_status", d.getIntValue("uid") == 0 ? "未绑定" : "已绑定");
        b.put("dev_name", d.getString("dev_name"));
        b.put("user_name", realName(d.getString("uid")));
        return ok("查询成功", b);
    }

    /** Answers only with success=false: AddDeviceActivity compares msg, which it gets only then; data carries dev_id. */
    private JSONObject addToUnit(Map<String, String> p) {
        JSONObject d = devices.get(s(p, "dev_serial"));
        String dept = s(p, "dept_id");
        if (!groups.containsKey(dept)) return fail("用户组不存在");
        if (d == null) return fail(UNREGISTERED);
        if (d.getString("dept_id").equals(dept)) return fail("此设备已加入本单位");
        return reply(false, d.getIntValue("dept_id") != 0 ? "本设备已被其他用户组使用" : "是否绑定该设备到本用户组", devView(d));
    }

    /** Answers only with success=false, as addToUnit; the binding itself is addDevInfoToChangePerson. */
    private JSONObject bindToPerson(Map<String, String> p) {
        JSONObject d = devices.get(s(p, "dev_serial"));
        String uid = s(p, "uid");
        if (!users.containsKey(uid)) return fail("登录超时，请重新登录");
        if (d == null) return fail(UNREGISTERED);
        if (!d.getString("dept_id").equals(s(p, "dept_id"))) return fail("此设备不属于本单位所有,不能进行用户绑定");
        if (d.getString("uid").equals(uid)) return fail("绑定失败,您已绑定本设备");
        return fail(d.getIntValue("uid") != 0 ? "本设备已被同组其他用户绑定" : "是否将本设备与该用户进行绑定");
    }

    private JSONObject changePerson(Map<String, String> p) {
        JSONObject d = devices.get(s(p, "dev_serial")), g = groups.get(s(p, "dept_id"));
        String uid = s(p, "uid");
        if (!users.containsKey(uid)) return fail("登录超时，请重新登录");
        if (d == null || g == null || !d.getString("dept_id").equals(s(p, "dept_id"))) return fail("此设备不属于本单位所有,不能进行用户绑定");
        if (!g.getJSONObject("members").containsKey(uid)) return fail("您不是本用户组成员");
        for (JSONObject o : devices.values())
            if (o != d && uid.equals(o.getString("uid"))) return fail("该用户已绑定其他设备，不能绑定多个设备");
        d.put("uid", Integer.parseInt(uid));
        log(d, uid, d.getBooleanValue("online") ? 1 : 0, now());
        return ok("设备绑定成功", devView(d));
    }

    private JSONObject changeUnit(Map<String, String> p) {
        JSONObject d = devices.get(s(p, "dev_serial"));
        String dept = s(p, "dept_id");
        if (d == null) return fail(UNREGISTERED);
        if (!s(p, "dev_id").isEmpty() && !s(p, "dev_id").equals(d.getString("dev_id"))) return fail("设备信息不匹配");
        if (!groups.containsKey(dept)) return fail("用户组不存在");
        d.put("dept_id", Integer.parseInt(dept));
        d.put("uid", 0);
        if (!s(p, "dev_name").isEmpty()) d.put("dev_name", s(p, "dev_name"));
        log(d, null, d.getBooleanValue("online") ? 1 : 0, now());
        return ok("设备添加成功", devView(d));
    }

    private JSONObject groupDevices(Map<String, String> p) {
        String dept = p.containsKey("deptId") ? s(p, "deptId") : s(p, "dept_id");
        if (!groups.containsKey(dept)) return fail("用户组不存在");
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject d : devices.values()) if (d.getString("dept_id").equals(dept)) l.add(devView(d));
        return whole(l);
    }

    private JSONObject deviceLogs(Map<String, String> p) {
        String dev = s(p, "dev_id"), dept = s(p, "dept_id"), day = s(p, "time");
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject e : devLogs) {
            if (!dev.isEmpty() && !dev.equals(e.getString("dev_id")) || !dept.isEmpty() && !dept.equals(e.getString("dept_id"))
                    || !e.getString("time").startsWith(day)) continue;
            JSONObject v = new JSONObject(true);
            v.putAll(e);
            JSONObject d = devById(e.getString("dev_id"));
            v.put("dev_name", d == null ? "" : d.getString("dev_name"));
            v.put("user_name", realName(e.getString("uid")));
            v.put("dept_name", deptName(e.getString("dept_id")));
            v.put("devState", e.getIntValue("dev_online_state") == 1 ? "在线" : "离线");
            v.put("dev_online_time", LocalDateTime.parse(e.getString("time"), TIME).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
            l.add(v);
        }
        l.sort((a, b) -> b.getString("time").compareTo(a.getString("time")));
        return page(p, l);
    }

    /** The SipInfoLocation shape. */
    private JSONObject posView(JSONObject p) {
        JSONObject v = new JSONObject(true);
        LocalDateTime t = LocalDateTime.parse(day(p) + " " + p.getString("time"), TIME);
        v.put("sip", devById(p.getString("dev_id")).getString("sipid"));
        v.put("latitude", p.getDoubleValue("latitude"));
        v.put("longitude", p.getDoubleValue("longitude"));
        v.put("createtime", p.getLongValue("createtime"));
        v.put("year", t.getYear());
        v.put("month", t.getMonthValue());
        v.put("day", t.getDayOfMonth());
        return v;
    }

    /** Latest position of each device in the user's groups; uid may be the user's uid or sip id. */
    private JSONObject allPositions(Map<String, String> p) {
        String uid = s(p, "uid");
        for (JSONObject u : users.values()) if (uid.equals(u.getString("sipid"))) uid = u.getString("uid");
        if (!users.containsKey(uid)) return fail("用户不存在");
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject d : devices.values()) {
            JSONObject g = groups.get(d.getString("dept_id")), last = lastPosition(d);
            if (g != null && last != null && g.getJSONObject("members").containsKey(uid)) l.add(posView(last));
        }
        return ok("查询成功", l);
    }

    /** Track of one device (dev_id or sip id) on the day "time" (yyyy-MM-dd; all days when empty). */
    private JSONObject devicePositions(Map<String, String> p) {
        JSONObject d = devById(s(p, "id"));
        if (d == null) return fail("设备不存在");
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject e : positions)
            if (e.getString("dev_id").equals(d.getString("dev_id")) && day(e).startsWith(s(p, "time"))) l.add(posView(e));
        l.sort((a, b) -> Long.compare(a.getLongValue("createtime"), b.getLongValue("createtime")));
        return ok("查询成功", l);
    }

    /** safeHatCrawl: latest device points of the group; positionCrawl.location: its work areas as a JSON text of [[{lat,lng}..]..]. */
    private JSONObject location(Map<String, String> p) {
        String dept = s(p, "deptId");
        if (!groups.containsKey(dept)) return fail("用户组不存在");
        List<JSONObject> hats = new ArrayList<>();
        for (JSONObject d : devices.values()) {
            JSONObject last = lastPosition(d);
            if (last != null && d.getString("dept_id").equals(dept)) hats.add(posView(last));
        }
        JSONObject d = new JSONObject(true);
        d.put("safeHatCrawl", hats);
        JSONArray areas = workAreas == null ? null : workAreas.getJSONArray(dept);
        if (areas != null && !areas.isEmpty())
            d.put("positionCrawl", new JSONObject(true).fluentPut("deptId", Integer.parseInt(dept)).fluentPut("location", areas.toJSONString()));
        return ok("查询成功", d);
    }

    // ---- files ----

    private JSONObject cloudFiles(Map<String, String> p, String base) {
        String dev = s(p, "devId"), from = s(p, "starttime"), to = s(p, "endtime");
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject f : cloudFiles) {
            String start = f.getString("vstartTime");
            if (!f.getString("devId").equals(dev) || start.compareTo(from) < 0 || !to.isEmpty() && start.compareTo(to) >= 0) continue;
            JSONObject v = new JSONObject(true);
            v.putAll(f);
            String id = f.getString("videoFileId");
            v.put("vfileUrl", base + OOS + "?method=downloadFile&videoFileId=" + id);
            v.put("vfileSize", store.containsKey(id) ? store.get(id).length : 0);
            v.put("fileType", 2);
            v.put("synType", 2);
            l.add(v);
        }
        l.sort((a, b) -> a.getString("vstartTime").compareTo(b.getString("vstartTime")));
        return page(p, l);
    }

    /** Only the days that have cloud files, as {day, hasFile:true}. */
    private JSONObject monthDays(Map<String, String> p) {
        String prefix = String.format("%04d-%02d-", num(p.get("year"), 0), num(p.get("month"), 0));
        Set<Integer> days = new TreeSet<>();
        for (JSONObject f : cloudFiles)
            if (f.getString("devId").equals(s(p, "devId")) && f.getString("vstartTime").startsWith(prefix))
                days.add(Integer.parseInt(f.getString("vstartTime").substring(8, 10)));
        List<JSONObject> l = new ArrayList<>();
        for (int d : days) l.add(new JSONObject(true).fluentPut("day", d).fluentPut("hasFile", true));
        return whole(l);
    }

    private JSONObject oosAddress(String base, String host) {
        JSONObject a = new JSONObject(true);
        a.put("url_snd", base + OOS);
        a.put("url_cfm", base + OOS);
        a.put("url_cmd", base + OOS);
        a.put("p2p_url", host);
        return ok("查询成功", a);
    }

    private void keep(String id, String type, byte[] bytes) {
        fileIds.add(id);
        store.put(id, bytes);
        storeType.put(id, type);
    }

    /** Object storage: a JSONObject reply, {content type, bytes} for a download, or null when not found. */
    private synchronized Object oos(Map<String, String> p, Map<String, Object[]> parts, String base, String host) {
        String id = s(p, "videoFileId");
        switch (s(p, "method")) {
            case "generateVideoId":
                id = "V" + (++seq);
                fileIds.add(id);
                return new JSONObject(true).fluentPut("result", "0").fluentPut("videoFileId", id);
            case "uploadFile":
                if (!fileIds.contains(id)) return new JSONObject(true).fluentPut("result", 1).fluentPut("msg", "无效的文件ID");
                if (parts.isEmpty()) return new JSONObject(true).fluentPut("result", 2).fluentPut("msg", "没有上传文件");
                Object[] part = parts.values().iterator().next();
                keep(id, (String) part[0], (byte[]) part[1]);
                return new JSONObject(true).fluentPut("result", 0).fluentPut("msg", "上传成功").fluentPut("videoFileId", id);
            case "downloadFile":
                return store.containsKey(id) ? new Object[]{storeType.get(id), store.get(id)} : null;
            case "getVideoAddr":
                id = s(p, "fileId");
                if (!store.containsKey(id)) return new JSONObject(true).fluentPut("result", 1).fluentPut("msg", "文件不存在");
                return new JSONObject(true).fluentPut("result", 0).fluentPut("msg", "")
                        .fluentPut("videoUrl", base + OOS + "?method=downloadFile&videoFileId=" + id)
                        .fluentPut("videoRtmpUrl", "rtmp://" + host + "/vod/" + id);
            default:
                return new JSONObject(true).fluentPut("result", 9).fluentPut("msg", "未知方法");
        }
    }

    private synchronized JSONObject updateReply(String base) {
        JSONObject u = new JSONObject(true);
        for (String k : new String[]{"version", "status", "remark"}) u.put(k, update.getString(k));
        u.put("url", base + "/APK/");                       // TestActivity appends "safe_helmet.apk"
        return new JSONObject(true).fluentPut("code", 200).fluentPut("data", new JSONObject().fluentPut("resouceUpdate", u));
    }

    // ---- tasks and feedback ----

    private static List<String> ids(String s) {
        List<String> l = new ArrayList<>();
        for (String x : s.replace("[", "").replace("]", "").split(","))
            if (!x.trim().isEmpty() && !x.trim().equals("null")) l.add(x.trim());
        return l;
    }

    private static boolean isReceiver(JSONObject t, String uid) {
        for (int i = 0; i < t.getJSONArray("receivers").size(); i++)
            if (uid.equals(t.getJSONArray("receivers").getJSONObject(i).getString("receiveUid"))) return true;
        return false;
    }

    private JSONObject queryTasks(Map<String, String> p) {
        String uid = s(p, "uid"), project = s(p, "projectid"), taskId = s(p, "taskId");
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject t : tasks.values()) {
            if (!uid.isEmpty() && !uid.equals(t.getString("sendUid")) && !isReceiver(t, uid)) continue;
            if (!project.isEmpty() && !project.equals(t.getString("projectId")) || !taskId.isEmpty() && !taskId.equals(t.getString("taskId"))) continue;
            l.add(0, t);
        }
        return page(p, l);
    }

    private JSONObject assign(Map<String, String> p) {
        JSONObject from = users.get(s(p, "senduid")), to = users.get(s(p, "receiveUid"));
        if (from == null || to == null) return fail("发布人或接收人不存在");
        if (s(p, "content").isEmpty()) return fail("任务内容不能为空");
        String id = String.valueOf(++seq);
        JSONObject t = new JSONObject(true);
        t.put("statu", "1");
        t.put("taskId", id);
        t.put("hash", s(p, "hash"));
        t.put("content", s(p, "content"));
        t.put("sendUid", from.getString("uid"));
        t.put("sendname", from.getString("realName"));
        t.put("receivers", new JSONArray().fluentAdd(new JSONObject(true).fluentPut("receiveSipId", to.getString("sipid"))
                .fluentPut("receiveUid", to.getString("uid")).fluentPut("realname", to.getString("realName"))));
        t.put("sendDate", s(p, "sendDate"));
        t.put("completeDate", s(p, "completeDate"));
        t.put("accessory", ids(s(p, "accessory")));
        t.put("projectId", s(p, "projectId"));
        t.put("projectName", projects.get(s(p, "projectId")));
        t.put("type", s(p, "type"));
        t.put("receive", new JSONArray());
        t.put("feedback", new JSONArray());
        t.put("createtime", now());
        tasks.put(id, t);
        return ok("任务已下发", new JSONObject().fluentPut("taskId", id));
    }

    private JSONObject receiveTask(Map<String, String> p) {
        JSONObject t = tasks.get(s(p, "taskId"));
        String uid = s(p, "uid");
        if (t == null) return fail("任务不存在");
        if (!isReceiver(t, uid)) return fail("您不是该任务的接收人");
        if (!"1".equals(t.getString("statu"))) return fail("任务已接收");
        t.getJSONArray("receive").add(new JSONObject(true).fluentPut("receiveSipId", users.get(uid).getString("sipid"))
                .fluentPut("recvDate", s(p, "recvDate")).fluentPut("receiveUid", uid).fluentPut("rcomment", s(p, "rcomment"))
                .fluentPut("realname", realName(uid)).fluentPut("planDate", s(p, "planDate")));
        t.put("statu", "2");
        return ok("任务已接收", null);
    }

    private JSONObject feedbackTask(Map<String, String> p) {
        JSONObject t = tasks.get(s(p, "taskId"));
        String uid = s(p, "uid");
        if (t == null) return fail("任务不存在");
        if (!isReceiver(t, uid)) return fail("您不是该任务的接收人");
        if (!"2".equals(t.getString("statu"))) return fail("任务未接收或已反馈");
        t.getJSONArray("feedback").add(new JSONObject(true).fluentPut("taskId", t.getString("taskId"))
                .fluentPut("feedBackId", String.valueOf(++seq)).fluentPut("uid", uid).fluentPut("realname", realName(uid))
                .fluentPut("feedbackDate", s(p, "feedbackDate")).fluentPut("content", s(p, "content"))
                .fluentPut("accessory", ids(s(p, "accessory"))).fluentPut("completeDate", s(p, "completeDate")).fluentPut("hash", s(p, "hash")));
        t.put("statu", "3");
        return ok("反馈成功", null);
    }

    private JSONObject appraiseTask(Map<String, String> p) {
        JSONObject t = tasks.get(s(p, "taskId"));
        String uid = s(p, "uid");
        if (t == null) return fail("任务不存在");
        if (!uid.equals(t.getString("sendUid"))) return fail("只有任务发布人才能评价");
        if (!"3".equals(t.getString("statu"))) return fail("任务尚未反馈");
        t.put("appraisal", new JSONObject(true).fluentPut("taskId", t.getString("taskId")).fluentPut("appraiseDate", s(p, "appraiseDate"))
                .fluentPut("uid", uid).fluentPut("realname", realName(uid)).fluentPut("review", s(p, "review")).fluentPut("hash", ""));
        t.put("statu", "4");
        return ok("评价成功", null);
    }

    /** Every project, as the list of ProjectSimpleInfoPage {type, project: [...]}, one per type. */
    private JSONObject projectsByType() {
        Map<Integer, JSONObject> byType = new LinkedHashMap<>();
        for (JSONObject pr : projectInfos)
            byType.computeIfAbsent(pr.getIntValue("type"), t -> new JSONObject(true).fluentPut("type", t)
                    .fluentPut("project", new JSONArray())).getJSONArray("project").add(pr);
        return ok("查询成功", new ArrayList<>(byType.values()));
    }

    private JSONObject ticket(Map<String, String> p) {
        if (s(p, "content").isEmpty()) return fail("问题描述不能为空");
        JSONObject t = new JSONObject(true);
        t.put("id", ++seq);
        t.put("uid", s(p, "uid"));
        t.put("telephone", s(p, "telephone"));
        t.put("content", s(p, "content"));
        t.put("files", ids(s(p, "files")));
        t.put("time", now());
        tickets.add(t);
        return ok("提交成功", null);
    }
}
