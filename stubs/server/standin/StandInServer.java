// Stand-in for the app's backend, which can't be had: an HTTP server on 127.0.0.1 (JDK HttpServer + Gson)
// that answers the app's app/express/open/v1/... calls from an in-memory store seeded from seed.json.
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Replies are {"code":1,"message":"ok","content":...}, or {"code":0,"message":...} on failure.
 * Requests carry a form field "json" (url-encoded or multipart). Paths: /app/express/open/v1/&lt;agent&gt;/&lt;op&gt;.do.
 * An agent listed in TABLES gets the generic operations save/list/listAll/all/detail/update/remove on its table;
 * operations that differ are written by hand in the constructor; ALIASES maps other operation names to generic ones.
 * Login: POST /j_spring_security_check (j_username, j_password) sets the JSESSIONID cookie that "my" calls use.
 * Uploaded files are kept in a temp folder and served back by GET at the relative path the upload answered.
 */
public class StandInServer {
    static final String API = "/app/express/open/v1/";
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** agent → table. One line per agent; an agent not named here has no generic operations. */
    static final Map<String, String> TABLES = new LinkedHashMap<>();
    static {
        String[][] lines = {
            {"useragent", "users"}, {"organizationagent", "organizations"}, {"positionagent", "positions"},
            {"projectagent", "projects"}, {"letteragent", "letters"}, {"KnowledgeBaseagent", "constructions"},
            {"planagent", "plans"}, {"qualityagent", "quality"}, {"safetyLogagent", "safetyLog"},
            {"statementsagent", "statements"}, {"sysParameteragent", "sysParameters"},
            {"companyagent", "companies"},
        };
        for (String[] l : lines) TABLES.put(l[0], l[1]);
    }

    /** "agent/op" → the generic operation it behaves as. */
    static final Map<String, String> ALIASES = new HashMap<>(Map.of(
            "planagent/listPlanPercent", "listAll",
            "sysParameteragent/updateFinance", "update", "sysParameteragent/removeFinance", "remove"));

    static final Set<String> GENERIC = Set.of("save", "list", "listAll", "all", "detail", "update", "remove");

