package backend;

import backend.Store.Checked;
import backend.Store.City;
import backend.Store.Code;
import backend.Store.Distributor;
import backend.Store.Order;
import backend.Store.Record;
import backend.Store.Settings;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.math.*;
import java.net.*;
import java.nio.file.Path;
import java.security.*;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.*;
import java.util.function.*;
import java.util.regex.*;
import java.util.stream.Collectors;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * A stand-in for the courier app's HTTP backend, which can't be had. It keeps all state in memory
 * (a {@link Store} seeded from stubs/backend/seed.json, or the file named by the system property
 * "backend.seed") and is meant for runs and tests: point the app's JVM at it as an HTTP proxy
 * (http.proxyHost=127.0.0.1, http.proxyPort=port) and the app's own URLs reach it unchanged.
 * API calls are signed POSTs answered with {"code","message","data"}; GET serves stored images.
 */
public class BackendServer {
    private static final int PAGE = 10;
    /** Field names of the certification, in the order of {@link Distributor#certFields()}. */
    private static final String[] CERT = {"name", "IDNum", "cid", "IDCardFront", "IDCardBack"};
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** The live state; synchronize on it when changing it while requests may run. */
    public final Store store;
    private final HttpServer http;
    private final ExecutorService pool;
    private final Map<String, Function<Req, Result>> routes = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    public static void main(String[] args) {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("[backend] stand-in backend listening on http://127.0.0.1:" + s.port()
                + " (use it as the app's HTTP proxy)");
    }

    /** Loads the seed and starts serving on 127.0.0.1:port (0 = any free port). */
    public static BackendServer start(int port) {
        try {
            Store store = Store.load(Path.of(System.getProperty("backend.seed", "stubs/backend/seed.json")));
            return new BackendServer(store, port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private BackendServer(Store store, int port) throws IOException {
        this.store = store;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stub");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        registerRoutes();
        http.start();
    }

    public int port() { return http.getAddress().getPort(); }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    // ---- HTTP plumbing ----

    record Result(String message, Object data) {}

    static class Refusal extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final String code;
        Refusal(String code, String message) { super(message); this.code = code; }
    }

    static Refusal refuse(String message) { return new Refusal("400", message); }

    class Req {
        final Map<String, String> fields;
        final Map<String, byte[]> files;
        Req(Map<String, String> fields, Map<String, byte[]> files) { this.fields = fields; this.files = files; }

        String f(String name) { return fields.getOrDefault(name, "").trim(); }

        String need(String name) {
            String v = f(name);
            if (v.isEmpty()) throw refuse("请填写完整信息");
            return v;
        }

        int page() { return (int) Math.max(1, Math.min(num(f("page")), 100_000)); }

        Distributor me() {
            Distributor d = store.distributor(f("did"));
            if (d == null) throw new Refusal("404", "用户不存在");
            return d;
        }

        Order myOrder(Distributor d) {
            Order o = store.order(f("oid"));
            if (o == null || !d.id.equals(o.distributorId)) throw new Refusal("404", "订单不存在");
            return o;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try (ex) {
            URI uri = ex.getRequestURI();
            String host = uri.getHost() != null ? uri.getHost()
                    : Objects.toString(ex.getRequestHeaders().getFirst("Host"), "").replaceFirst(":\\d+$", "");
            String path = uri.getPath() == null ? "" : uri.getPath().replaceFirst("^/+", "");
            String method = ex.getRequestMethod(), where = method + " http://" + host + "/" + path;
            byte[] body = ex.getRequestBody().readAllBytes();
            boolean imageHost = host.equalsIgnoreCase(URI.create(store.settings.imageHost).getHost());
            if (method.equals("GET") || method.equals("HEAD") || imageHost) {
                byte[] img = method.equals("POST") ? null : image(path);
                if (img == null) send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(UTF_8));
                else send(ex, 200, contentType(img), img);
                log(where + " -> " + (img == null ? 404 : 200));
                return;
            }
            String[] reply; // code, message
            Object data = "";
            try {
                String ct = Objects.toString(ex.getRequestHeaders().getFirst("Content-Type"), "");
                Req req = ct.toLowerCase().startsWith("multipart/") ? multipart(ct, body)
                        : new Req(form(new String(body, UTF_8)), Map.of());
                checkSignature(ex.getRequestHeaders().getFirst("timeStamp"),
                        ex.getRequestHeaders().getFirst("requestCheck"), req.fields);
                Function<Req, Result> route = routes.get(path.toLowerCase());
                if (route == null) throw new Refusal("404", "接口不存在");
                Result r;
                synchronized (store) {
                    r = route.apply(req);
                }
                reply = new String[]{"200", r.message()};
                data = r.data();
            } catch (Refusal e) {
                reply = new String[]{e.code, e.getMessage()};
            } catch (RuntimeException e) {
                e.printStackTrace();
                reply = new String[]{"500", "服务器错误"};
            }
            Map<String, Object> json = obj("code", reply[0], "message", reply[1]);
            json.put("data", data);
            send(ex, 200, "application/json; charset=utf-8", GSON.toJson(json).getBytes(UTF_8));
            log(where + " -> 200 code " + reply[0] + " " + reply[1]);
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = ex.getRequestMethod().equals("HEAD");
        ex.sendResponseHeaders(status, head ? -1 : bytes.length);
        if (!head) ex.getResponseBody().write(bytes);
    }

    private static void log(String line) {
        System.out.println("[backend] " + line);
    }

    private byte[] image(String path) {
        synchronized (store) {
            byte[] b = store.images.get(path);
            if (b != null) return b;
            for (Map.Entry<String, byte[]> e : store.images.entrySet())
                if (e.getKey().equalsIgnoreCase(path)) return e.getValue();
            return null;
        }
    }

    private static String contentType(byte[] b) {
        return b.length > 1 && b[0] == (byte) 0x89 && b[1] == 'P' ? "image/png" : "image/jpeg";
    }

    private static Map<String, String> form(String body) {
        Map<String, String> m = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            m.put(URLDecoder.decode(k, UTF_8), URLDecoder.decode(v, UTF_8));
        }
        return m;
    }

    private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)\"?", Pattern.CASE_INSENSITIVE);
    private static final Pattern NAME = Pattern.compile("(?:^|;)\\s*name=\"([^\"]*)\"", Pattern.CASE_INSENSITIVE);
    private static final Pattern FILENAME = Pattern.compile(";\\s*filename=\"([^\"]*)\"", Pattern.CASE_INSENSITIVE);

