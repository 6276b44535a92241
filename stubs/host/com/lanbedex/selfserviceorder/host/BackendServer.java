/*
 * Stands in for the shop's backend (net/ApiService: form POSTs to api/virtual/<Method> with fields Auth and Data)
 * and for its file host. It answers from backend-data.json, whose Rules say how prices are worked out; sign-in
 * and payment are plain stand-ins (an order counts as paid only after markPaid). Binds 127.0.0.1 only.
 */
package com.lanbedex.selfserviceorder.host;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.*;

import static java.nio.charset.StandardCharsets.UTF_8;

public class BackendServer {
    private static final String NONE = "00000000-0000-0000-0000-000000000000";
    private HttpServer http;
    private int port;
    private final String raw;
    private final JsonObject data;
    private final Map<String, String> deviceNames = new HashMap<>();
    private final Map<String, JsonObject> orders = new HashMap<>();
    private final Set<String> paid = new HashSet<>();

    private static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private BackendServer(int port) throws IOException {
        raw = read(BackendServer.class.getResourceAsStream("backend-data.json"));
        data = JsonParser.parseString(raw).getAsJsonObject();
        listen(port);
    }

    private void listen(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
        this.port = http.getAddress().getPort();
    }

    /** Port 0 takes any free port. */
    public static BackendServer start(int port) {
        try {
            return new BackendServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return port;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** Answers again on the same port after stop(), keeping its orders. */
    public void restart() throws IOException {
        listen(port);
    }

    /** The test's own call: PayOrder_Weixin / PayOrder_Alipay answer SUCCESS for this order from now on. */
    public synchronized void markPaid(String orderId) {
        paid.add(orderId);
    }

    public static void main(String[] args) {
        System.out.println("Backend at " + start(args.length > 0 ? Integer.parseInt(args[0]) : 8080).baseUrl());
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath(), type = "application/json; charset=utf-8";
        byte[] body;
        int code = 200;
        if (path.startsWith("/files/")) {
            String name = path.substring(7);
            type = name.endsWith(".png") ? "image/png" : name.endsWith(".mp4") ? "video/mp4"
                    : "application/vnd.android.package-archive";
            body = file(name);
            if (body == null) {
                code = 404;
                body = new byte[0];
            }
        } else {
            JsonObject answer = new JsonObject();
            try {
                Map<String, String> form = new HashMap<>();
                for (String kv : read(ex.getRequestBody()).split("&")) {
                    int i = kv.indexOf('=');
                    if (i > 0) form.put(kv.substring(0, i), decode(kv.substring(i + 1)));
                }
                JsonElement result = call(path.substring(path.lastIndexOf('/') + 1), json(form.get("Auth")),
                        json(form.get("Data")));
                answer.add("Result", absolute(result.deepCopy()));
                answer.add("Error", JsonNull.INSTANCE);
                answer.addProperty("Success", true);
            } catch (RuntimeException e) {
                JsonObject error = new JsonObject();
                error.addProperty("Code", e instanceof Fail ? ((Fail) e).code : 500);
                error.addProperty("Message", String.valueOf(e.getMessage()));
                error.add("Details", JsonNull.INSTANCE);
                error.add("ValidationErrors", JsonNull.INSTANCE);
                answer.add("Result", JsonNull.INSTANCE);
                answer.add("Error", error);
                answer.addProperty("Success", false);
            }
            body = new GsonBuilder().serializeNulls().create().toJson(answer).getBytes(UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    private JsonElement call(String method, JsonObject auth, JsonObject d) {
        if (method.equals("GetLoginTenant")) return login(d);
        JsonObject t = tenant(str(auth, "TenantId"));
        String device = str(t, "TenantId") + "/" + str(auth, "DeviceId");
        switch (method) {
            case "GetPageContent":
                return page(t, auth, device);
            case "ChangeDeviceName":
                String name = str(d, "Name");
                if (name == null || name.trim().isEmpty()) throw new Fail(400, "请输入设备名");
                deviceNames.put(device, name.trim());
                return JsonNull.INSTANCE;
            case "GetCustomerInfo":
                return customer(need(find(t.getAsJsonArray("Customers"), "CustomerNo", str(d, "CustomerNo")),
                        "会员不存在"), false);
            case "GetSankeInfo":
                return customer(need(t.getAsJsonObject("Sanke"), "未开启散客"), true);
            case "GetZhuantiDetail":
                return need(find(t.getAsJsonArray("Topics"), "Id", str(d, "id")), "专题不存在");
            case "PreviewOrder":
                return preview(t, d);
            case "CreateOrder":
                JsonObject order = preview(t, d).getAsJsonObject("Order"), r = new JsonObject();
                String id = UUID.randomUUID().toString();
                String orderNo = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + (orders.size() + 1);
                order.addProperty("Id", id);
                order.addProperty("No", orderNo);
                orders.put(id, order);
                r.addProperty("OrderId", id);
                r.addProperty("OrderNo", orderNo);
                r.addProperty("CanPay", str(order, "CanPay"));
                r.addProperty("PayableMoney", str(order, "PayableMoney"));
                return r;
            case "PayOrder_Weixin":
            case "PayOrder_Alipay":
                String orderId = str(d, "OrderId");
                need(orders.get(orderId), "订单不存在");
                JsonObject pay = new JsonObject();
                pay.addProperty("PayResult", paid.contains(orderId) ? "SUCCESS" : "FAIL");
                return pay;
            default:
                throw new Fail(404, "Unknown method " + method);
        }
    }

    private JsonArray login(JsonObject d) {
        JsonObject user = find(data.getAsJsonArray("Users"), "UserName", str(d, "UserName"));
        if (user == null || !str(user, "Password").equals(str(d, "Password"))) throw new Fail(401, "用户名或密码错误");
        JsonArray list = new JsonArray();
        for (JsonElement id : user.getAsJsonArray("Tenants")) {
            JsonObject b = pick(tenant(id.getAsString()), "TenantId", "Name", "No");
            b.addProperty("Id", id.getAsString());
            b.addProperty("State", 1);
            b.addProperty("TenantAccountId", str(user, "UserName"));
            list.add(b);
        }
        return list;
    }

    private JsonObject tenant(String id) {
        JsonObject t = need(find(data.getAsJsonArray("Tenants"), "TenantId", id), "账套不存在");
        return t.has("Base") ? merge(tenant(str(t, "Base")), t) : t;
    }

    private static JsonObject merge(JsonObject base, JsonObject over) {
        JsonObject m = base.deepCopy();
        for (Map.Entry<String, JsonElement> e : over.entrySet()) {
            JsonElement old = m.get(e.getKey());
            m.add(e.getKey(), old != null && old.isJsonObject() && e.getValue().isJsonObject()
                    ? merge(old.getAsJsonObject(), e.getValue().getAsJsonObject()) : e.getValue());
        }
        return m;
    }

    private JsonObject page(JsonObject t, JsonObject auth, String device) {
        JsonObject r = t.getAsJsonObject("Page").deepCopy();
        JsonArray items = new JsonArray();
        for (JsonElement e : t.getAsJsonArray("Products")) {
            JsonObject p = e.getAsJsonObject().deepCopy();
            JsonArray promotions = promotions(t, p);
            p.remove("Promotions");
            p.addProperty("IsC", any(promotions, "IsC"));
            p.addProperty("IsZ", any(promotions, "IsZ"));
            items.add(p);
        }
        r.add("ProductItemList", items);
        JsonObject sanke = t.getAsJsonObject("Sanke");
        r.addProperty("SankeCustomerId", sanke == null ? null : str(sanke, "CustomerId"));
        r.addProperty("DeviceName", deviceNames.getOrDefault(device, str(t, "DeviceName")));
        String current = str(data, "CurrentVersion");
        r.addProperty("CurrentVersion", current);
        r.addProperty("NeedUpgrade", newer(current, str(auth, "AppVersion")));
        r.addProperty("ApkDownloadUrl", str(data, "ApkDownloadUrl"));
        return r;
    }

    private static JsonObject customer(JsonObject c, boolean sanke) {
        JsonObject r = pick(c, "AvatarUrl", "CustomerId", "NickName");
        r.addProperty("IsSanKe", sanke);
        return r;
    }

    /** PreviewOrder's answer (OrderPreviewBean) from the request and the rules stated in the data file. */
    private JsonObject preview(JsonObject t, JsonObject d) {
        JsonObject sankeCustomer = t.getAsJsonObject("Sanke");
        String customerId = str(d, "CustomerId");
        boolean sanke = sankeCustomer != null && str(sankeCustomer, "CustomerId").equals(customerId);
        JsonObject c = sanke ? sankeCustomer : need(find(t.getAsJsonArray("Customers"), "CustomerId", customerId),
                "客户不存在");
        JsonArray items = new JsonArray(), presents = new JsonArray();
        double money = 0, lineCut = 0, quantity = 0, presentQuantity = 0, presentMoney = 0;
        JsonElement in = d.get("Items");
        for (JsonElement e : in != null && in.isJsonArray() ? in.getAsJsonArray() : new JsonArray()) {
            if (!e.isJsonObject()) continue;
            JsonObject line = e.getAsJsonObject();
            JsonObject p = need(find(t.getAsJsonArray("Products"), "ProductId", str(line, "ProductId")), "商品不存在");
            double q = num(line, "Quantity"), lineMoney = q * num(p, "SalePrice");
            if (q <= 0) continue;
            if (q > num(p, "AvailableStock")) throw new Fail(409, str(p, "Name") + "库存不足");
            String itemId = String.valueOf(items.size() + 1);
            JsonArray available = promotions(t, p), gifts = new JsonArray();
            JsonObject pr = choose(available, str(line, "PromotionId"));
            double cut = 0;
            if (pr != null) {
                cut = r2(Math.min(lineMoney, lineMoney * num(pr, "Percent") / 100 + q * num(pr, "Off")));
                int get = num(pr, "Buy") > 0 ? (int) (q / num(pr, "Buy")) * (int) num(pr, "Get") : 0;
                if (get > 0) {
                    JsonObject gift = pick(need(find(t.getAsJsonArray("Products"), "ProductId", str(pr, "Present")),
                            "商品不存在"), "ProductId", "Name", "SalePrice", "CoverImage");
                    gift.addProperty("Quantity", get);
                    gift.addProperty("SubTitle", str(pr, "Name"));
                    gift.addProperty("IsCourse", false);
                    gift.addProperty("ItemId", itemId);
                    gifts.add(gift);
                    presents.add(gift);
                    presentQuantity += get;
                    presentMoney += get * num(gift, "SalePrice");
                }
            }
            JsonObject item = pick(p, "ProductId", "Name", "CoverImage", "SalePrice");
            item.addProperty("Id", itemId);
            item.addProperty("Quantity", q);
            item.addProperty("SpecDisplay", str(p, "SpecText"));
            item.addProperty("CurrentPrice", r2((lineMoney - cut) / q));
            item.add("AvailablePromotions", beans(available));
            item.add("Promotion", pr == null ? JsonNull.INSTANCE : bean(pr));
            item.addProperty("PromotionId", pr == null ? NONE : str(pr, "Id"));
            item.add("PresentList", gifts);
            items.add(item);
            money += lineMoney;
            lineCut += cut;
            quantity += q;
        }
        if (items.size() == 0) throw new Fail(400, "请选择商品");
        double dealt = r2(money - lineCut);
        JsonArray reached = new JsonArray();
        for (JsonElement e : t.getAsJsonArray("OrderPromotions"))
            if (dealt >= num(e.getAsJsonObject(), "Min")) reached.add(e);
        JsonObject op = choose(reached, str(d, "PromotionId"));
        double afterPromotion = r2(dealt - (op == null ? 0 : Math.min(dealt, num(op, "Off"))));
        JsonArray coupons = new JsonArray();
        JsonElement own = c.get("Coupons");
        for (JsonElement id : sanke || own == null ? new JsonArray() : own.getAsJsonArray()) {
            JsonObject coupon = find(t.getAsJsonArray("Coupons"), "Id", id.getAsString());
            if (coupon != null && afterPromotion >= num(coupon, "Min")) {
                coupon = coupon.deepCopy();
                coupon.remove("Min");
                coupon.add("TenantId", t.get("TenantId"));
                coupons.add(coupon);
            }
        }
        JsonObject coupon = find(coupons, "Id", str(d, "CouponId"));
        double rest = r2(afterPromotion - (coupon == null ? 0 : Math.min(afterPromotion, num(coupon, "Amount"))));
        double balance = sanke ? 0 : num(c, "AccountMoney"), deductible = r2(rest * num(t, "AccountMoneyShare"));
        double account = r2(Math.max(0, Math.min(num(d, "PaidAccountMoney"), Math.min(balance, deductible))));
        double payable = r2(rest - account);
        JsonObject o = new JsonObject();
        o.add("Items", items);
        o.add("AvailablePromotions", beans(reached));
        o.add("Promotion", op == null ? JsonNull.INSTANCE : bean(op));
        o.addProperty("PromotionId", op == null ? NONE : str(op, "Id"));
        o.add("Coupon", coupon == null ? JsonNull.INSTANCE : coupon);
        o.addProperty("UseCouponId", coupon == null ? null : str(coupon, "Id"));
        o.addProperty("ProductMoney", r2(money));
        o.addProperty("DiscountDisparity", r2(money - rest));
        o.addProperty("ProductDealMoney", deductible);
        o.addProperty("PaidAccountMoney", account);
        o.addProperty("TotalMoney", rest);
        o.addProperty("PayableMoney", payable);
        o.add("PresentList", presents);
        o.addProperty("PresentQuantity", presentQuantity);
        o.addProperty("PresentMoney", r2(presentMoney));
        o.addProperty("TotalQuantity", quantity + presentQuantity);
        o.addProperty("CanPay", payable > 0);
        o.addProperty("CreationTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        o.add("TenantId", t.get("TenantId"));
        JsonObject r = new JsonObject();
        r.add("AvailableCouponList", coupons);
        r.addProperty("CurrentAccountMoney", balance);
        r.add("Order", o);
        return r;
    }

    private static JsonArray promotions(JsonObject t, JsonObject product) {
        JsonArray r = new JsonArray();
        JsonElement ids = product.get("Promotions");
        if (ids != null) for (JsonElement id : ids.getAsJsonArray())
            r.add(need(find(t.getAsJsonArray("Promotions"), "Id", id.getAsString()), "促销不存在"));
        return r;
    }

    /** No id: the first one offered; the no-promotion id or one not offered: none. */
    private static JsonObject choose(JsonArray offered, String id) {
        if (id == null || id.isEmpty()) return offered.size() > 0 ? offered.get(0).getAsJsonObject() : null;
        return find(offered, "Id", id);
    }

    private static JsonObject bean(JsonObject promotion) {
        return pick(promotion, "Id", "IsC", "IsZ", "Name");
    }

    private static JsonArray beans(JsonArray promotions) {
        JsonArray r = new JsonArray();
        promotions.forEach(e -> r.add(bean(e.getAsJsonObject())));
        return r;
    }

    private static boolean any(JsonArray list, String flag) {
        for (JsonElement e : list) if (e.getAsJsonObject().has(flag) && e.getAsJsonObject().get(flag).getAsBoolean()) return true;
        return false;
    }

    /** Relative file names (x.png, x.mp4, x.apk) become absolute URLs on this server. */
    private JsonElement absolute(JsonElement e) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) x.setValue(absolute(x.getValue()));
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) a.set(i, absolute(a.get(i)));
        } else if (e.isJsonPrimitive() && e.getAsString().matches("[\\w.-]+\\.(png|mp4|apk)")) {
            return new JsonPrimitive(baseUrl() + "files/" + e.getAsString());
        }
        return e;
    }

    /** Only names the data file lists: a solid PNG in a colour taken from the name, or a few KB of bytes. */
    private byte[] file(String name) throws IOException {
        if (name.isEmpty() || !raw.contains('"' + name + '"')) return null;
        if (!name.endsWith(".png")) {
            byte[] b = new byte[4096];
            new Random(name.hashCode()).nextBytes(b);
            return b;
        }
        BufferedImage image = new BufferedImage(320, 200, BufferedImage.TYPE_INT_RGB);
        int[] pixels = new int[320 * 200];
        Arrays.fill(pixels, name.hashCode() & 0xFFFFFF);
        image.setRGB(0, 0, 320, 200, pixels, 0, 320);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static boolean newer(String version, String than) {
        String[] a = version.split("\\."), b = (than == null ? "0" : than).split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int d = part(a, i) - part(b, i);
            if (d != 0) return d > 0;
        }
        return false;
    }

    private static int part(String[] v, int i) {
        String s = i < v.length ? v[i].replaceAll("\\D.*", "") : "";
        return s.isEmpty() ? 0 : Integer.parseInt(s);
    }

    private static JsonObject find(JsonArray list, String key, String value) {
        if (list != null && value != null) for (JsonElement e : list)
            if (value.equals(str(e.getAsJsonObject(), key))) return e.getAsJsonObject();
        return null;
    }

    private static <T> T need(T found, String message) {
        if (found == null) throw new Fail(404, message);
        return found;
    }

    private static JsonObject pick(JsonObject o, String... keys) {
        JsonObject r = new JsonObject();
        for (String k : keys) if (o.has(k)) r.add(k, o.get(k));
        return r;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static double num(JsonObject o, String key) {
        try {
            return o.get(key).getAsDouble();
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static double r2(double v) {
        return Math.round(v * 100) / 100.0;
    }

    private static JsonObject json(String s) {
        return s == null || s.isEmpty() ? new JsonObject() : JsonParser.parseString(s).getAsJsonObject();
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IllegalArgumentException | IOException e) {
            return s;
        }
    }

    private static String read(InputStream in) throws IOException {
        try (in) {
            return new String(in.readAllBytes(), UTF_8);
        }
    }
}