    /** A failure: answered as {"code":0,"message":...}. */
    static class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        Fail(String message) { super(message); }
    }

    interface Handler { Object handle(Req r) throws IOException; }

    /** A success with its own message instead of "ok": a handler returns new Said(message, content). */
    record Said(String message, Object content) { }

    final Store store = new Store();
    private final Map<String, Handler> handlers = new HashMap<>();
    private final Map<String, Handler> pages = new HashMap<>();        // "agent/op" → HTML of a report page (GET)
    private final Map<String, String> sessions = new HashMap<>();     // JSESSIONID → user id
    private final Map<String, String> lastCode = new HashMap<>();     // mobile → last code sent
    private final Map<String, String> pendingCode = new HashMap<>();  // mobile → code not used yet
    private final SecureRandom random = new SecureRandom();
    private final AtomicLong fileSeq = new AtomicLong();
    private final Path files;
    private HttpServer http;
    private ServerSocket front;
    private final ExecutorService threads = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "standin-http");
        t.setDaemon(true);
        return t;
    });

    public static StandInServer start() {
        try {
            StandInServer s = new StandInServer();
            s.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            s.http.createContext("/", s::exchange);
            s.http.setExecutor(s.threads);
            s.http.start();
            s.front = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
            s.threads.execute(s::acceptLoop);
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("stand-in server cannot start", e);
        }
    }

    public static void main(String[] args) {
        System.out.println("stand-in server at " + start().baseUrl());
    }

    public int port() { return front.getLocalPort(); }
    public String baseUrl() { return "http://127.0.0.1:" + port(); }
    public void stop() {
        try { front.close(); } catch (IOException ignored) { }
        http.stop(0);
        threads.shutdownNow();
        try (var walk = Files.walk(files)) { // the uploaded files
            walk.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
        } catch (IOException ignored) { }
    }

    // ---- inspection for tests ----
    public List<JsonObject> all(String table) { synchronized (store) { return new ArrayList<>(store.table(table)); } }
    public JsonObject find(String table, Object id) { return store.find(table, id); }
    public JsonObject put(String table, JsonObject row) { return store.put(table, row); }
    public String checkCode(String mobile) { synchronized (store) { return lastCode.get(mobile); } }
    public List<String> roles(String userId) { return store.roles.getOrDefault(userId, List.of()); }
    public Path filesDir() { return files; }
    public String userPassword(String name) {
        JsonObject u = userByName(name);
        return u == null ? null : Store.str(u, "password");
    }

    private StandInServer() throws IOException {
        Store.load(store);
        files = Files.createTempDirectory("standin-files");

        on("rolemenuagent/getCurrentUserRole", r -> String.join(",", roles(Store.str(sessionUser(r), "id"))));
        on("rolemenuagent/listMenu", r -> {
            JsonObject root = JsonParser.parseString(GSON.toJson(store.table("menu").get(0))
                    .replace("${base}", baseUrl())).getAsJsonObject();
            root.remove("id"); // the store's row id, not part of the menu
            return root;
        });

        on("forgetPasswordsagent/sendCheckCode", r -> {
            String mobile = Store.str(r.json(), "mobile");
            if (userBy("phone", mobile) == null) throw new Fail("该手机号没有注册");
            String code = String.format("%06d", random.nextInt(1_000_000));
            lastCode.put(mobile, code);
            pendingCode.put(mobile, code);
            JsonObject c = new JsonObject();
            c.addProperty("mobile", mobile);
            return c;
        });
        on("forgetPasswordsagent/update", r -> {
            JsonObject j = r.json();
            String mobile = Store.str(j, "mobile"), pw = Store.str(j, "passWords");
            JsonObject u = userBy("phone", mobile);
            String code = pendingCode.get(mobile);
            if (u == null || code == null || !code.equals(Store.str(j, "code"))) throw new Fail("验证码错误");
            if (pw == null || pw.isEmpty()) throw new Fail("新密码不能为空");
            pendingCode.remove(mobile);
            u.addProperty("password", pw);
            return j;
        });

        // system parameters: finance categories, plan grades and safety types, told apart by "model"
        for (String[] m : new String[][]{{"Finance", "finance"}, {"Plan", "plan"}, {"Safety", "safety"}}) {
            on("sysParameteragent/list" + m[0], r -> {
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject p : newestFirst("sysParameters")) if (m[1].equals(Store.str(p, "model"))) rows.add(p);
                return r.json().has("currentPageIndex") ? page(rows, r.json()) : rows;
            });
        }
        on("sysParameteragent/saveFinance", r -> {
            JsonObject p = r.json().deepCopy();
            p.remove("id");
            p.addProperty("model", "finance");
            stamp(p, r);
            return store.put("sysParameters", p);
        });
        // the company the app belongs to: the first one stored
        on("companyagent/detailone", r -> store.table("companies").isEmpty() ? null : store.table("companies").get(0));
        // a plan's percent: the screen closes on a reply without content
        on("planagent/updatePercent", r -> {
            JsonObject plan = store.find("plans", r.json().get("id"));
            if (plan == null) throw new Fail("计划不存在");
            plan.add("percent", r.json().get("percent"));
            return null;
        });

        // projects
        on("projectagent/list", r -> {
            JsonObject j = r.json();
            JsonElement type = j.get("typeInt");
            String state = type != null && type.getAsInt() == 2 ? "已归档" : "进行中";
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject p : newestFirst("projects")) if (state.equals(Store.str(p, "stateStr"))) rows.add(p);
            return view("projects", page(rows, j));
        });
        on("projectagent/save", r -> {
            JsonObject j = r.json();
            JsonObject p = Store.obj(j, "project") == null ? new JsonObject() : Store.obj(j, "project").deepCopy();
            p.remove("id");
            p.addProperty("stateStr", "进行中");
            stamp(p, r);
            setInitiator(p, Store.obj(j, "user"));
            p.add("users", members(j.get("userList"), Store.obj(j, "user")));
            return view("projects", store.put("projects", p));
        });
        on("projectagent/update", r -> {
            JsonObject j = r.json(), in = Store.obj(j, "project"), user = Store.obj(j, "user");
            JsonObject p = in == null ? null : store.find("projects", in.get("id"));
            if (p == null) throw new Fail("项目不存在");
            for (Map.Entry<String, JsonElement> e : in.entrySet())
                if (!Set.of("id", "users", "planPercent").contains(e.getKey())) p.add(e.getKey(), e.getValue());
            if (user != null) setInitiator(p, user);
            JsonElement list = j.get("userList");
            if (list != null && list.isJsonArray()) {
                JsonObject initiator = store.find("users", p.get("anInitiatorId"));
                p.add("users", members(list, user != null ? user : initiator));
            } else if (user != null) {
                JsonArray users = p.has("users") ? p.getAsJsonArray("users") : new JsonArray();
                p.add("users", members(users, user));
            }
            return view("projects", p);
        });
        on("projectagent/finish", r -> {
            JsonObject p = store.find("projects", r.json().get("id"));
            if (p == null) throw new Fail("项目不存在");
            p.addProperty("stateStr", "已归档");
            return view("projects", p);
        });

        // letters of the session user
        on("letteragent/getCount", r -> {
            String me = Store.str(sessionUser(r), "id");
            int n = 0;
            for (JsonObject l : store.table("letters"))
                if (me.equals(Store.key(l.get("user"))) && unread(l)) n++;
            return n;
        });
        on("letteragent/list", r -> {
            String me = Store.str(sessionUser(r), "id");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject l : newestFirst("letters")) if (me.equals(Store.key(l.get("user")))) rows.add(l);
            return page(rows, r.json());
        });
        on("letteragent/detail", r -> {
            JsonObject l = store.find("letters", r.json().get("id"));
            if (l != null) l.addProperty("state", 0);
            return l;
        });
        on("letteragent/save", r -> {
            JsonObject j = r.json(), me = sessionUserOrNull(r);
            JsonObject text = Store.obj(j, "letterText") == null ? new JsonObject() : Store.obj(j, "letterText").deepCopy();
            text.remove("id");
            stamp(text, r);
            if (me != null) text.addProperty("sendId", Store.str(me, "id"));
            store.put("letterTexts", text);
            List<JsonObject> to = new ArrayList<>();
            JsonObject one = Store.obj(j, "user");
            if (!"群发".equals(Store.str(text, "remark")) && one != null && store.find("users", one.get("id")) != null)
                to.add(store.find("users", one.get("id")));
            else to.addAll(store.table("users"));
            JsonObject first = null;
            for (JsonObject u : to) {
                JsonObject l = new JsonObject();
                l.add("user", ref(u));
                if (me != null) {
                    l.addProperty("sendId", Store.str(me, "id"));
                    l.addProperty("sendName", Store.str(me, "realName"));
                }
                l.add("letterText", text.deepCopy());
                l.addProperty("state", 2);
                stamp(l, r);
                store.put("letters", l);
                if (first == null) first = l;
            }
            return first;
        });

        // users
        on("useragent/listAll", r -> copies(store.table("users")));
        on("useragent/listAllBy", r -> projectUsers(Store.key(r.json().get("projectId"))));
        on("useragent/search", r -> {
            JsonObject j = r.json();
            String text = "";
            for (String f : new String[]{"realName", "phone", "name"}) if (Store.str(j, f) != null) text = Store.str(j, f);
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject u : store.table("users"))
                for (String f : new String[]{"realName", "phone", "name"}) {
                    String v = Store.str(u, f);
                    if (v != null && v.contains(text)) { rows.add(u); break; }
                }
            return copies(rows);
        });
        on("useragent/detail", r -> {
            JsonElement id = r.json().get("id");
            return id == null ? sessionUserOrNull(r) : store.find("users", id);
        });
        String[][] userFields = {{"updatePhone", "phone"}, {"updaterealname", "realName"},
                {"updateEmail", "email"}, {"updatepassword", "password"}};
        for (String[] uf : userFields)
            on("useragent/" + uf[0], r -> {
                JsonObject j = r.json();
                JsonObject u = j.has("id") ? store.find("users", j.get("id")) : sessionUserOrNull(r);
                if (u == null) throw new Fail("用户不存在");
                JsonElement v = j.get(uf[1]);
                if (v != null) u.add(uf[1], v);
                return u;
            });

        // organizations with their users
        on("organizationagent/listAll", r -> organizations(null));
        on("organizationagent/listAllBy", r -> organizations(projectFilter(r.json(), false)));

        // uploads: content = the stored relative paths joined by ","
        for (String op : new String[]{"uploadFileOne", "uploadFileTwo", "uploadFileThree"})
            on("costExpenditureagent/" + op, this::upload);

        Modules.register(this);
    }

    void on(String agentOp, Handler h) { handlers.put(agentOp, h); }

    /** A report page that the app opens in its web view: h answers the page's HTML as a String. */
    void page(String agentOp, Handler h) { pages.put(agentOp, h); }

    // ---- HTTP ----

    /*
     * The JDK HttpServer refuses a request target that starts with "//" (400 "Bad request URI"), and the app sends
     * "//app/express/..." for paths written with a leading "/". So the public port is a small relay: it reads the
     * request head, collapses repeated slashes in the target, asks for "Connection: close" (one request per
     * connection), and pipes the bytes to the HttpServer on its own loopback port and back.
     */
    private void acceptLoop() {
        while (!front.isClosed()) {
            try {
                Socket client = front.accept();
                threads.execute(() -> relay(client));
            } catch (IOException e) {
                if (!front.isClosed()) e.printStackTrace();
            }
        }
    }

    private void relay(Socket client) {
        try (client; Socket back = new Socket(InetAddress.getLoopbackAddress(), http.getAddress().getPort())) {
            InputStream in = client.getInputStream();
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            int b, n = 0;
            while (n < 4 && (b = in.read()) >= 0) { // up to the blank line after the headers
                head.write(b);
                n = (b == '\r' || b == '\n') ? n + 1 : 0;
            }
            String[] lines = head.toString(StandardCharsets.ISO_8859_1).split("\r\n");
            if (lines.length == 0 || lines[0].isEmpty()) return;
            String[] first = lines[0].split(" ");
            if (first.length == 3) {
                int q = first[1].indexOf('?');
                String target = q < 0 ? first[1] : first[1].substring(0, q);
                first[1] = target.replaceAll("/{2,}", "/") + (q < 0 ? "" : first[1].substring(q));
            }
            StringBuilder h = new StringBuilder(String.join(" ", first)).append("\r\n");
            for (int i = 1; i < lines.length; i++)
                if (!lines[i].isEmpty() && !lines[i].toLowerCase().startsWith("connection:")) h.append(lines[i]).append("\r\n");
            h.append("Connection: close\r\n\r\n");
            OutputStream toBack = back.getOutputStream();
            toBack.write(h.toString().getBytes(StandardCharsets.ISO_8859_1));
            toBack.flush();
            threads.execute(() -> { // the body, if any
                try { in.transferTo(toBack); } catch (IOException ignored) { }
            });
            back.getInputStream().transferTo(client.getOutputStream());
        } catch (IOException ignored) {
            // client or server went away
        }
    }

    private void exchange(HttpExchange ex) throws IOException {
        try {
            Req r = new Req(ex);
            synchronized (store) {
                dispatch(ex, r);
            }
        } catch (Exception e) {
            e.printStackTrace();
            try { send(ex, 500, "text/plain; charset=utf-8", "stand-in server error: " + e); } catch (IOException ignored) { }
        } finally {
            ex.close();
        }
    }

    private void dispatch(HttpExchange ex, Req r) throws IOException {
        String path = r.path;
        if (path.equals("/j_spring_security_check")) {
            login(ex, r);
            return;
        }
        if (path.startsWith(API) && path.endsWith(".do")) {
            String rest = path.substring(API.length(), path.length() - 3);
            int slash = rest.lastIndexOf('/');
            String agent = slash < 0 ? "" : rest.substring(0, slash), op = rest.substring(slash + 1);
            Handler h = handlers.get(agent + "/" + op);
            String generic = ALIASES.getOrDefault(agent + "/" + op, op);
            if (h == null && TABLES.containsKey(agent) && GENERIC.contains(generic))
                h = req -> generic(TABLES.get(agent), generic, req);
            if (h != null) {
                JsonObject reply = new JsonObject();
                try {
                    Object content = h.handle(r);
                    String message = "ok";
                    if (content instanceof Said said) { message = said.message(); content = said.content(); }
                    reply.addProperty("code", 1);
                    reply.addProperty("message", message);
                    reply.add("content", GSON.toJsonTree(content));
                } catch (Fail f) {
                    reply.addProperty("code", 0);
                    reply.addProperty("message", f.getMessage());
                } catch (RuntimeException e) { // e.g. malformed json: a failure reply, and the trace for the test log
                    e.printStackTrace();
                    reply = new JsonObject();
                    reply.addProperty("code", 0);
                    reply.addProperty("message", "stand-in server error: " + e);
                }
                send(ex, 200, "application/json;charset=utf-8", GSON.toJson(reply));
                return;
            }
            if (r.method.equals("GET")) {
                Handler page = pages.get(agent + "/" + op);
                send(ex, 200, "text/html; charset=utf-8", page != null ? page.handle(r) : report(agent, op, r));
                return;
            }
        }
        if (r.method.equals("GET") && serveFile(ex, path)) return;
        send(ex, 404, "text/plain; charset=utf-8", "not found: " + path);
    }

    private void login(HttpExchange ex, Req r) throws IOException {
        JsonObject u = userByName(r.form.get("j_username"));
        JsonObject reply = new JsonObject();
        if (u == null || !Objects.equals(Store.str(u, "password"), r.form.get("j_password"))) {
            reply.addProperty("code", 0);
            reply.addProperty("message", "用户名或密码错误");
        } else {
            String sid = UUID.randomUUID().toString().replace("-", "").toUpperCase();
            sessions.put(sid, Store.str(u, "id"));
            ex.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + sid + "; Path=/");
            reply.addProperty("code", 1);
            reply.addProperty("message", "ok");
            reply.addProperty("userId", Store.str(u, "id"));
        }
        send(ex, 200, "application/json;charset=utf-8", GSON.toJson(reply));
    }

    private static void send(HttpExchange ex, int status, String type, Object body) throws IOException {
        byte[] bytes = body instanceof byte[] ? (byte[]) body : body.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("Connection", "close");
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(bytes); }
    }

    // ---- generic table operations ----

    Object generic(String table, String op, Req r) {
        JsonObject j = r.json();
        switch (op) {
            case "save": {
                JsonObject row = j.deepCopy();
                row.remove("id");
                stamp(row, r);
                return view(table, store.put(table, row));
            }
            case "list":
                return view(table, page(filter(table, projectFilter(j, false)), j));
            case "listAll":
            case "all":
                return view(table, filter(table, projectFilter(j, true)));
            case "detail":
                return view(table, store.find(table, j.get("id")));
            case "update": {
                JsonObject row = store.find(table, j.get("id"));
                if (row == null) throw new Fail("记录不存在");
                for (Map.Entry<String, JsonElement> e : j.entrySet())
                    if (!e.getKey().equals("id")) row.add(e.getKey(), e.getValue());
                return view(table, row);
            }
            case "remove": {
                JsonObject row = store.remove(table, j.get("id"));
                if (row == null) throw new Fail("记录不存在");
                return view(table, row);
            }
            default:
                throw new Fail("unknown operation " + op);
        }
    }

    /** createTime now, creator = session user's real name, project {id,name} from "project" or "projectId". */
    void stamp(JsonObject row, Req r) {
        if (!row.has("createTime")) row.addProperty("createTime", Store.now());
        JsonObject me = sessionUserOrNull(r);
        if (!row.has("creator") && me != null) row.addProperty("creator", Store.str(me, "realName"));
        String pid = Store.projectOf(row);
        JsonObject p = pid == null ? null : store.find("projects", pid);
        if (p != null) {
            JsonObject ref = new JsonObject();
            ref.add("id", p.get("id"));
            ref.add("name", p.get("name"));
            row.add("project", ref);
        }
    }

    /** The project a list call asks for: projectid/projectId (top level or in "page"), project.id, or (listAll) id. */
    static String projectFilter(JsonObject j, boolean idMeansProject) {
        String k = null;
        for (JsonObject o : new JsonObject[]{j, Store.obj(j, "page")})
            for (String f : new String[]{"projectid", "projectId"})
                if (k == null && o != null && o.has(f)) k = Store.key(o.get(f));
        if (k == null && Store.obj(j, "project") != null) k = Store.key(Store.obj(j, "project").get("id"));
        if (k == null && idMeansProject && j.has("id")) k = Store.key(j.get("id"));
        return k == null || k.equals("0") || k.isEmpty() ? null : k;
    }

    /** Rows of the table, newest first; with a project id, only that project's rows (rows without a project stay). */
    List<JsonObject> filter(String table, String projectId) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : newestFirst(table)) {
            String p = Store.projectOf(row);
            if (projectId == null || p == null || p.equals(projectId)) rows.add(row);
        }
        return rows;
    }

    /** Numeric-id tables by id descending; string-id tables (users, organizations, positions) as stored. */
    List<JsonObject> newestFirst(String table) {
        List<JsonObject> rows = new ArrayList<>(store.table(table));
        if (!Store.STRING_IDS.containsKey(table))
            rows.sort(Comparator.comparingDouble((JsonObject o) -> number(o.get("id"))).reversed());
        return rows;
    }

    private static double number(JsonElement id) {
        try { return Double.parseDouble(Store.key(id)); } catch (RuntimeException e) { return 0; }
    }

    /** Page from "currentPageIndex"/"pageSize" (top level or in "page"); index from 1, size 10 by default. */
    static List<JsonObject> page(List<JsonObject> rows, JsonObject j) {
        JsonObject p = Store.obj(j, "page") != null ? Store.obj(j, "page") : j;
        int index = p.has("currentPageIndex") ? Math.max(1, p.get("currentPageIndex").getAsInt()) : 1;
        int size = p.has("pageSize") && p.get("pageSize").getAsInt() > 0 ? p.get("pageSize").getAsInt() : 10;
        int from = Math.min(rows.size(), (index - 1) * size);
        return new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size)));
    }

    /** What a reply shows of a row: a copy; projects get computed planPercent and a non-null users list. */
    Object view(String table, Object rowOrRows) {
        if (rowOrRows instanceof List<?> list) {
            List<JsonObject> out = new ArrayList<>();
            for (Object o : list) out.add((JsonObject) view(table, o));
            return out;
        }
        if (rowOrRows == null) return null;
        JsonObject row = ((JsonObject) rowOrRows).deepCopy();
        if (table.equals("projects")) {
            if (!row.has("users")) row.add("users", new JsonArray());
            double sum = 0;
            int n = 0;
            for (JsonObject plan : store.table("plans"))
                if (Store.key(row.get("id")).equals(Store.projectOf(plan)) && plan.has("percent")) {
                    sum += plan.get("percent").getAsDouble();
                    n++;
                }
            if (n > 0) row.addProperty("planPercent", Math.round(sum / n * 100) / 100.0);
        }
        return row;
    }

    // ---- users, sessions, organizations ----

    JsonObject sessionUserOrNull(Req r) {
        String id = r.sessionId == null ? null : sessions.get(r.sessionId);
        return id == null ? null : store.find("users", id);
    }

    JsonObject sessionUser(Req r) {
        JsonObject u = sessionUserOrNull(r);
        if (u == null) throw new Fail("未登录");
        return u;
    }

    private JsonObject userByName(String name) { return userBy("name", name); }

    JsonObject userBy(String field, String value) {
        if (value == null) return null;
        for (JsonObject u : store.table("users")) if (value.equals(Store.str(u, field))) return u;
        return null;
    }

    /** {id, name, realName} of a user, filled from the stored user when there is one. */
    JsonObject ref(JsonObject user) {
        JsonObject stored = store.find("users", user.get("id"));
        JsonObject src = stored != null ? stored : user, ref = new JsonObject();
        for (String f : new String[]{"id", "name", "realName"}) if (src.has(f)) ref.add(f, src.get(f));
        return ref;
    }

    private void setInitiator(JsonObject project, JsonObject user) {
        if (user == null) return;
        JsonObject ref = ref(user);
        if (ref.has("realName")) project.add("anInitiator", ref.get("realName"));
        project.add("anInitiatorId", ref.get("id"));
    }

    /** Project members: the list plus the extra user, as {id,name,realName}, each id once. */
    private JsonArray members(JsonElement list, JsonObject extra) {
        Map<String, JsonObject> byId = new LinkedHashMap<>();
        if (list != null && list.isJsonArray())
            for (JsonElement e : list.getAsJsonArray())
                if (e.isJsonObject() && e.getAsJsonObject().has("id")) byId.put(Store.key(e), ref(e.getAsJsonObject()));
        if (extra != null && extra.has("id")) byId.putIfAbsent(Store.key(extra), ref(extra));
        JsonArray out = new JsonArray();
        byId.values().forEach(out::add);
        return out;
    }

    /** Stored users that are members of the project (empty for an unknown project). */
    List<JsonObject> projectUsers(String projectId) {
        List<JsonObject> out = new ArrayList<>();
        JsonObject p = projectId == null ? null : store.find("projects", projectId);
        if (p != null && p.has("users"))
            for (JsonElement m : p.getAsJsonArray("users")) {
                JsonObject u = store.find("users", Store.key(m));
                if (u != null) out.add(u.deepCopy());
            }
        return out;
    }

    private List<JsonObject> organizations(String projectId) {
        Set<String> only = null;
        if (projectId != null) {
            only = new LinkedHashSet<>();
            for (JsonObject u : projectUsers(projectId)) only.add(Store.str(u, "id"));
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject org : store.table("organizations")) {
            JsonObject o = org.deepCopy();
            JsonArray users = new JsonArray();
            for (JsonObject u : store.table("users"))
                if (Store.key(org.get("id")).equals(Store.key(u.get("organization")))
                        && (only == null || only.contains(Store.str(u, "id")))) users.add(u.deepCopy());
            o.add("users", users);
            if (only == null || users.size() > 0) out.add(o); // a project's list: only organizations holding its users
        }
        return out;
    }

    static List<JsonObject> copies(List<JsonObject> rows) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : rows) out.add(r.deepCopy());
        return out;
    }

    private static boolean unread(JsonObject letter) {
        JsonElement s = letter.get("state");
        return s != null && s.isJsonPrimitive() && (s.getAsLong() & 2) != 0;
    }

    // ---- files ----

    /**
     * costExpenditureagent/uploadFileOne|Two|Three.do: multipart with file parts (file0, file1, file2, any names)
     * and field "type" (the module). Each file is stored as upload/&lt;type&gt;/&lt;yyyyMMdd&gt;/&lt;n&gt;.&lt;ext&gt;; the reply's
     * content is ONE String: the relative paths (no leading "/") joined by ",", e.g.
     * "upload/plan/20240105/1.jpg,upload/plan/20240105/2.jpg". The screens store it as imagePath as is and fetch
     * each path at getFullServerUrl() + path, which this server serves by GET.
     */
    Object upload(Req r) throws IOException {
        if (r.files.isEmpty()) throw new Fail("没有上传文件");
        String type = r.form.getOrDefault("type", "file").replaceAll("[^A-Za-z0-9_-]", "");
        if (type.isEmpty()) type = "file";
        String dir = "upload/" + type + "/" + new SimpleDateFormat("yyyyMMdd").format(new Date());
        List<String> paths = new ArrayList<>();
        for (Req.Part part : r.files) {
            String name = part.fileName(), ext = "";
            int dot = name.lastIndexOf('.');
            if (dot >= 0) ext = name.substring(dot).toLowerCase().replaceAll("[^.a-z0-9]", "");
            String rel = dir + "/" + System.currentTimeMillis() + "_" + fileSeq.incrementAndGet() + ext;
            Path target = files.resolve(rel);
            Files.createDirectories(target.getParent());
            Files.write(target, part.data());
            paths.add(rel);
        }
        return String.join(",", paths);
    }

    private static final Map<String, String> TYPES = Map.ofEntries(
            Map.entry("jpg", "image/jpeg"), Map.entry("jpeg", "image/jpeg"), Map.entry("png", "image/png"),
            Map.entry("gif", "image/gif"), Map.entry("bmp", "image/bmp"), Map.entry("webp", "image/webp"),
            Map.entry("mp4", "video/mp4"), Map.entry("3gp", "video/3gpp"), Map.entry("mp3", "audio/mpeg"),
            Map.entry("amr", "audio/amr"), Map.entry("wav", "audio/wav"), Map.entry("pdf", "application/pdf"),
            Map.entry("doc", "application/msword"), Map.entry("xls", "application/vnd.ms-excel"),
            Map.entry("docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document"),
            Map.entry("xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"),
            Map.entry("txt", "text/plain; charset=utf-8"), Map.entry("html", "text/html; charset=utf-8"));

    private boolean serveFile(HttpExchange ex, String path) throws IOException {
        Path f = files.resolve(path.replaceFirst("^/+", "")).normalize();
        if (!f.startsWith(files) || !Files.isRegularFile(f)) return false;
        String name = f.getFileName().toString(), ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        send(ex, 200, TYPES.getOrDefault(ext, "application/octet-stream"), Files.readAllBytes(f));
        return true;
    }

    // ---- report pages ----

    /** A GET of a *.do no handler knows: an HTML table of the agent's stored rows (of ?projectId= if given). */
    private String report(String agent, String op, Req r) {
        String table = TABLES.getOrDefault(agent, agent.replaceFirst("agent$", ""));
        String pid = r.form.get("projectId");
        List<JsonObject> rows = filter(table, pid == null || pid.isEmpty() || pid.equals("0") ? null : Store.key(pid));
        Set<String> cols = new LinkedHashSet<>();
        for (JsonObject row : rows) cols.addAll(row.keySet());
        StringBuilder h = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(esc(agent + "/" + op)).append("</title></head><body><h1>").append(esc(table))
                .append("</h1><p>").append(rows.size()).append(" 条记录</p><table border=\"1\"><tr>");
        for (String c : cols) h.append("<th>").append(esc(c)).append("</th>");
        h.append("</tr>");
        for (JsonObject row : rows) {
            h.append("<tr>");
            for (String c : cols) h.append("<td>").append(esc(cell(row.get(c)))).append("</td>");
            h.append("</tr>");
        }
        return h.append("</table></body></html>").toString();
    }

    private static String cell(JsonElement e) {
        if (e == null || e.isJsonNull()) return "";
        if (e.isJsonPrimitive()) return e.getAsString();
        if (e.isJsonObject()) {
            JsonObject o = e.getAsJsonObject();
            for (String f : new String[]{"name", "realName", "messageTitle", "value"}) if (o.has(f)) return cell(o.get(f));
            return o.toString();
        }
        List<String> parts = new ArrayList<>();
        for (JsonElement x : e.getAsJsonArray()) parts.add(cell(x));
        return String.join(", ", parts);
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