    /** Parses multipart/form-data: parts with a filename are files, the rest are form fields. */
    private Req multipart(String contentType, byte[] body) {
        Matcher bm = BOUNDARY.matcher(contentType);
        if (!bm.find()) throw refuse("请求格式错误");
        byte[] delim = ("--" + bm.group(1)).getBytes(ISO_8859_1);
        byte[] next = ("\r\n--" + bm.group(1)).getBytes(ISO_8859_1);
        Map<String, String> fields = new LinkedHashMap<>();
        Map<String, byte[]> files = new LinkedHashMap<>();
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            pos += delim.length;
            if (pos + 1 >= body.length || (body[pos] == '-' && body[pos + 1] == '-')) break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(ISO_8859_1), pos);
            int end = headEnd < 0 ? -1 : indexOf(body, next, headEnd + 4);
            if (end < 0) throw refuse("请求格式错误");
            String headers = new String(body, pos, headEnd - pos, UTF_8);
            byte[] content = Arrays.copyOfRange(body, headEnd + 4, end);
            String disposition = headers.lines().filter(l -> l.toLowerCase().startsWith("content-disposition:"))
                    .findFirst().orElse("");
            Matcher n = NAME.matcher(disposition.substring(disposition.indexOf(':') + 1));
            if (n.find()) {
                if (FILENAME.matcher(disposition).find()) files.put(n.group(1), content);
                else fields.put(n.group(1), new String(content, UTF_8));
            }
            pos = end + 2;
        }
        return new Req(fields, files);
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) if (data[i + j] != pattern[j]) continue outer;
            return i;
        }
        return -1;
    }

    private void checkSignature(String timeStamp, String requestCheck, Map<String, String> fields) {
        String keyValues = new TreeMap<>(fields).entrySet().stream()
                .map(e -> e.getKey() + "=" + e.getValue()).collect(Collectors.joining("&"));
        if (timeStamp == null || !md5(keyValues + timeStamp + store.settings.salt).equals(requestCheck))
            throw new Refusal("401", "签名校验失败");
    }

    static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(UTF_8)))
                sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- helpers for the endpoints ----

    /** A JSON object of name/value pairs, every value as a string. */
    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], Objects.toString(kv[i + 1], ""));
        return m;
    }

    static <T> List<Object> each(Collection<T> items, Function<T, Object> f) {
        return items.stream().map(f).collect(Collectors.toList());
    }

    static Result ok(Object data) { return new Result("请求成功", data); }

    static Result done(String message) { return new Result(message, ""); }

    static BigDecimal sum(List<Order> orders) {
        return orders.stream().map(o -> o.income).reduce(BigDecimal.ZERO, BigDecimal::add);
    }

    static String money(BigDecimal b) { return b.setScale(2, RoundingMode.HALF_UP).toPlainString(); }

    static String time(LocalDateTime t) { return t == null ? "" : t.format(Store.TIME); }

    static <T> List<T> page(List<T> all, int page) {
        int from = (page - 1) * PAGE;
        return from >= all.size() ? List.of() : all.subList(from, Math.min(all.size(), from + PAGE));
    }

    String url(String path) {
        return path == null || path.isEmpty() || path.startsWith("http") ? Objects.toString(path, "")
                : store.settings.imageHost + path;
    }

    List<Order> ordersOf(Distributor d, Predicate<Order> p) {
        return store.orders.stream().filter(o -> d.id.equals(o.distributorId)).filter(p).collect(Collectors.toList());
    }

    /** -1, 0 or 1 comparing dotted version numbers numerically ("1.10" > "1.9"). */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int c = Long.compare(num(i < x.length ? x[i] : "0"), num(i < y.length ? y[i] : "0"));
            if (c != 0) return c;
        }
        return 0;
    }

    private static long num(String s) {
        String d = s.replaceAll("\\D", "");
        return d.isEmpty() ? 0 : Long.parseLong(d.length() > 18 ? d.substring(0, 18) : d);
    }

    private Code checkCode(String phone, String purpose, String code) {
        Code c = store.codes.get(phone + "|" + purpose);
        if (c == null || !c.code.equals(code)) throw refuse("验证码错误");
        if (c.used) throw refuse("验证码已使用");
        return c;
    }

    /** [first, last] day of the current month. */
    static LocalDate[] thisMonth() {
        LocalDate today = LocalDate.now();
        return new LocalDate[]{today.withDayOfMonth(1), today.withDayOfMonth(today.lengthOfMonth())};
    }

    /** [from, to] inclusive dates for dateType "0" today, "1" this month, "2" dateRange. */
    static LocalDate[] period(Req r) {
        if (r.f("dateType").equals("0")) return new LocalDate[]{LocalDate.now(), LocalDate.now()};
        if (r.f("dateType").equals("1")) return thisMonth();
        if (!r.f("dateType").equals("2")) throw refuse("日期类型不正确");
        try {
            String[] p = r.f("dateRange").split(",");
            DateTimeFormatter f = DateTimeFormatter.ofPattern("yyyy-M-d");
            LocalDate a = LocalDate.parse(p[0].trim(), f), b = LocalDate.parse(p[1].trim(), f);
            if (p.length == 2 && !a.isAfter(b)) return new LocalDate[]{a, b};
        } catch (RuntimeException ignored) {
            // refused below
        }
        throw refuse("日期范围不正确");
    }

    /** The two numbers of "a,b", or null. */
    static double[] pair(String text) {
        try {
            String[] p = text.split(",");
            return new double[]{Double.parseDouble(p[0].trim()), Double.parseDouble(p[1].trim())};
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Squared planar distance (good enough for ranking nearby points) between lat,lng and lng,lat. */
    static double distance(double[] latLng, double[] lngLat) {
        double dLat = latLng[0] - lngLat[1], dLng = (latLng[1] - lngLat[0]) * Math.cos(Math.toRadians(latLng[0]));
        return dLat * dLat + dLng * dLng;
    }

    // ---- endpoints ----

    private void registerRoutes() {
        routes.put("api/tool/upgrade.aspx", this::upgrade);
        routes.put("api/tool/verifycode.aspx", this::verifyCode);
        routes.put("api/tool/opencitylist.aspx", r -> ok(store.cities));
        routes.put("api/tool/uploadimg.aspx", this::uploadImg);
        String d = "api/distributor/";
        routes.put(d + "login.aspx", this::login);
        routes.put(d + "register.aspx", this::register);
        routes.put(d + "forgetpwd.aspx", this::forgetPwd);
        routes.put(d + "modifyloginpwd.aspx", this::modifyPwd);
        routes.put(d + "logout.aspx", r -> {
            r.me().jpushToken = "";
            return done("退出成功");
        });
        routes.put(d + "main.aspx", this::main);
        routes.put(d + "graborderlist.aspx", this::grabList);
        routes.put(d + "graborderaction.aspx", this::grab);
        routes.put(d + "myorderscount.aspx", this::ordersCount);
        routes.put(d + "myorderslist.aspx", this::ordersList);
        routes.put(d + "myorderdetail.aspx", this::orderDetail);
        routes.put(d + "myorderaction.aspx", this::orderAction);
        routes.put(d + "achievement.aspx", this::achievement);
        routes.put(d + "incomelist.aspx", this::incomeList);
        routes.put(d + "takelist.aspx", this::takeList);
        routes.put(d + "mybalance.aspx", r -> {
            Distributor me = r.me();
            return ok(obj("total", money(me.balance), "usable", money(me.usable())));
        });
        routes.put(d + "mybalancerecord.aspx", this::balanceRecords);
        routes.put(d + "applywithdraw.aspx", this::withdraw);
        routes.put(d + "certifyinfo.aspx", this::certifyInfo);
        routes.put(d + "commitcertify.aspx", this::commitCertify);
        routes.put(d + "uploadlocation.aspx", this::uploadLocation);
    }

    private Result upgrade(Req r) {
        String v = r.f("version");
        Settings s = store.settings;
        return ok(obj("isUpgrade", compareVersions(v, s.latestVersion) < 0 ? "1" : "0",
                "isMust", compareVersions(v, s.mustVersion) < 0 ? "1" : "0", "loadUrl", s.loadUrl, "tip", s.tip));
    }

    private Result verifyCode(Req r) {
        String phone = r.f("phone"), purpose = r.f("purpose");
        if (!phone.matches("\\d{11}")) throw refuse("请输入正确的手机号");
        if (purpose.equals("4") && store.distributorByPhone(phone) != null) throw refuse("该手机号已注册");
        if (purpose.equals("5") && store.distributorByPhone(phone) == null) throw refuse("该手机号未注册");
        if (!purpose.equals("4") && !purpose.equals("5")) throw refuse("参数错误");
        Code c = new Code();
        c.code = String.format("%06d", random.nextInt(1_000_000));
        store.codes.put(phone + "|" + purpose, c);
        log("verification code for " + phone + " purpose " + purpose + ": " + c.code);
        return done("验证码已发送");
    }

    private Result uploadImg(Req r) {
        if (r.files.isEmpty()) throw refuse("请选择图片");
        String uid = r.f("uid").replaceAll("[^A-Za-z0-9_-]", "");
        Map<String, Object> names = new LinkedHashMap<>();
        for (Map.Entry<String, byte[]> e : r.files.entrySet()) {
            String path = "Upload/" + (uid.isEmpty() ? "0" : uid) + "/"
                    + Long.toHexString(random.nextLong() & Long.MAX_VALUE) + ".jpg";
            store.images.put(path, e.getValue());
            names.put(e.getKey(), path);
        }
        return new Result("上传成功", List.of(names));
    }

    private Result login(Req r) {
        Distributor d = store.distributorByPhone(r.f("phone"));
        if (d == null || !d.pwd.equalsIgnoreCase(r.f("pwd"))) throw refuse("手机号或密码错误");
        d.jpushToken = r.f("jpushToken");
        d.deviceType = r.f("deviceType");
        return new Result("登录成功", obj("id", d.id, "check", d.identity));
    }

    private Result register(Req r) {
        String phone = r.need("phone"), code = r.need("code"), pwd = r.need("pwd");
        if (store.distributorByPhone(phone) != null) throw refuse("该手机号已注册");
        Code c = checkCode(phone, "4", code);
        Distributor d = new Distributor();
        d.id = String.valueOf(store.distributors.stream().mapToLong(x -> num(x.id)).max().orElse(1000) + 1);
        d.phone = phone;
        d.pwd = pwd.toLowerCase();
        d.deviceType = r.f("deviceType");
        store.distributors.add(d);
        c.used = true;
        return new Result("注册成功", d.id);
    }

    private Result forgetPwd(Req r) {
        String phone = r.need("phone"), code = r.need("code"), pwd = r.need("pwd");
        Distributor d = store.distributorByPhone(phone);
        if (d == null) throw refuse("该手机号未注册");
        checkCode(phone, "5", code).used = true;
        d.pwd = pwd.toLowerCase();
        return done("密码已重置");
    }

    private Result modifyPwd(Req r) {
        Distributor d = r.me();
        String opwd = r.need("opwd"), npwd = r.need("npwd");
        if (!d.pwd.equalsIgnoreCase(opwd)) throw refuse("原密码错误");
        d.pwd = npwd.toLowerCase();
        return done("密码修改成功");
    }

    private Result main(Req r) {
        Distributor d = r.me();
        LocalDate[] p = thisMonth();
        List<Order> month = ordersOf(d, o -> o.state.equals("2") && Store.inPeriod(o.finished, p[0], p[1]));
        return ok(obj("name", d.name, "phone", d.phone, "headerImg", url(d.headerImg),
                "currentMonthIncome", money(sum(month)), "currentMonthOrderCount", month.size(),
                "servicePhone", store.settings.servicePhone));
    }

    private Result grabList(Req r) {
        r.me();
        double[] here = pair(r.f("latlong")); // longitude,latitude
        boolean located = here != null && (here[0] != 0 || here[1] != 0);
        Comparator<Order> newest = Comparator.comparing((Order o) -> o.created).reversed();
        Comparator<Order> order = !located ? newest : Comparator.comparingDouble((Order o) -> {
            double[] shop = pair(o.shopLatLong);
            return shop == null ? Double.MAX_VALUE : distance(shop, here);
        }).thenComparing(newest);
        List<Order> open = store.orders.stream().filter(o -> o.distributorId == null).sorted(order)
                .collect(Collectors.toList());
        return ok(each(page(open, r.page()), o -> obj("id", o.id, "name", o.shopName,
                "deliverAddress", o.deliverAddress, "shopAddress", o.shopAddress, "time", time(o.created))));
    }

    private Result grab(Req r) {
        Distributor d = r.me();
        if (!d.identity.equals("2")) throw refuse("您还未通过实名认证，不能抢单");
        Order o = store.order(r.f("oid"));
        if (o == null) throw new Refusal("404", "订单不存在");
        if (o.distributorId != null) throw refuse("订单已被抢");
        o.distributorId = d.id;
        o.state = "0";
        o.grabbed = LocalDateTime.now();
        Store.addTime(o, "接单时间", o.grabbed);
        return done("抢单成功");
    }

    private Result ordersCount(Req r) {
        Distributor d = r.me();
        return ok(obj("waitTakeCount", ordersOf(d, o -> o.state.equals("0")).size(),
                "waitDeliverCount", ordersOf(d, o -> o.state.equals("1")).size(),
                "finishCount", ordersOf(d, o -> o.state.equals("2")).size()));
    }

    private Result ordersList(Req r) {
        Distributor d = r.me();
        String state = r.f("state");
        List<Order> list = ordersOf(d, o -> o.state.equals(state));
        list.sort(Comparator.comparing((Order o) -> o.created).reversed());
        return ok(each(page(list, r.page()), o -> obj("id", o.id, "state", o.state,
                "orderNum", o.orderNum, "time", time(o.created), "name", o.customerName, "phone", o.customerPhone,
                "shopAddress", o.shopAddress, "deliverAddress", o.deliverAddress)));
    }

    private Result orderDetail(Req r) {
        Order o = r.myOrder(r.me());
        Map<String, Object> m = obj("state", o.state, "orderNum", o.orderNum, "name", o.customerName,
                "phone", o.customerPhone, "time", time(o.created), "deliverAddress", o.deliverAddress,
                "deliverLatLong", o.deliverLatLong, "shopAddress", o.shopAddress, "shopLatLong", o.shopLatLong,
                "shopPhone", o.shopPhone, "storename", o.shopName,
                "goodsCount", o.goods.stream().mapToLong(g -> num(g.count)).sum());
        m.put("good", each(o.goods, g -> obj("title", g.title, "count", g.count, "imgUrl", url(g.imgUrl))));
        m.put("dateTimes", each(o.times, t -> obj("key", t.key, "value", t.value)));
        return ok(m);
    }

    private Result orderAction(Req r) {
        Distributor d = r.me();
        Order o = r.myOrder(d);
        String action = r.f("action");
        if (!action.equals("1") && !action.equals("2")) throw refuse("参数错误");
        if (!o.state.equals(action.equals("1") ? "0" : "1")) throw refuse("订单状态已改变");
        LocalDateTime now = LocalDateTime.now();
        if (action.equals("1")) {
            o.state = "1";
            o.pickedUp = now;
            Store.addTime(o, "取货时间", now);
        } else {
            o.state = "2";
            o.finished = now;
            Store.addTime(o, "送达时间", now);
            d.balance = d.balance.add(o.income);
            d.addRecord("订单收入 " + o.orderNum, o.income, "1");
        }
        return done("操作成功");
    }

    private Result achievement(Req r) {
        Distributor d = r.me();
        return ok(obj("income", money(sum(ordersOf(d, o -> o.state.equals("2")))),
                "orders", ordersOf(d, o -> o.state.equals("1") || o.state.equals("2")).size()));
    }

    private Result incomeList(Req r) {
        Distributor d = r.me();
        LocalDate[] p = period(r);
        List<Order> list = ordersOf(d, o -> o.state.equals("2") && Store.inPeriod(o.finished, p[0], p[1]));
        list.sort(Comparator.comparing((Order o) -> o.finished).reversed());
        Map<String, Object> m = obj("total", money(sum(list)));
        m.put("list", each(page(list, r.page()), o -> obj("name", o.customerName, "finishTime",
                time(o.finished), "orderNum", o.orderNum, "shopAddress", o.shopAddress, "income", money(o.income))));
        return ok(m);
    }

    private Result takeList(Req r) {
        Distributor d = r.me();
        LocalDate[] p = period(r);
        List<Order> list = ordersOf(d, o -> (o.state.equals("1") || o.state.equals("2"))
                && Store.inPeriod(o.pickedUp, p[0], p[1]));
        list.sort(Comparator.comparing((Order o) -> o.pickedUp).reversed());
        Map<String, Object> m = obj("total", list.size());
        m.put("list", each(page(list, r.page()), o -> obj("name", o.customerName, "finishTime",
                time(o.pickedUp), "orderNum", o.orderNum, "shopAddress", o.shopAddress)));
        return ok(m);
    }

    private Result balanceRecords(Req r) {
        List<Record> list = new ArrayList<>(r.me().records);
        list.sort(Comparator.comparing((Record x) -> x.date).reversed());
        return ok(each(page(list, r.page()), x -> obj("title", x.title,
                "date", time(x.date), "money", money(x.money.abs()), "isIncrease", x.isIncrease)));
    }

    private Result withdraw(Req r) {
        Distributor d = r.me();
        String amountText = r.need("withdraw");
        for (String f : List.of("cardNum", "cardPerson", "cardPhone", "cardBank")) r.need(f);
        BigDecimal amount;
        try {
            amount = new BigDecimal(amountText);
        } catch (NumberFormatException e) {
            throw refuse("请输入正确的提现金额");
        }
        if (amount.signum() <= 0) throw refuse("请输入正确的提现金额");
        if (amount.compareTo(d.usable()) > 0) throw refuse("余额不足");
        d.frozen = d.frozen.add(amount);
        d.addRecord("提现", amount, "0");
        return done("提现申请已提交");
    }

    @SuppressWarnings("unchecked")
    private Result certifyInfo(Req r) {
        Distributor d = r.me();
        Checked[] c = d.certFields();
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < CERT.length; i++) m.put(CERT[i], obj("value", c[i].value, "check", c[i].check));
        City city = store.city(d.certCity.value);
        ((Map<String, Object>) m.get("cid")).put("name", city == null ? "" : city.name);
        m.put("reason", d.reason == null ? "" : d.reason);
        return ok(m);
    }

    private Result commitCertify(Req r) {
        Distributor d = r.me();
        String[] values = new String[CERT.length];
        for (int i = 0; i < CERT.length; i++) values[i] = r.need(CERT[i]);
        if (store.city(values[2]) == null) throw refuse("请选择开通城市");
        Checked[] fields = d.certFields();
        for (int i = 0; i < CERT.length; i++) {
            fields[i].value = values[i];
            fields[i].check = "0";
        }
        d.identity = "1";
        d.reason = "";
        return done("提交成功，请等待审核");
    }

    private Result uploadLocation(Req r) {
        Distributor d = r.me();
        d.longitude = r.f("longitude");
        d.latitude = r.f("latitude");
        boolean busy = !ordersOf(d, o -> o.state.equals("0") || o.state.equals("1")).isEmpty();
        return ok(busy ? "1" : "0");
    }
}
