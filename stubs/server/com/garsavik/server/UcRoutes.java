/*
 * Stand-in for the user-centre backend (BlhConstant.SOCIAL_HOST) and the AliGenie membership backend.
 * Sign-in is plain: an SMS code is made up, checked once and recorded (lastCode, read by tests only);
 * phone, one-key (UMeng token), WeChat, QR topic and third-party (DSL, YXP) logins map to users kept in
 * memory, each login with a new session key (ak). Profile read and edit are real. Billing is plain: orders
 * are made for the products in data/uc/products.json and are never paid; a user's products and purchases
 * (the order list) are those of that user's paid orders.
 */
package com.garsavik.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class UcRoutes {

    private static final Map<String, String> LAST_CODES = new ConcurrentHashMap<>();

    private static final class User {
        long id;
        String phone = "";
        String userType;
        String nickName = "";
        int babySex;
        long babyBirth;
    }

    private final LocalServer server;
    private final AtomicLong ids = new AtomicLong(10000);
    private final Random random = new Random();
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    /** Users by how they signed in: "phone:", "wx:", "umeng:", "dsl:", "yxp:", "qr:". */
    private final Map<String, User> users = new ConcurrentHashMap<>();
    private final Map<String, User> sessions = new ConcurrentHashMap<>();
    /** QR topics; a topic holds its user once its QR was opened (scanned). */
    private final Map<String, User> topics = new ConcurrentHashMap<>();
    private final Map<String, Boolean> scanned = new ConcurrentHashMap<>();

    /** An order: its user, its product and whether it was paid. */
    public static final class Order {
        final long userId;
        final JsonObject product;
        final boolean paid;

        public Order(long userId, JsonObject product, boolean paid) {
            this.userId = userId;
            this.product = product;
            this.paid = paid;
        }
    }

    /**
     * Orders by id. The server makes them unpaid and never pays one; a test that needs a purchase records a
     * paid order here as its input (a product with "uiType", the order list's group, is listed there).
     */
    public static final Map<String, Order> ORDERS = new ConcurrentHashMap<>();

    private UcRoutes(LocalServer server) {
        this.server = server;
    }

    /** The SMS code last sent to a phone, for tests. */
    public static String lastCode(String phone) {
        return LAST_CODES.get(phone);
    }

    static void install(LocalServer server) {
        UcRoutes uc = new UcRoutes(server);
        server.route("/web/verify/sms3", uc::sendSms);
        server.route("/web/user/loginWithPhoneV2", e -> uc.phoneLogin(json(e)));
        // Each token becomes its own user with an empty phone, because the token itself is the
        // user's key. UMeng's one-key login instead has the server trade the token for the phone
        // number it stands for.
        server.route("/web/user/loginWithUMeng", e -> uc.login("umeng:" + str(json(e), "tokenCode"), "", "PHONE", null));
        server.route("/web/user/loginWithWechatV2", e -> uc.weChatLogin(json(e)));
        server.route("/web/user/wechatBindPhone", e -> uc.weChatBind(json(e)));
        server.route("/web/user/interop/topic/create", uc::createTopic);
        server.route("/web/user/interop/topic/scan", uc::scanTopic);
        server.route("/web/user/interop/topic/query", e -> uc.queryTopic(json(e)));
        server.route("/web/user/loginWithDslUser", e -> uc.login("dsl:" + str(json(e), "dslId"), "", "PHONE", str(json(e), "userName")));
        server.route("/web/user/loginWithYxpUser", e -> uc.login("yxp:" + str(json(e), "yxpId"), "", "PHONE", str(json(e), "userName")));
        server.route("/web/user/getUserProfile", e -> uc.profile(json(e)));
        server.route("/web/user/getFullUserInfo", e -> uc.profile(json(e)));
        server.route("/web/user/updateUserProfileV2", e -> uc.editProfile(json(e)));
        server.route("/web/order/generateOrderV2", e -> uc.generateOrder(json(e)));
        server.route("/web/order/contractOrder", e -> uc.generateOrder(json(e)));
        server.route("/web/order/checkOrder", uc::checkOrder);
        server.route("/web/order/completeOrder", e -> LocalServer.envelope(400003, "订单未支付", "null"));
        server.route("/api/v1/feature/asset/purchasedV2", e -> uc.purchases(json(e)));
        server.route("/res/aligenie/membership",
                e -> LocalServer.envelope(0, "", "{\"isVip\":false,\"strVipExpire\":null,\"vipExpireAt\":null}"));
        server.route("/res/aligenie/pullCashier", e -> LocalServer.envelope(0, "", "true"));
        server.route("/res/aligenie/uploadAppUseTime", e -> LocalServer.envelope(0, "", "true"));
    }

    private String sendSms(LocalServer.Exchange e) {
        String phone = str(json(e), "phone");
        if (phone.isEmpty()) {
            return LocalServer.envelope(100002, "手机号错误", "null");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, code);
        LAST_CODES.put(phone, code);
        return LocalServer.envelope(0, "", "null");
    }

    private boolean checkCode(String phone, String code) {
        return !code.isEmpty() && codes.remove(phone, code);
    }

    private String phoneLogin(JsonObject body) throws IOException {
        String phone = str(body, "phone");
        if (!checkCode(phone, str(body, "smsCode"))) {
            return LocalServer.envelope(600004, "验证码错误", "null");
        }
        return login("phone:" + phone, phone, "PHONE", null);
    }

    /** The stand-in takes the WeChat code as the user's openid; a new openid must first bind a phone. */
    private String weChatLogin(JsonObject body) throws IOException {
        // In WeChat's OAuth sign-in the code is short-lived and used once, and the server trades
        // it for the openid. Here the same code always maps to the same user, and a code nobody
        // has bound yet is refused until weChatBind.
        String openId = "wx:" + str(body, "code");
        if (!users.containsKey(openId)) {
            return LocalServer.envelope(100011, "请绑定手机号", "\"" + openId + "\"");
        }
        return login(openId, "", "WEBCHAT", null);
    }

    /** Binds the openid of a WeChat login (info) to a phone. */
    private String weChatBind(JsonObject body) throws IOException {
        String phone = str(body, "phone");
        if (!checkCode(phone, str(body, "smsCode"))) {
            return LocalServer.envelope(600004, "验证码错误", "null");
        }
        String reply = login("phone:" + phone, phone, "PHONE", null);
        users.put(str(body, "info"), users.get("phone:" + phone));
        return reply;
    }

    private String login(String identity, String phone, String userType, String nickName) throws IOException {
        User user = userFor(identity, phone, userType, nickName);
        String ak = UUID.randomUUID().toString();
        sessions.put(ak, user);
        return LocalServer.envelope(0, "", userJson(user, ak).toString());
    }

    private User userFor(String identity, String phone, String userType, String nickName) {
        return users.computeIfAbsent(identity, k -> {
            User user = new User();
            user.id = ids.incrementAndGet();
            user.phone = phone;
            user.userType = userType;
            user.nickName = nickName == null ? "" : nickName;
            return user;
        });
    }

    private String createTopic(LocalServer.Exchange e) {
        String topicId = "topic" + ids.incrementAndGet();
        scanned.put(topicId, false);
        JsonObject topic = new JsonObject();
        topic.addProperty("topicId", topicId);
        topic.addProperty("state", "wait");
        topic.addProperty("content", "");
        JsonObject result = new JsonObject();
        result.addProperty("url", server.url() + "/web/user/interop/topic/scan?topicId=" + topicId);
        result.add("topic", topic);
        return LocalServer.envelope(0, "", result.toString());
    }

    /** Opening the QR's link stands for scanning it and signing in with WeChat on the phone. */
    private String scanTopic(LocalServer.Exchange e) {
        String topicId = e.query == null ? "" : e.query.replace("topicId=", "");
        if (!scanned.containsKey(topicId)) {
            return null;
        }
        topics.put(topicId, userFor("qr:" + topicId, "", "WEBCHAT", null));
        return LocalServer.envelope(0, "", "\"login_success\"");
    }

    private String queryTopic(JsonObject body) {
        String topicId = str(body, "topicId");
        User user = topics.get(topicId);
        JsonObject result = new JsonObject();
        result.addProperty("topicId", topicId);
        result.addProperty("state", user == null ? "wait" : "login_success");
        if (user != null) {
            String ak = UUID.randomUUID().toString();
            sessions.put(ak, user);
            JsonObject fb = new JsonObject();
            fb.addProperty("id", String.valueOf(user.id));
            fb.addProperty("phone", user.phone);
            fb.addProperty("zAk", ak);
            fb.addProperty("userType", user.userType);
            JsonObject content = new JsonObject();
            content.add("webFbAndroid", fb);
            result.addProperty("content", content.toString());
        }
        return LocalServer.envelope(0, "", result.toString());
    }

    /** The signed-in user of a request (its userId and ak), or null when the session is unknown. */
    private User session(JsonObject body) {
        User user = sessions.get(str(body, "ak"));
        return user != null && String.valueOf(user.id).equals(str(body, "userId")) ? user : null;
    }

    private String profile(JsonObject body) throws IOException {
        User user = session(body);
        if (user == null) {
            return LocalServer.envelope(300001, "登录已失效，请重新登录", "null");
        }
        return LocalServer.envelope(0, "", userJson(user, str(body, "ak")).toString());
    }

    private String editProfile(JsonObject body) throws ParseException {
        User user = session(body);
        if (user == null) {
            return LocalServer.envelope(300001, "登录已失效，请重新登录", "null");
        }
        String nickName = str(body, "nickName");
        if (nickName.isEmpty()) {
            return LocalServer.envelope(100023, "昵称为空", "null");
        }
        if (nickName.length() > 7) {
            return LocalServer.envelope(100024, "昵称过长", "null");
        }
        user.nickName = nickName;
        if (body.has("babySex")) {
            user.babySex = body.get("babySex").getAsInt();
        }
        String birth = str(body, "babyBirth");
        if (!birth.isEmpty()) {
            user.babyBirth = birth.matches("\\d+") ? Long.parseLong(birth)
                    : new SimpleDateFormat("yyyy-MM-dd").parse(birth).getTime();
        }
        return LocalServer.envelope(0, "", "\"ok\"");
    }

    private String generateOrder(JsonObject body) throws Exception {
        User user = session(body);
        if (user == null) {
            return LocalServer.envelope(100001, "请先登录", "null");
        }
        String pid = body.has("payPid") ? str(body, "payPid")
                : body.has("pIds") ? body.getAsJsonArray("pIds").get(0).getAsString() : "";
        JsonObject product = null;
        for (JsonElement element : products()) {
            if (pid.equals(str(element.getAsJsonObject(), "pid"))) {
                product = element.getAsJsonObject();
            }
        }
        if (product == null) {
            return LocalServer.envelope(400002, "商品不存在", "null");
        }
        long price = product.get("price").getAsLong();
        String name = str(product, "name");
        String orderId = "ORD" + ids.incrementAndGet();
        JsonObject pay = new JsonObject();
        String url;
        switch (str(body, "paymentType")) {
            case "WEBCHAT_APP":
            case "WEBCHAT_RENEW":
                // sign and partnerid are fixed strings here. In WeChat Pay's APP payment,
                // partnerid is the merchant id and sign is computed over the other fields with the
                // merchant key, so this sign matches no real signature.
                pay.addProperty("sign", "stand-in");
                pay.addProperty("noncestr", orderId);
                pay.addProperty("packagevalue", "Sign=WXPay");
                pay.addProperty("partnerid", "stand-in");
                pay.addProperty("prepayid", orderId);
                pay.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                url = pay.toString();
                break;
            case "ALIPAY_APP":
                // The result is a plain, unsigned and unencoded query, and the amount is price /
                // 100.0, so a price of 990 gives total_amount=9.9. Alipay's APP payment string
                // also carries the app id, the order in biz_content and a signature.
                url = "out_trade_no=" + orderId + "&total_amount=" + price / 100.0 + "&subject=" + name;
                break;
            case "ALIGENIE_PAY":
                pay.addProperty("orderId", orderId);
                pay.addProperty("price", price);
                url = pay.toString();
                break;
            case "WEBCHAT_QR_CODE":
                url = "weixin://wxpay/bizpayurl?pr=" + orderId;
                break;
            case "MI_SOUND":
                pay.addProperty("outTradeNo", orderId);
                pay.addProperty("price", String.valueOf(price));
                pay.addProperty("subject", name);
                url = pay.toString();
                break;
            default:
                return LocalServer.envelope(400004, "不支持的支付方式", "null");
        }
        ORDERS.put(orderId, new Order(user.id, product, false));
        JsonObject result = new JsonObject();
        result.addProperty("orderId", orderId);
        result.addProperty("url", url);
        result.addProperty("status", "UNPAID");
        return LocalServer.envelope(0, "", result.toString());
    }

    /** The body is the order id as a JSON string; the server pays no order itself. */
    private String checkOrder(LocalServer.Exchange e) {
        String orderId = JsonParser.parseString(e.text()).getAsString();
        Order order = ORDERS.get(orderId);
        if (order == null) {
            return LocalServer.envelope(400001, "订单不存在", "null");
        }
        return LocalServer.envelope(0, "", "{\"orderId\":\"" + orderId + "\",\"status\":\"" + (order.paid ? "PAID" : "UNPAID") + "\"}");
    }

    /** The products of a user's paid orders. */
    private static JsonArray paid(User user) {
        JsonArray products = new JsonArray();
        for (Order order : ORDERS.values()) {
            if (order.paid && order.userId == user.id) {
                products.add(order.product);
            }
        }
        return products;
    }

    /** The order list: the user's paid products by their group. */
    private String purchases(JsonObject body) {
        User user = session(body);
        if (user == null) {
            return LocalServer.envelope(300001, "登录已失效，请重新登录", "null");
        }
        JsonObject groups = new JsonObject();
        for (String group : new String[]{"UI_GOODS_GROUP", "UI_AIC_LESSON", "UI_LESSON", "UI_VIDEO_CATE", "UI_AUDIO_ALBUM"}) {
            groups.add(group, new JsonArray());
        }
        for (JsonElement product : paid(user)) {
            String group = str(product.getAsJsonObject(), "uiType");
            if (!group.isEmpty()) {
                if (!groups.has(group)) {
                    groups.add(group, new JsonArray());
                }
                groups.getAsJsonArray(group).add(product);
            }
        }
        return LocalServer.envelope(0, "", groups.toString());
    }

    private JsonObject userJson(User user, String ak) throws IOException {
        JsonObject info = new JsonObject();
        info.addProperty("id", user.id);
        info.addProperty("eid", "E" + user.id);
        info.addProperty("phone", user.phone);
        info.addProperty("userType", user.userType);
        JsonObject profile = new JsonObject();
        profile.addProperty("userId", user.id);
        profile.addProperty("nickName", user.nickName);
        profile.addProperty("babySex", user.babySex);
        profile.addProperty("babyBirth", user.babyBirth);
        JsonObject result = new JsonObject();
        result.add("userInfo", info);
        result.add("userProfile", profile);
        result.addProperty("ak", ak);
        result.addProperty("currentTime", System.currentTimeMillis());
        result.add("membershipResponse", new JsonArray());
        result.add("renewResponse", new JsonArray());
        result.add("products", paid(user));
        return result;
    }

    private static JsonArray products() throws IOException {
        return JsonParser.parseString(LocalServer.dataFile("/uc/products")).getAsJsonArray();
    }

    static JsonObject json(LocalServer.Exchange e) {
        JsonElement element = JsonParser.parseString(e.text());
        return element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
    }

    static String str(JsonObject body, String key) {
        JsonElement value = body.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }
}
