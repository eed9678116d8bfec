// Stand-in for the music SDK's servers: api.php, stats.php, the search websocket, ad documents and beacons, caller-tune, token verify, operator check, images and audio.
package standin.sdk;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.*;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.*;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;

public class SdkServer {
    /** Catalogue and state (users, Jio accounts, libraries...), as loaded from data/catalogue.json; tests may change it. */
    public final JSONObject db;
    /** Events posted to stats.php, in arrival order. */
    public final List<JSONObject> events = Collections.synchronizedList(new ArrayList<>());
    /** Ad beacons and clicks received, as "path?query". */
    public final List<String> beacons = Collections.synchronizedList(new ArrayList<>());
    /** Whether the device is on the operator's network (network check and one-tap login answer by it). */
    public volatile boolean operatorNetwork = true;
    volatile SdkApi api;
    final HttpServer http;
    final ServerSocket ws;

    SdkServer(int port) throws Exception {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        ws = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        db = catalogue();
        api = new SdkApi(db, url());
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r);
            t.setDaemon(true);
            return t;
        }));
        http.start();
        Thread t = new Thread(this::acceptSockets);
        t.setDaemon(true);
        t.start();
    }

    /** The data as it started (data/catalogue.json) in place of what tests changed; sessions and codes go too. */
    public synchronized void reset() throws Exception {
        JSONObject fresh = catalogue();
        for (int i = db.names().length() - 1; i >= 0; i--) db.remove(db.names().getString(i));
        for (int i = 0; i < fresh.names().length(); i++) db.put(fresh.names().getString(i), fresh.get(fresh.names().getString(i)));
        api = new SdkApi(db, url());
    }

    static JSONObject catalogue() throws Exception {
        try (InputStream in = SdkServer.class.getResourceAsStream("data/catalogue.json")) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /** Starts the server on the given port (0: a free one). */
    public static SdkServer start(int port) throws Exception {
        return new SdkServer(port);
    }

    /** The api_server value: http://127.0.0.1:port */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** The search websocket. */
    public String wsUrl() {
        return "ws://127.0.0.1:" + ws.getLocalPort() + "/";
    }

    public void stop() throws IOException {
        http.stop(0);
        ws.close();
    }

    /** The one-time code last sent to this phone number by jio.sendOtp, or null. */
    public String otp(String phone) {
        synchronized (api) {
            String[] o = api.otps.get(SdkApi.phone(phone));
            return o == null ? null : o[0];
        }
    }

    /** Points the SDK's URL settings at this server. */
    public void useSettings() {
        System.setProperty("sdk.api", url());
        System.setProperty("sdk.ws", wsUrl());
        System.setProperty("sdk.crbt", url() + "/v2_1/beats-api/src/response/setcrbt/");
        System.setProperty("sdk.tokenverify", url() + "/v3/dip/user/authtoken/verify");
        System.setProperty("sdk.netcheck", url() + "/v1/network/check?app_name=YOUR_APP_NAME");
        System.setProperty("sdk.zla", url() + "/v2/users/me/advance");
    }

    static Map<String, String> form(String raw) {
        Map<String, String> m = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return m;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i), v = i < 0 ? "" : pair.substring(i + 1);
            try {
                m.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            } catch (Exception e) {
                m.put(k, v);
            }
        }
        return m;
    }

    String session(List<String> cookieHeaders) {
        String found = null;
        for (String h : cookieHeaders == null ? List.<String>of() : cookieHeaders)
            for (String c : h.split(";")) {
                c = c.trim();
                if (!c.startsWith("sid=")) continue;
                found = c.substring(4);
                if (api.sessions.containsKey(found)) return found;
            }
        return found;
    }

    /** The languages of the L cookie, e.g. "hindi%2Cenglish". */
    static List<String> languages(List<String> cookieHeaders) {
        List<String> langs = new ArrayList<>();
        for (String h : cookieHeaders == null ? List.<String>of() : cookieHeaders)
            for (String c : h.split(";")) {
                c = c.trim();
                if (!c.startsWith("L=")) continue;
                langs.clear();
                try {
                    for (String l : URLDecoder.decode(c.substring(2), "UTF-8").toLowerCase().split(",")) if (!l.trim().isEmpty()) langs.add(l.trim());
                } catch (UnsupportedEncodingException e) {
                    // stays empty: all languages
                }
            }
        return langs;
    }

    static void send(HttpExchange x, int code, String type, byte[] body) throws IOException {
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) x.getResponseBody().write(body);
        x.close();
    }

    static void json(HttpExchange x, int code, Object body) throws IOException {
        send(x, code, "application/json", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    void handle(HttpExchange x) throws IOException {
        try {
            String path = x.getRequestURI().getPath(), query = x.getRequestURI().getRawQuery();
            Map<String, String> p = form(query);
            String body = new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            if (!String.valueOf(x.getRequestHeaders().getFirst("Content-Type")).contains("json")) p.putAll(form(body));
            if (path.equals("/api.php")) {
                SdkApi.Req r = new SdkApi.Req(p, session(x.getRequestHeaders().get("Cookie")));
                r.langs = languages(x.getRequestHeaders().get("Cookie"));
                Object res = api.call(r);
                if (r.setCookie != null)
                    x.getResponseHeaders().add("Set-Cookie", "sid=" + r.setCookie + "; Path=/; Max-Age=" + (r.setCookie.isEmpty() ? 0 : 31536000));
                json(x, 200, res);
            } else if (path.equals("/stats.php")) {
                JSONArray batch = new JSONArray(p.getOrDefault("batch_params", "[]"));
                for (int i = 0; i < batch.length(); i++) events.add(batch.getJSONObject(i));
                json(x, 200, SdkApi.o("status", "success", "count", batch.length()));
            } else if (path.startsWith("/img/")) {
                send(x, 200, "image/png", png(path));
            } else if (path.startsWith("/audio/")) {
                send(x, 200, "audio/wav", wav());
            } else if (path.equals("/ads/vast") || path.equals("/ads/daast")) {
                try (InputStream in = SdkServer.class.getResourceAsStream("data" + path.substring(4) + ".xml")) {
                    String doc = new String(in.readAllBytes(), StandardCharsets.UTF_8).replace("${base}", url())
                            .replace("${ad}", p.getOrDefault("ad", "ad1").replaceAll("\\W", ""));
                    send(x, 200, "application/xml", doc.getBytes(StandardCharsets.UTF_8));
                }
            } else if (path.equals("/ads/beacon") || path.equals("/ads/click")) {
                beacons.add(path + "?" + query);
                send(x, 200, "text/plain", new byte[0]);
            } else if (path.equals("/v2_1/beats-api/src/response/setcrbt/")) {
                synchronized (api) {
                    json(x, 200, api.crbt(p.getOrDefault("msisdn", ""), p.getOrDefault("userid", ""), p.getOrDefault("vcode", ""),
                            String.valueOf(x.getRequestHeaders().getFirst("ssotoken"))));
                }
            } else if (path.equals("/v3/dip/user/authtoken/verify")) {
                Object info = new JSONObject(body).opt("deviceInfo");
                String jToken = (info instanceof JSONObject ? (JSONObject) info : new JSONObject(String.valueOf(info))).optString("jToken");
                synchronized (api) {
                    for (JSONObject j : api.jio.values())
                        if (j.getString("jToken").equals(jToken)) {
                            json(x, 200, api.refreshSso(j));
                            return;
                        }
                }
                json(x, 401, SdkApi.o("error", "Unknown device token."));
            } else if (path.equals("/v1/network/check")) {
                json(x, 200, SdkApi.o("success", operatorNetwork));
            } else if (path.equals("/v2/users/me/advance")) {
                JSONObject j = api.jio.get(db.getString("zla"));
                if (!operatorNetwork) json(x, 403, SdkApi.o("success", false, "message", "Not on the operator's network."));
                else json(x, 200, SdkApi.o("success", true, "msisdn", api.jioUserData(j).getString("masked_phone_number"),
                        "jToken", j.getString("jToken"), "lbCookie", j.getString("lbCookie"), "ssoToken", j.getString("ssoToken"),
                        "sessionAttributes", SdkApi.o("user", SdkApi.o("subscriberId", j.getString("subscriberId"),
                                "commonName", j.getString("commonName"), "preferredLocale", "en", "ssoLevel", "20"))));
            } else {
                json(x, 404, SdkApi.o("error", "Not found: " + path));
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                json(x, 500, "{\"error\":\"" + e + "\"}");
            } catch (Exception ignored) {
                x.close();
            }
        }
    }

    /** A 16x16 PNG of one colour, picked from the image's name. */
    static byte[] png(String name) throws IOException {
        int rgb = 0x303030 + (name.hashCode() & 0x9f9f9f);
        ByteArrayOutputStream raw = new ByteArrayOutputStream(), out = new ByteArrayOutputStream(), z = new ByteArrayOutputStream();
        for (int y = 0; y < 16; y++) {
            raw.write(0);
            for (int i = 0; i < 16; i++) raw.write(new byte[]{(byte) (rgb >> 16), (byte) (rgb >> 8), (byte) rgb});
        }
        try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
            d.write(raw.toByteArray());
        }
        out.write(new byte[]{(byte) 137, 80, 78, 71, 13, 10, 26, 10});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(16).putInt(16).put(new byte[]{8, 2, 0, 0, 0}).array());
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(StandardCharsets.ISO_8859_1));
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(type.getBytes(StandardCharsets.ISO_8859_1));
        out.write(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    /** One second of a 440 Hz tone: 8 kHz, 8-bit mono WAV. */
    public static byte[] wav() {
        int n = 8000;
        ByteBuffer b = ByteBuffer.allocate(44 + n).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + n).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8).put("data".getBytes()).putInt(n);
        for (int i = 0; i < n; i++) b.put((byte) (128 + 40 * Math.sin(i * 2 * Math.PI * 440 / 8000)));
        return b.array();
    }

    // ---- search websocket: RFC 6455 handshake and text frames; each message {url:"/api.php?__call=...", token} gets {action:"search", token, resp} ----

    void acceptSockets() {
        while (!ws.isClosed()) {
            try {
                Socket s = ws.accept();
                Thread t = new Thread(() -> serveSocket(s));
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    static String line(InputStream in) throws IOException {
        StringBuilder b = new StringBuilder();
        for (int c = in.read(); c >= 0 && c != '\n'; c = in.read()) if (c != '\r') b.append((char) c);
        return b.toString();
    }

    static synchronized void frame(OutputStream out, int op, byte[] data) throws IOException {
        out.write(0x80 | op);
        if (data.length < 126) out.write(data.length);
        else if (data.length < 65536) out.write(new byte[]{126, (byte) (data.length >> 8), (byte) data.length});
        else out.write(ByteBuffer.allocate(9).put((byte) 127).putLong(data.length).array());
        out.write(data);
        out.flush();
    }

    void serveSocket(Socket s) {
        try (Socket sock = s) {
            InputStream in = new BufferedInputStream(sock.getInputStream());
            OutputStream out = sock.getOutputStream();
            String key = "", sid = null;
            // The handshake answers 101 whatever headers arrive, even with no Sec-WebSocket-Key,
            // Upgrade or version header, unlike RFC 6455, under which a server that gets a
            // handshake not matching the spec stops and answers with an HTTP error such as 400.
            for (String l = line(in); !l.isEmpty(); l = line(in)) {
                if (l.toLowerCase().startsWith("sec-websocket-key:")) key = l.substring(18).trim();
                if (l.toLowerCase().startsWith("cookie:")) sid = session(List.of(l.substring(7)));
            }
            String accept = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1")
                    .digest((key + "258EAFA5-E914-47DA-95CA-C5AB0DC85B11").getBytes(StandardCharsets.ISO_8859_1)));
            out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\nSec-WebSocket-Accept: "
                    + accept + "\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
            out.flush();
            while (true) {
                int b0 = in.read(), b1 = in.read();
                if (b0 < 0 || b1 < 0) return;
                long len = b1 & 127;
                if (len == 126) len = (in.read() << 8) | in.read();
                else if (len == 127) len = ByteBuffer.wrap(in.readNBytes(8)).getLong();
                // An unmasked client frame is read here as if its mask were four zero bytes,
                // unlike RFC 6455, under which a server closes the connection when a client frame
                // arrives unmasked.
                byte[] mask = (b1 & 128) != 0 ? in.readNBytes(4) : new byte[4], data = in.readNBytes((int) len);
                for (int i = 0; i < data.length; i++) data[i] ^= mask[i % 4];
                // Each frame is handled on its own, and its FIN bit is never read, unlike RFC
                // 6455, where a text message may span a first frame and continuation frames
                // (opcode 0); here continuation, binary and pong frames pass with no answer.
                int op = b0 & 15;
                if (op == 8) {
                    frame(out, 8, data);
                    return;
                } else if (op == 9) {
                    frame(out, 10, data);
                } else if (op == 1) {
                    JSONObject m = new JSONObject(new String(data, StandardCharsets.UTF_8));
                    String url = m.optString("url");
                    Map<String, String> p = form(url.indexOf('?') < 0 ? "" : url.substring(url.indexOf('?') + 1));
                    for (Iterator<String> k = m.keys(); k.hasNext(); ) {
                        String name = k.next();
                        if (!name.equals("url") && !name.equals("token")) p.put(name, m.optString(name));
                    }
                    Object resp = api.call(new SdkApi.Req(p, sid));
                    frame(out, 1, SdkApi.o("action", "search", "token", m.optString("token"), "resp", resp.toString()).toString()
                            .getBytes(StandardCharsets.UTF_8));
                }
            }
        } catch (Exception e) {
            // connection dropped
        }
    }
}
