// Stand-in for the app's backend and shop servers: JDK HttpServer, in-memory state seeded from data/*.json.
package standin.app;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

import standin.sdk.SdkServer;

public class AppServer {
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /** Routes served without a valid token (login, sign-up, OTP, shop catalogue, media, images). */
    private static final Set<String> PUBLIC = new HashSet<>(Arrays.asList("oauth", "preuserlogin", "bolttfblogin",
            "userRegistration", "forgotPassword", "addmobilenumber", "resendOTP", "verifyMobileNumber",
            "verifyMobileNumberBeforePurchase", "products", "get_banners", "productDetail", "how_to_earn", "get_devices",
            "songs", "get_zee5_languages", "get_zee5_catalog_by_category", "oembed", "images"));
    /** Transaction types that take coins out of the wallet; every other type adds. */
    private static final Set<String> DEBITS = new HashSet<>(Arrays.asList("boltt_purchase", "redeem", "contest_joined", "subscription"));
    /** User keys that stay on the server and are never sent as user_details. */
    private static final List<String> PRIVATE = Arrays.asList("password", "temp_password", "login_otp", "is_mobile_verified",
            "referred_by", "unsettled_boltt_points", "subscription_level", "device_unique_id", "timezone_id", "history",
            "transactions", "assets", "store_token", "ad_count", "ad_date", "ad_last", "water", "cal", "facebook_user_token",
            "last_sync_time");

    private static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private final HttpServer server;
    private final JsonObject app, shop, media;
    private final Map<String, JsonObject> users = new LinkedHashMap<>();
    private final Map<String, Object[]> tokens = new HashMap<>();      // access token -> {user id, expiry ms}
    private final Map<String, String> refreshTokens = new HashMap<>(); // refresh token -> user id
    private final Map<String, String> otps = new HashMap<>();          // mobile -> last OTP sent
    private final Map<String, String[]> redeemChecks = new HashMap<>(); // checksum -> {user id, mobile}
    private final Set<String> usedCodes = new HashSet<>();
    private final Set<String> images = new HashSet<>();
    private final Random random = new Random();
    private int seq = 1000;

    private AppServer(int port) throws IOException {
        app = load("app.json").getAsJsonObject();
        shop = load("shop.json").getAsJsonObject();
        media = load("media.json").getAsJsonObject();
        for (JsonElement e : load("users.json").getAsJsonArray()) {
            JsonObject u = e.getAsJsonObject();
            JsonArray txns = new JsonArray();
            for (JsonElement t : u.getAsJsonArray("transactions")) {
                JsonObject row = t.getAsJsonObject();
                LocalDateTime at = LocalDate.now().minusDays(row.remove("days_ago").getAsInt()).atTime(9, 0).plusMinutes(txns.size());
                txns.add(txn(row, at));
            }
            u.add("transactions", txns);
            users.put(u.get("user_id_pk").getAsString(), u);
        }
        for (String name : new String[]{"shop.json", "media.json", "users.json"}) {
            Matcher m = Pattern.compile("\\{base\\}images/([\\w.-]+\\.png)").matcher(text(name));
            while (m.find()) images.add(m.group(1));
        }
        for (Map.Entry<String, JsonElement> e : shop.getAsJsonObject("how_to_earn").entrySet())
            for (JsonElement lang : e.getValue().getAsJsonArray()) images.add("how_to_earn_" + e.getKey() + "_" + lang.getAsString() + ".png");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
    }

