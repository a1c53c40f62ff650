package backend;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonParseException;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.*;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.regex.*;

/**
 * The stand-in backend's live, in-memory state and its model classes. Loaded from seed.json;
 * tests may read and change any public field at run time (synchronize on the Store while
 * requests may be running, as the server does).
 */
public class Store {
    public static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    public Settings settings = new Settings();
    public List<CityGroup> cities = new ArrayList<>();
    public List<Distributor> distributors = new ArrayList<>();
    public List<Order> orders = new ArrayList<>();
    /** Served image bytes by path (no leading slash), e.g. "Upload/1002/ab12cd.jpg". */
    public Map<String, byte[]> images = new LinkedHashMap<>();
    /** Latest verification code per phone + "|" + purpose. */
    public Map<String, Code> codes = new HashMap<>();

    public static class Settings {
        public String salt = "", latestVersion = "1.0", mustVersion = "0.9", loadUrl = "", tip = "",
                servicePhone = "", imageHost = "http://www.shop.example/";
    }

    public static class CityGroup { public String name; public List<City> list = new ArrayList<>(); }

    public static class City { public String id, name; }

    /** A certification field: value plus check "0" pending, "1" accepted, "2" rejected. */
    public static class Checked {
        public String value = "", check = "0";
    }

    public static class Distributor {
        public String id, phone, pwd; // pwd = lower-case md5(password + salt)
        public String name = "", headerImg = ""; // headerImg: image path, "" for none
        public String identity = "0"; // "0" not submitted, "1" under review, "2" certified, "3" rejected
        public Checked certName = new Checked(), certIdNum = new Checked(), certCity = new Checked(),
                certFront = new Checked(), certBack = new Checked(); // certCity.value = city id, photos = image paths
        public String reason = ""; // Base64 of the UTF-8 rejection reason
        public BigDecimal balance = BigDecimal.ZERO, frozen = BigDecimal.ZERO; // frozen = pending withdrawals
        public List<Record> records = new ArrayList<>();
        public String longitude = "", latitude = "", jpushToken = "", deviceType = "";

        public BigDecimal usable() { return balance.subtract(frozen); }

        public Checked[] certFields() { return new Checked[]{certName, certIdNum, certCity, certFront, certBack}; }

        public void addRecord(String title, BigDecimal money, String isIncrease) {
            Record r = new Record();
            r.title = title;
            r.date = LocalDateTime.now();
            r.money = money;
            r.isIncrease = isIncrease;
            records.add(r);
        }
    }

    public static class Record {
        public String title;
        public LocalDateTime date;
        public BigDecimal money; // always positive
        public String isIncrease = "1"; // "1" in, "0" out
    }

    public static class Good { public String title, count = "1", imgUrl = ""; } // imgUrl: image path

    public static class TimeRow {
        public String key, value;
        public TimeRow(String key, String value) { this.key = key; this.value = value; }
    }

    public static class Order {
        public String id, orderNum;
        public String distributorId; // null while open
        public String state = "0"; // "0" to pick up, "1" delivering, "2" finished
        public String customerName, customerPhone, shopName, shopPhone, shopAddress, deliverAddress;
        public String shopLatLong, deliverLatLong; // "lat,lng"
        public BigDecimal income = BigDecimal.ZERO;
        public List<Good> goods = new ArrayList<>();
        public List<TimeRow> times = new ArrayList<>();
        public LocalDateTime created, grabbed, pickedUp, finished;
    }

    public static class Code {
        public String code;
        public boolean used;
    }

    public Distributor distributorByPhone(String phone) {
        for (Distributor d : distributors) if (d.phone.equals(phone)) return d;
        return null;
    }

    public Distributor distributor(String id) {
        for (Distributor d : distributors) if (d.id.equals(id)) return d;
        return null;
    }

    public Order order(String id) {
        for (Order o : orders) if (o.id.equals(id)) return o;
        return null;
    }

    public City city(String id) {
        for (CityGroup g : cities) for (City c : g.list) if (c.id.equals(id)) return c;
        return null;
    }

    /** The latest verification code issued for (phone, purpose), used or not; null if none. */
    public String lastCode(String phone, String purpose) {
        Code c = codes.get(phone + "|" + purpose);
        return c == null ? null : c.code;
    }

    // ---- loading ----

    /**
     * Reads the seed. Times in it are specs relative to now, "<window>-<n><m|h|d>": window "now"
     * (plain offset), "today", "month" or "lastMonth" (the result is clamped into that calendar
     * period, so e.g. a "today" time stays today even just after midnight).
     */
    public static Store load(Path seed) throws IOException {
        LocalDateTime now = LocalDateTime.now().withSecond(0).withNano(0);
        JsonDeserializer<LocalDateTime> times = (json, type, ctx) -> resolve(json.getAsString(), now);
        Store s = new GsonBuilder().registerTypeAdapter(LocalDateTime.class, times).create()
                .fromJson(Files.readString(seed, StandardCharsets.UTF_8), Store.class);
        for (Order o : s.orders) {
            if (!o.times.isEmpty()) continue;
            addTime(o, "下单时间", o.created);
            addTime(o, "接单时间", o.grabbed);
            addTime(o, "取货时间", o.pickedUp);
            addTime(o, "送达时间", o.finished);
        }
        for (Distributor d : s.distributors)
            for (String p : List.of(d.headerImg, d.certFront.value, d.certBack.value)) s.seedImage(p);
        for (Order o : s.orders) for (Good g : o.goods) s.seedImage(g.imgUrl);
        return s;
    }

    static void addTime(Order o, String key, LocalDateTime t) {
        if (t != null) o.times.add(new TimeRow(key, t.format(TIME)));
    }

    private static final Pattern SPEC = Pattern.compile("(now|today|month|lastMonth)(?:-(\\d+)([mhd]))?");

    static LocalDateTime resolve(String spec, LocalDateTime now) {
        Matcher m = SPEC.matcher(spec.trim());
        if (!m.matches()) throw new JsonParseException("bad time spec in seed: " + spec);
        long n = m.group(2) == null ? 0 : Long.parseLong(m.group(2));
        String unit = m.group(3) == null ? "m" : m.group(3);
        LocalDateTime t = now.minusMinutes(unit.equals("m") ? n : unit.equals("h") ? n * 60 : n * 1440);
        LocalDateTime today = now.toLocalDate().atStartOfDay();
        LocalDateTime month = now.toLocalDate().withDayOfMonth(1).atStartOfDay();
        LocalDateTime from, to = now;
        switch (m.group(1)) {
            case "today": from = today; break;
            case "month": from = month; break;
            case "lastMonth": from = month.minusMonths(1); to = month.minusMinutes(1); break;
            default: return t;
        }
        return t.isBefore(from) ? from : t.isAfter(to) ? to : t;
    }

    /** Makes a small solid PNG for a seeded image path so that it can be served. */
    void seedImage(String path) {
        if (path == null || path.isEmpty() || images.containsKey(path)) return;
        BufferedImage img = new BufferedImage(64, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(0x404040 | (path.hashCode() & 0xBFBFBF)));
        g.fillRect(0, 0, 64, 40);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        images.put(path, out.toByteArray());
    }

    static boolean inPeriod(LocalDateTime t, LocalDate from, LocalDate toInclusive) {
        return t != null && !t.isBefore(from.atStartOfDay()) && t.isBefore(toInclusive.plusDays(1).atStartOfDay());
    }
}