    /** Starts the stand-in on 127.0.0.1; port 0 picks a free port. */
    public static AppServer start(int port) throws IOException {
        AppServer s = new AppServer(port);
        s.server.start();
        return s;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** The last OTP this server sent to the mobile number (the SMS a user would read), or null. */
    public synchronized String otp(String mobile) {
        return otps.get(mobile);
    }

    /** Lets every access token issued so far run out, as if an hour had passed. */
    public synchronized void expireTokens() {
        for (Object[] t : tokens.values()) t[1] = 0L;
    }

    /** Marks the address as verified, as the link in the verification mail would. */
    public synchronized void verifyEmail(String email) {
        JsonObject u = byEmail(email);
        if (u != null) u.addProperty("is_email_verified", "1");
    }

    /** Puts the shop's stock and coupon codes back as seeded. */
    public synchronized void restock() throws IOException {
        shop.add("categories", load("shop.json").getAsJsonObject().get("categories"));
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        int code = 200;
        byte[] out;
        String type = "application/json";
        try {
            String[] seg = ex.getRequestURI().getPath().replaceFirst("^/+", "").split("/");
            if (seg[0].equals("images") && seg.length == 2 && images.contains(seg[1])) {
                out = png(seg[1]);
                type = "image/png";
            } else if (seg[0].equals("audio") && seg.length == 2 && seg[1].endsWith(".wav")) {
                out = SdkServer.wav();
                type = "audio/wav";
            } else {
                JsonObject in = params(ex);
                JsonElement reply;
                synchronized (this) {
                    reply = route(seg, in, tokenUser(ex, seg[0]));
                }
                out = GSON.toJson(reply).replace("{base}", url()).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Http h) {
            code = h.code;
            out = GSON.toJson(h.body).getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            code = 500;
            out = GSON.toJson(o("status", "Failure", "msg", String.valueOf(e))).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type + (type.startsWith("application") ? "; charset=utf-8" : ""));
        ex.sendResponseHeaders(code, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    /** Query string, form body and JSON body merged; the app sends forms under a JSON content type. */
    private static JsonObject params(HttpExchange ex) throws IOException {
        JsonObject in = new JsonObject();
        form(ex.getRequestURI().getRawQuery(), in);
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
        if (body.startsWith("{")) {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(body).getAsJsonObject().entrySet()) in.add(e.getKey(), e.getValue());
        } else {
            form(body, in);
        }
        return in;
    }

    private static void form(String s, JsonObject in) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) in.addProperty(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
    }

    /** The user the Authorization header names; an unknown or expired token is a 401 outside the public routes. */
    private synchronized JsonObject tokenUser(HttpExchange ex, String route) {
        String h = ex.getRequestHeaders().getFirst("Authorization");
        if (h == null) return null;
        Object[] t = tokens.get(h.replaceFirst("^Bearer ", ""));
        if (t != null && (long) t[1] > System.currentTimeMillis()) return users.get((String) t[0]);
        if (PUBLIC.contains(route)) return null;
        throw new Http(401, o("error", "invalid_token", "msg", "Token expired or unknown"));
    }

    private static class Http extends RuntimeException {
        final int code;
        final JsonObject body;

        Http(int code, JsonObject body) {
            this.code = code;
            this.body = body;
        }
    }

    // ---------------------------------------------------------------- routes

    private JsonElement route(String[] seg, JsonObject in, JsonObject tokenUser) throws Exception {
        String p1 = seg.length > 1 ? seg[1] : "";
        switch (seg[0]) {
            // ---- sign-in and account
            case "oauth":
                return p1.equals("refresh-token") ? refresh(in) : login(in);
            case "preuserlogin": {
                JsonObject u = byEmail(s(in, "email_address"));
                if (u == null || !passwordOk(u, s(in, "password")))
                    return o("response", "201", "status", "Failure", "msg", "Invalid Email/Password");
                if (otherDevice(u, s(in, "device_unique_id")))
                    return o("response", "208", "status", "Success", "msg", "You are logged in on another device");
                return o("response", "200", "status", "Success", "msg", "Valid user");
            }
            case "bolttfblogin":
                return socialLogin(in);
            case "userRegistration": {
                if (byEmail(s(in, "email_address")) != null) return o("response", "201", "status", "Failure", "msg", "Email already exists");
                JsonObject u = newUser(s(in, "email_address"), s(in, "user_first_name"), s(in, "user_last_name"));
                u.addProperty("password", s(in, "password"));
                if (!s(in, "referral_code").isEmpty()) refer(u, s(in, "referral_code"));
                return o("response", "200", "status", "Success", "msg", "User registered", "data",
                        o("user_id", id(u), "email_address", s(u, "email"), "mobile_no", s(u, "mobile_no")));
            }
            case "forgotPassword": {
                JsonObject u = byEmail(s(in, "email"));
                if (u == null) return o("response", "200", "status", "Success", "msg", "User does not exist");
                u.addProperty("temp_password", "T" + (100000 + random.nextInt(900000)));
                return o("response", "200", "status", "Success", "msg", "Password reset link sent", "data", o("temp_password", s(u, "temp_password")));
            }
            case "userLogin": {
                JsonObject u = byEmail(s(in, "email"));
                boolean ok = u != null && passwordOk(u, s(in, "password"));
                return o("status", ok ? "Success" : "Failure", "msg", ok ? "Login Successful" : "Invalid Password");
            }
            case "setPassword": {
                JsonObject u = user(in, tokenUser);
                if (s(in, "new_password").isEmpty()) return o("status", "Failure", "msg", "Password required");
                u.addProperty("password", s(in, "new_password"));
                u.remove("temp_password");
                return o("status", "Success", "msg", "Password updated successfully");
            }
            case "updateEmail": {
                JsonObject u = user(in, tokenUser), other = byEmail(s(in, "email_address"));
                if (other != null && other != u) return o("status", "Failure", "msg", "Email already exists");
                u.addProperty("email", s(in, "email_address"));
                u.addProperty("is_email_verified", "0");
                return o("status", "Success", "msg", "User updated successfully");
            }
            case "checkUserEmail": {
                JsonObject u = user(in, tokenUser);
                boolean ok = s(u, "email").equalsIgnoreCase(s(in, "email_address")) && "1".equals(s(u, "is_email_verified"));
                return o("response", "200", "status", ok ? "Success" : "Failure", "msg", ok ? "Email verified" : "Email not verified");
            }
            case "setUserTimezone": {
                JsonObject u = user(in, tokenUser);
                u.addProperty("timezone_id", s(in, "timezone_id"));
                return o("response", "200", "status", "Success", "data", "Timezone updated to " + s(in, "timezone_id"));
            }
            // ---- mobile OTPs
            case "addmobilenumber":
            case "resendOTP": {
                JsonObject u = users.get(s(in, "user_id"));
                String mobile = s(in, "mobile_no");
                if (u == null || mobile.isEmpty()) throw new Http(400, o("response", "400", "status", "Failure", "msg", "Unknown user or mobile"));
                for (JsonObject other : users.values())
                    if (other != u && mobile.equals(s(other, "mobile_no")) && num(other, "is_mobile_verified") == 1)
                        throw new Http(409, o("response", "409", "status", "Failure", "msg", "Mobile number already exists"));
                return o("response", "200", "status", "Success", "msg", "OTP sent",
                        "data", o("mobile_no", mobile, "otp_mobile", sendOtp(mobile), "user_id", id(u)));
            }
            case "verifyMobileNumber":
            case "verifyMobileNumberBeforePurchase": {
                JsonObject u = user(in, tokenUser);
                String mobile = s(in, "mobile_no");
                if (!checkOtp(mobile, s(in, "otp"))) return o("response", 400, "status", "Failure", "msg", "Invalid OTP");
                u.addProperty("mobile_no", mobile);
                u.addProperty("is_mobile_verified", 1);
                u.addProperty("login_otp", s(in, "otp"));
                return o("response", 200, "status", "Success", "data", o("user_id", id(u), "mobile_no", mobile, "is_mobile_verified", 1));
            }
            case "checkMobileVerifiedOrNot": {
                JsonObject u = user(in, tokenUser);
                return o("success", true, "data", o("is_mobile_verified", (int) num(u, "is_mobile_verified"), "mobile_no", s(u, "mobile_no")));
            }
            // ---- profile
            case "saveUser": {
                JsonObject u = user(in, tokenUser);
                String[][] map = {{"first_name", "first_name"}, {"last_name", "last_name"}, {"gender", "gender"}, {"height", "height"},
                        {"weight", "weight"}, {"dob", "dob"}, {"country", "country"}, {"steps_goal", "steps_goal"},
                        {"active_minutes", "active_minutes"}, {"sleep", "sleep"}, {"water", "water"}, {"cal", "cal"},
                        {"number_of_meal", "number_of_meal"}, {"meal_timing", "meal_timing"}, {"body_type", "body_type_name"},
                        {"activity_lifestyle", "activity_lifestyle_name"}, {"user_diet", "dietName"},
                        {"diagonsed_condition", "diagnosed_condition"}, {"initial_setup_completed", "initial_setup_completed"}};
                for (String[] m : map) if (in.has(m[0]) && !in.get(m[0]).isJsonNull()) u.add(m[1], in.get(m[0]));
                String[] meals = s(u, "meal_timing").split(",");
                String[] mealKeys = {"breakfast_time", "lunch_time", "dinner_time", "snacks_time"};
                for (int i = 0; i < meals.length && i < 4 && in.has("meal_timing"); i++) u.addProperty(mealKeys[i], meals[i]);
                u.addProperty("updated_date", LocalDateTime.now().format(STAMP));
                return o("response", "200", "status", "Success", "msg", "User updated", "data", details(u));
            }
            case "updateUserProfileData": {
                JsonObject u = user(in, tokenUser);
                for (String k : new String[]{"first_name", "last_name", "gender", "dob"})
                    if (in.has(k) && !in.get(k).isJsonNull()) u.add(k, in.get(k));
                return o("response", 200, "status", "success", "data", details(u));
            }
            case "getProfileHistory":
                return o("response", "200", "status", "Success", "data", user(p1, tokenUser).get("history"));
            case "getUserProfileGoals": {
                JsonObject u = user(p1, tokenUser);
                JsonObject goal = o("id", 1, "server_id", 1, "user_id", Integer.parseInt(id(u)), "is_active", 1,
                        "steps_goal", (int) num(u, "steps_goal"), "activite_min_goal", (int) num(u, "active_minutes"),
                        "cal_goal", (int) num(u, "cal"), "sleep_goal", (int) num(u, "sleep"), "water_goal", (int) num(u, "water"),
                        "fruit_goal", 2, "veggie_goal", 3, "start_date", s(u, "updated_date").split(" ")[0], "end_date", "");
                return o("response", "200", "status", "Success", "msg", "User goals", "data", arr(goal));
            }
            case "syncData": {
                JsonObject u = user(in, tokenUser);
                JsonArray history = u.getAsJsonArray("history");
                for (JsonElement e : in.getAsJsonArray("data")) {
                    JsonObject row = e.getAsJsonObject();
                    for (int i = history.size() - 1; i >= 0; i--)
                        if (s(history.get(i).getAsJsonObject(), "id").equals(s(row, "id"))) history.remove(i);
                    history.add(row);
                }
                return o("response", "200", "status", "Success", "msg", "Data synced", "count", history.size());
            }
            case "syncDataPerDay":
                return syncPerDay(user(in, tokenUser), in);
            // ---- wallet
            case "getUserWalletBalance": {
                JsonObject u = user(p1, tokenUser);
                return o("response", 200, "status", "success", "wallet_balance", balance(u),
                        "unsettled_boltt_points", num(u, "unsettled_boltt_points"), "notification", 0);
            }
            case "getChallengeUserDetails": {
                JsonObject u = user(p1, tokenUser);
                return o("response", 200, "status", "success", "data", o("user_id", id(u), "name", name(u), "boltt_code", s(u, "boltt_code"),
                        "boltt_points", balance(u), "current_level", (int) num(u, "subscription_level")));
            }
            case "getUserWavesAssetListAll": {
                JsonObject u = user(in, tokenUser);
                JsonObject w = u.getAsJsonObject("walletDetails");
                JsonArray assets = new JsonArray();
                if (!s(w, "wallet_address").isEmpty()) {
                    assets.add(o("asset_id", "3mKpBcbp4NNiUkg1DaaB7pHJRiTiRtgEjck7tsHljQKa", "name", "BOLTT",
                            "balance", Math.round(balance(u) * 1e8), "decimal", 8));
                    assets.addAll(u.getAsJsonArray("assets"));
                }
                return o("response", 200, "status", "success", "data", assets,
                        "user_wallet_data", o("address", s(w, "wallet_address"), "seed", s(w, "wallet_seed")));
            }
            case "getAllTransactionList":
                return transactions(me(tokenUser), p1, null, Integer.parseInt(seg[2]));
            case "getDateWiseTransactionList":
                return transactions(me(tokenUser), p1, seg[2], Integer.parseInt(seg[3]));
            case "getUserEarnings":
                return earnings(user(p1, tokenUser), seg[2]);
            case "addPointsToWallet":
                return addPoints(me(tokenUser), in);
            case "getCheckSum": {
                me(tokenUser);
                return o("response", 200, "status", "Success", "ORDER_ID", s(in, "ORDER_ID"), "data", checksum(in));
            }
            case "checkRedemptionMobileNo": {
                me(tokenUser);
                sendOtp(s(in, "mobile_no"));
                return o("response", 200, "status", "Success", "data",
                        o("country_code", s(in, "country_code"), "mobile_no", s(in, "mobile_no"), "request_id", "R" + (++seq)));
            }
            case "checkRedemptionMobileOTP": {
                JsonObject u = me(tokenUser);
                if (!checkOtp(s(in, "mobile_no"), s(in, "otp"))) return o("response", 200, "status", "Failure", "msg", "Incorrect OTP");
                String check = hex(16);
                redeemChecks.put(check, new String[]{id(u), s(in, "mobile_no")});
                return o("response", 200, "status", "Success", "data", o("otp_status", "verified", "mobile_no", s(in, "mobile_no"),
                        "country_code", s(in, "country_code"), "request_checksum", check));
            }
            case "redeemPoints": {
                JsonObject u = me(tokenUser);
                String[] check = redeemChecks.get(s(in, "request_checksum"));
                double points = num(in, "points");
                if (check == null || !check[0].equals(id(u)) || !check[1].equals(s(in, "mobile_no")))
                    return o("response", 200, "status", "Failure", "msg", "Mobile number not verified");
                if (points <= 0 || points > balance(u)) return o("response", 200, "status", "Failure", "msg", "Insufficient balance");
                redeemChecks.remove(s(in, "request_checksum"));
                JsonObject t = addTxn(u, "redeem", points, points, o("payment_source", "paytm", "mobile_no", s(in, "mobile_no")));
                return o("response", 200, "status", "Success", "data", o("transaction_data", o("data", s(t, "id")),
                        "request_date", s(in, "request_date").isEmpty() ? s(t, "created_on") : s(in, "request_date"), "points", points,
                        "mobile_no", s(in, "mobile_no")));
            }
            case "leaderboard":
                return leaderboard(new ArrayList<>(users.values()), s(in, "category"), s(in, "days"));
            case "referral_leaderboard": {
                List<JsonObject> group = new ArrayList<>();
                for (JsonObject u : users.values()) if (s(in, "bolttcode").equals(s(u, "referred_by"))) group.add(u);
                JsonObject r = leaderboard(group, "all", s(in, "sort_by"));
                JsonObject owner = null;
                for (JsonObject u : users.values()) if (s(in, "bolttcode").equals(s(u, "boltt_code"))) owner = u;
                r.addProperty("my_referral_commission", owner == null ? "0" : String.valueOf(sum(owner, "referral_commission", s(in, "sort_by"))));
                return r;
            }
            case "getReferralList": {
                JsonObject u = me(tokenUser);
                JsonArray list = new JsonArray();
                for (JsonObject other : users.values()) {
                    if (!s(u, "boltt_code").equals(s(other, "referred_by"))) continue;
                    JsonObject row = o("name", name(other), "date", s(other, "created_date").split(" ")[0], "amount", "0");
                    for (JsonElement t : u.getAsJsonArray("transactions"))
                        if ("referral".equals(s(t.getAsJsonObject(), "txn_type")) && id(other).equals(s(t.getAsJsonObject(), "asset_id")))
                            row.addProperty("amount", s(t.getAsJsonObject(), "asset_amount"));
                    list.add(row);
                }
                return o("response", 200, "status", "success", "data", list);
            }
            case "AddUserReferral": {
                JsonObject u = user(in, tokenUser);
                if (!s(u, "referred_by").isEmpty() || !refer(u, s(in, "referral_code")))
                    return o("response", 200, "status", "Failure", "msg", "Invalid referral code");
                return o("response", 200, "status", "Success", "msg", "Referral added");
            }
            case "add_mob_claim":
                return adStatus(user(p1, tokenUser));
            case "add_mob_count":
                return adClaim(user(p1, tokenUser));
            // ---- subscription
            case "getCurrentSubscription":
                return subscription(user(seg[2], tokenUser));
            case "activateSubscription": {
                JsonObject u = user(in, tokenUser);
                for (JsonElement e : app.getAsJsonArray("subscription_codes")) {
                    JsonObject c = e.getAsJsonObject();
                    if (s(c, "code").equalsIgnoreCase(s(in, "code")) && usedCodes.add(s(c, "code"))) {
                        subscribe(u, (int) num(c, "level"), (int) num(c, "months"));
                        return o("response", 200, "status", "Success", "data", "Valid Code and Subscripton Activated");
                    }
                }
                return o("response", 200, "status", "Failure", "data", "Invalid Code");
            }
            case "registerInAppPurchase": {
                JsonObject u = user(in, tokenUser);
                JsonElement price = app.getAsJsonObject("subscription_prices").get(s(in, "level"));
                double amount = price == null ? num(in, "amount") : price.getAsDouble();
                if (amount > balance(u)) return o("status", "Failure", "msg", "Insufficient Fund");
                addTxn(u, "subscription", s(in, "product_identifier"), amount, o("transaction_id", s(in, "transaction_id")));
                subscribe(u, (int) num(in, "level"), Math.max(1, (int) num(in, "months_subscription")));
                JsonObject r = subscription(u);
                return o("status", "Success", "msg", "Subscription Status", "data", r);
            }
            case "getStoreToken": {
                JsonObject u = me(tokenUser);
                if (s(u, "store_token").isEmpty()) u.addProperty("store_token", hex(16));
                return o("token", s(u, "store_token"), "store_user_id", "S" + id(u));
            }
            // ---- shop
            case "products": {
                JsonArray out = new JsonArray();
                for (JsonElement e : shop.getAsJsonArray("categories")) {
                    JsonObject c = e.getAsJsonObject();
                    if (!s(in, "cat_id").isEmpty() && !s(in, "cat_id").equals(s(c, "cat_id"))) continue;
                    JsonArray prods = new JsonArray();
                    for (JsonElement pe : c.getAsJsonArray("products"))
                        if (s(pe.getAsJsonObject(), "name").toLowerCase().contains(s(in, "search").toLowerCase()))
                            prods.add(product(c, pe.getAsJsonObject()));
                    if (prods.size() > 0) out.add(o("cat_id", s(c, "cat_id"), "cat_name", s(c, "cat_name"), "products", prods));
                }
                return out;
            }
            case "productDetail": {
                Object[] found = findProduct(s(in, "product_id"));
                if (found == null || !s((JsonObject) found[0], "cat_id").equals(s(in, "cat_id")))
                    throw new Http(404, o("success", false, "message", "Product not found"));
                return product((JsonObject) found[0], (JsonObject) found[1]);
            }
            case "get_banners": {
                JsonArray out = new JsonArray();
                for (String lang : new String[]{s(in, "lang"), "en"}) {
                    for (JsonElement e : shop.getAsJsonArray("banners")) if (lang.equals(s(e.getAsJsonObject(), "lang"))) out.add(e);
                    if (out.size() > 0) break;
                }
                return o("success", true, "banners", out);
            }
            case "getCouponCode":
                return coupon(user(in, tokenUser), in);
            case "placeOrder":
                return placeOrder(user(in, tokenUser), in);
            case "how_to_earn": {
                JsonElement langs = shop.getAsJsonObject("how_to_earn").get(s(in, "type"));
                if (langs == null) throw new Http(404, o("success", false, "message", "Unknown type"));
                String lang = langs.getAsJsonArray().contains(JsonParser.parseString("\"" + s(in, "lang") + "\"")) ? s(in, "lang") : "en";
                return o("success", true, "type", s(in, "type"), "image_url", "{base}images/how_to_earn_" + s(in, "type") + "_" + lang + ".png");
            }
            case "get_devices":
                return o("success", true, "data", shop.get("devices"));
            // ---- media
            case "songs": {
                JsonArray songs = new JsonArray(), trending = new JsonArray();
                for (String lang : new String[]{s(in, "lang"), "en"}) {
                    for (JsonElement e : media.getAsJsonArray("songs")) {
                        if (!lang.equals(s(e.getAsJsonObject(), "lang"))) continue;
                        songs.add(e);
                        for (JsonElement t : e.getAsJsonObject().getAsJsonArray("tracks"))
                            if (t.getAsJsonObject().has("trending")) trending.add(t);
                    }
                    if (songs.size() > 0) break;
                }
                return o("status", "true", "songs", songs, "trending", trending);
            }
            case "oembed":
                for (JsonElement e : media.getAsJsonArray("songs"))
                    for (JsonElement te : e.getAsJsonObject().getAsJsonArray("tracks")) {
                        JsonObject t = te.getAsJsonObject();
                        if (s(in, "url").equals(s(t, "uri")) || s(in, "url").equals(s(t, "url")))
                            return o("type", "rich", "version", "1.0", "title", s(t, "name"), "provider_name", "Stand-in",
                                    "thumbnail_url", s(t, "cover_img"), "thumbnail_width", 300, "thumbnail_height", 300,
                                    "html", "<audio controls src=\"{base}audio/track_" + s(t, "id") + ".wav\"></audio>");
                    }
                throw new Http(404, o("error", "not found"));
            case "get_zee5_languages":
                return o("success", true, "message", "Languages", "data", media.get("zee5_languages"));
            case "get_zee5_catalog_by_category": {
                List<String> langs = Arrays.asList(s(in, "content_language").split(","));
                JsonArray out = new JsonArray();
                for (JsonElement e : media.getAsJsonArray("zee5_catalog")) {
                    JsonObject c = e.getAsJsonObject();
                    if (!s(in, "category_id").isEmpty() && !s(in, "category_id").equals(s(c, "category_id"))) continue;
                    JsonArray items = new JsonArray();
                    for (JsonElement i : c.getAsJsonArray("data"))
                        if (s(in, "content_language").isEmpty() || langs.contains(s(i.getAsJsonObject(), "audio_lang"))) items.add(i);
                    JsonObject copy = c.deepCopy();
                    copy.add("data", items);
                    out.add(copy);
                }
                return out;
            }
            default:
                throw new Http(404, o("status", "Failure", "msg", "No such endpoint: " + String.join("/", seg)));
        }
    }

    // ---------------------------------------------------------------- accounts and tokens

    private JsonObject login(JsonObject in) {
        if (!s(app, "client_id").equals(s(in, "client_id")) || !s(app, "client_secret").equals(s(in, "client_secret")))
            throw new Http(400, o("error", "invalid_client", "response", "201", "status", "Failure", "msg", "Unknown client"));
        JsonObject u = byEmail(s(in, "username"));
        if (u == null && !s(in, "user_id").isEmpty()) u = users.get(s(in, "user_id"));
        boolean ok = u != null && (passwordOk(u, s(in, "password"))
                || ("initiallogin".equals(s(in, "accessType")) && !s(u, "login_otp").isEmpty() && s(u, "login_otp").equals(s(in, "password"))));
        if (!ok) throw new Http(400, o("error", "invalid_grant", "response", "201", "status", "Failure", "msg", "Invalid Email/Password"));
        u.remove("login_otp");
        u.addProperty("device_unique_id", s(in, "device_unique_id"));
        return tokenReply(u, 1);
    }

    private JsonObject refresh(JsonObject in) {
        String userId = refreshTokens.remove(s(in, "refresh_token"));
        if (userId == null || !"refresh_token".equals(s(in, "grant_type")))
            throw new Http(400, o("error", "invalid_grant", "msg", "Unknown refresh token"));
        String[] t = issue(users.get(userId));
        return o("access_token", t[0], "refresh_token", t[1], "token_type", "Bearer", "expires_in", (int) num(app, "token_seconds"));
    }

    private JsonObject socialLogin(JsonObject in) {
        JsonObject u = byEmail(s(in, "email_address"));
        int userType = 1;
        if (u == null) {
            u = newUser(s(in, "email_address"), s(in, "name"), s(in, "last_name"));
            u.addProperty("from_facebook", "1");
            userType = 0;
        } else if (otherDevice(u, s(in, "device_unique_id")) && !"1".equals(s(in, "is_new_device_allowed"))) {
            return o("response", "208", "status", "Success", "msg", "You are logged in on another device");
        }
        u.addProperty("facebook_user_token", s(in, "facebook_user_token"));
        u.addProperty("device_unique_id", s(in, "device_unique_id"));
        return tokenReply(u, userType);
    }

    private JsonObject tokenReply(JsonObject u, int userType) {
        String[] t = issue(u);
        if (s(u, "store_token").isEmpty()) u.addProperty("store_token", hex(16));
        JsonObject r = o("response", "200", "status", "Success", "msg", "Login Successful", "access_token", t[0], "refresh_token", t[1],
                "token_type", "Bearer", "expires_in", (int) num(app, "token_seconds"), "user_id", Integer.parseInt(id(u)),
                "user_type", userType, "last_sync_time", s(u, "last_sync_time"), "store_user_id", "S" + id(u),
                "store_auth_token", s(u, "store_token"));
        r.add("user_details", details(u));
        // the email log-in reads the store ids from user_details, the social log-ins from the top level
        r.getAsJsonObject("user_details").add("store_auth_token", r.get("store_auth_token"));
        r.getAsJsonObject("user_details").add("store_user_id", r.get("store_user_id"));
        return r;
    }

    private String[] issue(JsonObject u) {
        String access = hex(16), refresh = hex(16);
        tokens.put(access, new Object[]{id(u), System.currentTimeMillis() + 1000L * (long) num(app, "token_seconds")});
        refreshTokens.put(refresh, id(u));
        return new String[]{access, refresh};
    }

    private JsonObject newUser(String email, String first, String last) {
        String id = String.valueOf(++seq);
        JsonObject u = o("user_id_pk", id, "email", email, "first_name", first, "last_name", last, "mobile_no", "",
                "is_mobile_verified", 0, "gender", "", "dob", "", "height", "", "weight", "", "country", "",
                "boltt_code", (first.isEmpty() ? "USER" : first.toUpperCase()) + id, "created_date", LocalDateTime.now().format(STAMP),
                "updated_date", LocalDateTime.now().format(STAMP), "is_email_verified", "0", "is_verified", "0", "profile_image", "",
                "initial_setup_completed", 0, "from_facebook", "0", "refferal_amt", s(app, "referral_bonus"),
                "subscription_level", 0, "subscription_end_date", "", "unsettled_boltt_points", 0);
        u.add("walletDetails", new JsonObject());
        u.add("assets", new JsonArray());
        u.add("history", new JsonArray());
        u.add("transactions", new JsonArray());
        users.put(id, u);
        return u;
    }

    /** Links u to the owner of the code and pays the owner the referral bonus; false for an unknown or own code. */
    private boolean refer(JsonObject u, String code) {
        for (JsonObject owner : users.values()) {
            if (owner != u && code.equalsIgnoreCase(s(owner, "boltt_code"))) {
                u.addProperty("referred_by", s(owner, "boltt_code"));
                addTxn(owner, "referral", 1, num(app, "referral_bonus"), o("asset_id", id(u)));
                return true;
            }
        }
        return false;
    }

    private static boolean passwordOk(JsonObject u, String password) {
        return !password.isEmpty() && (password.equals(s(u, "password")) || password.equals(s(u, "temp_password")));
    }

    private static boolean otherDevice(JsonObject u, String device) {
        return !s(u, "device_unique_id").isEmpty() && !s(u, "device_unique_id").equals(device);
    }

    private JsonObject byEmail(String email) {
        for (JsonObject u : users.values()) if (!email.isEmpty() && email.equalsIgnoreCase(s(u, "email"))) return u;
        return null;
    }

    /** The user a request names by user_id, else the token's user. */
    private JsonObject user(JsonObject in, JsonObject tokenUser) {
        return user(s(in, "user_id"), tokenUser);
    }

    private JsonObject user(String id, JsonObject tokenUser) {
        if (id != null && users.containsKey(id)) return users.get(id);
        if (id != null && !id.isEmpty() && !id.equals("null")) throw new Http(404, o("response", 404, "status", "Failure", "msg", "Unknown user"));
        return me(tokenUser);
    }

    private static JsonObject me(JsonObject tokenUser) {
        if (tokenUser == null) throw new Http(401, o("error", "invalid_token", "msg", "Login required"));
        return tokenUser;
    }

    private static JsonObject details(JsonObject u) {
        JsonObject d = u.deepCopy();
        for (String k : PRIVATE) d.remove(k);
        return d;
    }

    private String sendOtp(String mobile) {
        String otp = String.valueOf(1000 + random.nextInt(9000));
        otps.put(mobile, otp);
        return otp;
    }

    private boolean checkOtp(String mobile, String otp) {
        if (otp.isEmpty() || !otp.equals(otps.get(mobile))) return false;
        otps.remove(mobile);
        return true;
    }

    // ---------------------------------------------------------------- wallet and earnings

    private JsonObject txn(JsonObject t, LocalDateTime at) {
        t.addProperty("activity_date", at.toLocalDate().toString());
        t.addProperty("created_on", at.format(STAMP));
        if (!t.has("id")) t.addProperty("id", "BT" + (++seq));
        return t;
    }

    private JsonObject addTxn(JsonObject u, String type, Object actValue, double amount, JsonObject extra) {
        JsonObject t = o("id", "BT" + (++seq), "txn_type", type, "act_value", actValue, "asset_amount", round(amount));
        for (Map.Entry<String, JsonElement> e : extra.entrySet()) t.add(e.getKey(), e.getValue());
        u.getAsJsonArray("transactions").add(txn(t, LocalDateTime.now()));
        return t;
    }

    private static boolean credit(JsonObject t) {
        return !DEBITS.contains(s(t, "txn_type"));
    }

    private static double balance(JsonObject u) {
        double b = 0;
        for (JsonElement e : u.getAsJsonArray("transactions"))
            b += (credit(e.getAsJsonObject()) ? 1 : -1) * num(e.getAsJsonObject(), "asset_amount");
        return round(b);
    }

    private static boolean matches(JsonObject t, String type) {
        String tt = s(t, "txn_type");
        switch (type.toLowerCase()) {
            case "": case "all": case "alltransaction": return true;
            case "earned": return credit(t) && !tt.equals("added");
            case "transfer": return !credit(t);
            case "added": return tt.equals("added");
            case "purchase": return tt.equals("boltt_purchase");
            default: return tt.equalsIgnoreCase(type);
        }
    }

    /** A page of 10 rows, newest first, with the keys both the wallet list and the history list read. */
    private JsonObject transactions(JsonObject u, String type, String date, int page) {
        List<JsonObject> rows = new ArrayList<>();
        double earned = 0, spent = 0, steps = 0;
        for (JsonElement e : u.getAsJsonArray("transactions")) {
            JsonObject t = e.getAsJsonObject();
            if (!matches(t, type) || (date != null && !date.equals(s(t, "activity_date")))) continue;
            rows.add(t);
            if (credit(t)) earned += num(t, "asset_amount"); else spent += num(t, "asset_amount");
            if ("Steps".equalsIgnoreCase(s(t, "txn_type"))) steps += num(t, "act_value");
        }
        rows.sort(Comparator.comparing((JsonObject t) -> s(t, "created_on")).reversed());
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * 10; i >= 0 && i < rows.size() && i < page * 10; i++) {
            JsonObject t = rows.get(i).deepCopy();
            boolean in = credit(t);
            String address = s(u.getAsJsonObject("walletDetails"), "wallet_address");
            t.addProperty("txnID", s(t, "id"));
            t.addProperty("date_added", s(t, "created_on"));
            t.addProperty("point_value", num(t, "asset_amount"));
            t.addProperty("point_reference", "BOLTT");
            t.addProperty("sender", in ? "Boltt" : address.isEmpty() ? s(u, "email") : address);
            t.addProperty("recipient", in ? (address.isEmpty() ? s(u, "email") : address) : "Boltt");
            t.addProperty("timestamp", LocalDateTime.parse(s(t, "created_on"), STAMP).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
            data.add(t);
        }
        return o("response", 200, "status", "success", "page_no", page, "total", rows.size(), "earned", round(earned),
                "spent", round(spent), "total_steps", whole(steps), "data", data);
    }

    private JsonObject earnings(JsonObject u, String date) {
        JsonObject data = new JsonObject();
        double total = 0;
        for (JsonElement e : u.getAsJsonArray("transactions")) {
            JsonObject t = e.getAsJsonObject();
            if (!date.equals(s(t, "activity_date")) || !credit(t) || s(t, "txn_type").equals("added")) continue;
            total += num(t, "asset_amount");
            String type = s(t, "txn_type");
            JsonObject k = data.has(type) ? data.getAsJsonObject(type) : o("total_playtime", 0, "total_time", 0, "total_earning", 0);
            double value = t.get("act_value").getAsJsonPrimitive().isNumber() ? num(t, "act_value") : 0;
            k.addProperty("total_playtime", whole(num(k, "total_playtime") + value));
            k.addProperty("total_time", whole(num(k, "total_time") + value));
            k.addProperty("total_earning", round(num(k, "total_earning") + num(t, "asset_amount")));
            data.add(type, k);
        }
        for (String type : new String[]{"music", "playtube", "device_connected"})
            if (!data.has(type)) data.add(type, o("total_playtime", 0, "total_time", 0, "total_earning", 0));
        double balance = balance(u);
        data.addProperty("total_earnings", round(total));
        data.addProperty("current_balance", balance);
        data.addProperty("token", balance);
        String address = s(u.getAsJsonObject("walletDetails"), "wallet_address");
        data.addProperty("token_transaction_url", address.isEmpty() ? "" : "https://exchange.walletservice.example/");
        return o("response", 200, "status", "success", "date", date, "data", data);
    }

    /** One row per user, type and day: a later sync replaces the day's value and pays only the difference. */
    private JsonObject syncPerDay(JsonObject u, JsonObject in) {
        double earning = 0;
        for (JsonElement e : in.getAsJsonArray("data")) {
            JsonObject row = e.getAsJsonObject();
            String type = s(row, "type"), date = s(row, "startdate").split(" ")[0];
            double value = num(row, "TotalSteps");
            JsonElement rate = app.getAsJsonObject("rates").get(type);
            double amount = round(value * (rate == null ? 0.05 : rate.getAsDouble()));
            JsonObject day = null;
            for (JsonElement te : u.getAsJsonArray("transactions"))
                if (type.equals(s(te.getAsJsonObject(), "txn_type")) && date.equals(s(te.getAsJsonObject(), "activity_date"))) day = te.getAsJsonObject();
            if (day == null) {
                day = addTxn(u, type, 0, 0, o("earning_source", s(row, "earning_source")));
                LocalDateTime at = LocalDate.parse(date).atTime(LocalDateTime.now().toLocalTime());
                txn(day, at.isAfter(LocalDateTime.now()) ? LocalDateTime.now() : at);
            }
            if (amount > num(day, "asset_amount")) {
                earning += amount - num(day, "asset_amount");
                day.addProperty("act_value", whole(value));
                day.addProperty("asset_amount", amount);
            }
        }
        String today = LocalDate.now().toString();
        double todayEarnings = 0, todaySteps = 0;
        for (JsonElement e : u.getAsJsonArray("transactions")) {
            JsonObject t = e.getAsJsonObject();
            if (!today.equals(s(t, "activity_date")) || !credit(t) || s(t, "txn_type").equals("added")) continue;
            todayEarnings += num(t, "asset_amount");
            if ("Steps".equalsIgnoreCase(s(t, "txn_type"))) todaySteps += num(t, "act_value");
        }
        return o("response", 200, "status", "success", "success", "success", "earning", round(earning),
                "today_earnings", round(todayEarnings), "today_steps", whole(todaySteps), "balance", balance(u));
    }

    private JsonObject addPoints(JsonObject u, JsonObject in) {
        String txnId = s(in, "transaction_id");
        for (JsonElement e : u.getAsJsonArray("transactions")) {
            JsonObject t = e.getAsJsonObject();
            if (!txnId.isEmpty() && txnId.equals(s(t, "transaction_id")) && "added".equals(s(t, "txn_type")))
                return o("response", 200, "status", "Success", "data", o("transaction_id", s(t, "id"), "points", whole(num(t, "asset_amount")).toString()));
        }
        String status = s(in, "STATUS");
        if (!status.equalsIgnoreCase("TXN_SUCCESS") && !status.equalsIgnoreCase("success"))
            return o("response", 200, "status", "Failure", "msg", "Payment not successful: " + status);
        double rupees = num(in, "amount"), points = round(rupees / num(app, "inr_rate"));
        if (points <= 0) return o("response", 200, "status", "Failure", "msg", "Invalid amount");
        JsonObject t = addTxn(u, "added", rupees, points, o("transaction_id", txnId,
                "payment_source", s(in, "GATEWAYNAME").isEmpty() ? s(in, "PAYMENTMODE") : s(in, "GATEWAYNAME"), "amount_received", s(in, "amount")));
        return o("response", 200, "status", "Success", "data", o("transaction_id", s(t, "id"), "points", whole(points).toString()));
    }

    /** HMAC-SHA256 over the sorted request fields, keyed with the merchant key in app.json. */
    private String checksum(JsonObject in) throws Exception {
        TreeMap<String, String> sorted = new TreeMap<>();
        for (Map.Entry<String, JsonElement> e : in.entrySet())
            if (!e.getKey().equals("CHECKSUMHASH") && e.getKey().equals(e.getKey().toUpperCase())) sorted.put(e.getKey(), s(in, e.getKey()));
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(s(app, "merchant_key").getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        return Base64.getEncoder().encodeToString(mac.doFinal(String.join("|", sorted.values()).getBytes(StandardCharsets.UTF_8)));
    }

    private double sum(JsonObject u, String type, String window) {
        double total = 0;
        for (JsonElement e : u.getAsJsonArray("transactions")) {
            JsonObject t = e.getAsJsonObject();
            if (matches(t, type) && credit(t) && !"added".equals(s(t, "txn_type")) && inWindow(t, window)) total += num(t, "asset_amount");
        }
        return round(total);
    }

    /** "0"/"today" is today only, "7"/"7_days" and "30"/"30_days" count back that many days including today. */
    private static boolean inWindow(JsonObject t, String window) {
        int days = window.startsWith("30") ? 30 : window.startsWith("7") ? 7 : 1;
        return !LocalDate.parse(s(t, "activity_date")).isBefore(LocalDate.now().minusDays(days - 1));
    }

    private JsonObject leaderboard(List<JsonObject> group, String category, String window) {
        group.sort(Comparator.comparingDouble((JsonObject u) -> sum(u, category, window)).reversed());
        JsonArray board = new JsonArray();
        for (JsonObject u : group) {
            double total = sum(u, category, window);
            if (total > 0) board.add(o("user_id", Long.parseLong(id(u)), "user_name", name(u), "asset_amount", String.valueOf(total), "rank", board.size() + 1));
        }
        return o("success", true, "category", category, "leaderboard", board);
    }

    private JsonObject adStatus(JsonObject u) {
        String today = LocalDate.now().toString();
        if (!today.equals(s(u, "ad_date"))) {
            u.addProperty("ad_date", today);
            u.addProperty("ad_count", 0);
        }
        long left = (long) num(u, "ad_last") + 60_000L * (long) num(app, "ad_cooldown_minutes") - System.currentTimeMillis();
        if (num(u, "ad_count") == 0 || left < 0) left = 0;
        left /= 1000;
        return o("status", "Success", "count", String.valueOf((int) num(u, "ad_count")),
                "time", String.format("%02d:%02d:%02d", left / 3600, left / 60 % 60, left % 60), "lastTime", s(u, "ad_last"));
    }

    private JsonObject adClaim(JsonObject u) {
        JsonObject status = adStatus(u);
        if (num(u, "ad_count") >= num(app, "ad_daily_max") || !"00:00:00".equals(s(status, "time"))) {
            status.addProperty("status", "Failure");
            status.addProperty("msg", "Next reward not available yet");
            return status;
        }
        u.addProperty("ad_count", (int) num(u, "ad_count") + 1);
        u.addProperty("ad_last", System.currentTimeMillis());
        addTxn(u, "ttoc", 1, num(app, "ad_reward"), new JsonObject());
        return adStatus(u);
    }

    private void subscribe(JsonObject u, int level, int months) {
        LocalDate from = LocalDate.now();
        if (!s(u, "subscription_end_date").isEmpty() && LocalDate.parse(s(u, "subscription_end_date")).isAfter(from))
            from = LocalDate.parse(s(u, "subscription_end_date"));
        u.addProperty("subscription_level", Math.max(level, (int) num(u, "subscription_level")));
        u.addProperty("subscription_end_date", from.plusMonths(months).toString());
    }

    private static JsonObject subscription(JsonObject u) {
        String end = s(u, "subscription_end_date");
        boolean active = !end.isEmpty() && !LocalDate.parse(end).isBefore(LocalDate.now());
        return o("response", 200, "status", "success", "current_level", active ? (int) num(u, "subscription_level") : 0,
                "end_date", active ? end : "", "is_active", active ? 1 : 0);
    }

    // ---------------------------------------------------------------- shop

    private Object[] findProduct(String productId) {
        for (JsonElement c : shop.getAsJsonArray("categories"))
            for (JsonElement p : c.getAsJsonObject().getAsJsonArray("products"))
                if (productId.equals(s(p.getAsJsonObject(), "id"))) return new Object[]{c.getAsJsonObject(), p.getAsJsonObject()};
        return null;
    }

    /** The product as the app reads it: coupon codes stay hidden, coupon stock is the codes left. */
    private static JsonObject product(JsonObject category, JsonObject p) {
        JsonObject out = p.deepCopy();
        out.remove("coupons");
        out.addProperty("cat_id", s(category, "cat_id"));
        JsonArray available = new JsonArray();
        int codes = 0;
        for (JsonElement e : p.getAsJsonArray("coupons")) {
            JsonObject c = e.getAsJsonObject();
            codes += c.getAsJsonArray("codes").size();
            if (c.getAsJsonArray("codes").size() > 0) available.add(o("coupon_value", s(c, "coupon_value"), "bolt_points", s(c, "bolt_points")));
        }
        out.add("available_coupons", available);
        if (p.getAsJsonArray("coupons").size() > 0) out.addProperty("stock", codes);
        return out;
    }

    private JsonObject coupon(JsonObject u, JsonObject in) {
        Object[] found = findProduct(s(in, "product_id"));
        JsonObject match = null;
        if (found != null)
            for (JsonElement e : ((JsonObject) found[1]).getAsJsonArray("coupons"))
                if (s(e.getAsJsonObject(), "coupon_value").equals(s(in, "value")) && e.getAsJsonObject().getAsJsonArray("codes").size() > 0)
                    match = e.getAsJsonObject();
        if (match == null) return o("status", "Failure", "message", "Coupon Not Available.");
        double points = num(match, "bolt_points");
        if (points > balance(u)) return o("status", "Failure", "message", "Insufficient balance");
        String code = match.getAsJsonArray("codes").remove(0).getAsString();
        JsonObject product = (JsonObject) found[1];
        addTxn(u, "boltt_purchase", s(product, "name"), points, o("asset_id", s((JsonObject) found[0], "cat_id") + "," + s(product, "id"),
                "payment_source", "boltt_coin", "transaction_id", "", "order_num", "CPN" + (++seq), "amount_received", "0"));
        return o("status", "Success", "message", "Coupon purchased", "coupon", code);
    }

    private JsonObject placeOrder(JsonObject u, JsonObject in) {
        Object[] found = findProduct(s(in, "product_id"));
        if (found == null) return o("response", 200, "success", false, "status", "Failure", "message", "Product not found");
        JsonObject category = (JsonObject) found[0], product = (JsonObject) found[1];
        double coins = num(product, "sell_price");
        if (num(product, "stock") < 1) return o("response", 200, "success", false, "status", "Failure", "message", "Out of stock");
        if (coins > balance(u)) return o("response", 200, "success", false, "status", "Failure", "message", "Insufficient balance");
        product.addProperty("stock", (int) num(product, "stock") - 1);
        String order = "ORD" + (++seq);
        addTxn(u, "boltt_purchase", s(product, "name"), coins, o("asset_id", s(category, "cat_id") + "," + s(product, "id"),
                "payment_source", s(in, "payment_source"), "transaction_id", s(in, "transaction_id"), "order_num", order,
                "amount_received", s(in, "amount_received").isEmpty() ? "0" : s(in, "amount_received"),
                "shipping_address", s(in, "shipping_address")));
        return o("response", 200, "success", true, "status", "Success", "message", "Order placed", "order_num", order,
                "data", o("order_num", order, "product_id", s(product, "id"), "amount", coins, "balance", balance(u)));
    }

    // ---------------------------------------------------------------- small helpers

    private static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            String k = (String) kv[i];
            if (v == null) o.add(k, JsonNull.INSTANCE);
            else if (v instanceof JsonElement) o.add(k, (JsonElement) v);
            else if (v instanceof Number) o.addProperty(k, (Number) v);
            else if (v instanceof Boolean) o.addProperty(k, (Boolean) v);
            else o.addProperty(k, v.toString());
        }
        return o;
    }

    private static JsonArray arr(JsonElement... items) {
        JsonArray a = new JsonArray();
        for (JsonElement e : items) a.add(e);
        return a;
    }

    private static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static double num(JsonObject o, String k) {
        try {
            return Double.parseDouble(s(o, k));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static double round(double d) {
        return Math.round(d * 100) / 100.0;
    }

    /** Whole numbers without a ".0", as counts of steps and minutes are shown. */
    private static Number whole(double d) {
        return d == Math.rint(d) ? (Number) (long) d : (Number) d;
    }

    private static String id(JsonObject u) {
        return s(u, "user_id_pk");
    }

    private static String name(JsonObject u) {
        return (s(u, "first_name") + " " + s(u, "last_name")).trim();
    }

    private String hex(int bytes) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < bytes; i++) b.append(String.format("%02x", random.nextInt(256)));
        return b.toString();
    }

    private static String text(String name) throws IOException {
        try (InputStream in = AppServer.class.getResourceAsStream("data/" + name)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static JsonElement load(String name) throws IOException {
        return JsonParser.parseString(text(name));
    }

    /** A 64x64 PNG in one colour picked from the file name. */
    private static byte[] png(String name) throws IOException {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((name.hashCode() & 0xffff) / 65535f, 0.5f, 0.8f);
        for (int x = 0; x < 64; x++) for (int y = 0; y < 64; y++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
