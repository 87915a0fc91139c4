/*
 * Stand-in of the exchange's REST API server, for tests and the start command. An HTTP server on
 * 127.0.0.1 (port picked at start) that answers every endpoint of the app's ApiServices as Retrofit
 * sends them, in the app's own model field names, with real state: accounts by phone, one-time codes
 * in an SMS outbox, expiring access/refresh tokens, balances per coin, trades and open orders,
 * identity and bank-card reviews with their photos, payments, withdrawals, deposits, transfers,
 * two-factor (TOTP), price alerts, messages. Market data is read from stubs/market.json. It also
 * serves the stand-in bank payment page (/pay/TRX), an update page (/update) and the slide pictures
 * (/img/slideN.png). It contacts no other address. The public methods are the operator calls.
 */
package com.lorrodex.stub;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.math.*;
import java.net.*;
import java.nio.ByteBuffer;
import java.nio.file.*;
import java.security.*;
import java.time.*;
import java.util.*;
import java.util.regex.*;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public final class StubServer {
    private static final String LOW = "موجودی کافی نیست", WRONG = "مقدار نامعتبر است", DONE = "انجام شد",
            NO_2FA = "کد شناسایی دو عاملی نادرست است", NOT_FOUND = "یافت نشد";
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom rnd = new SecureRandom();
    private final HttpServer http;
    private final JsonObject market;
    private final Map<String, JsonObject> coins = new LinkedHashMap<>();
    private final double usdtToman, spread;
    private final String fee;
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, Session> sessions = new HashMap<>(); // access and refresh token -> session
    private final Map<String, Map<String, Object>> payments = new HashMap<>(); // trx -> record
    private final Map<String, String[]> addresses = new HashMap<>(); // "COIN|CHAIN" -> {address, memo}
    private final List<Map<String, Object>> publicMessages = new ArrayList<>();
    private String version;
    private long accessLife = 3600;
    private int nextId = 1;

    private static final class Account {
        int id, subs;
        String phone, refCode, ref, code, sms, secret;
        byte[] key; // two-factor secret
        long codeEnd;
        boolean active, twoFa;
        Map<String, Object> identity;
        final Map<String, double[]> bal = new HashMap<>(); // coin -> {free, blocked}
        final Map<String, List<Map<String, Object>>> lists = new HashMap<>(); // kind -> records
        final Map<String, byte[]> photos = new HashMap<>();
        final Set<Object> seen = new HashSet<>(); // public message ids

        List<Map<String, Object>> list(String kind) {
            return lists.computeIfAbsent(kind, k -> new ArrayList<>());
        }

        String name() {
            return identity == null ? "" : (String) identity.get("name");
        }
    }

    private static final class Session {
        Account a;
        String access, refresh;
        long accessEnd, refreshEnd;
    }

    private static final class Req {
        final Map<String, String> f = new HashMap<>(); // query, form and multipart text fields
        final Map<String, byte[]> files = new HashMap<>();
        String token; // header "token"

        String get(String k) {
            return f.getOrDefault(k, "").trim();
        }
    }

    /** Ends a handler with this HTTP status and body. */
    private static final class Http extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;
        final Object body;

        Http(int code, Object body) {
            super(null, null, false, false);
            this.code = code;
            this.body = body;
        }
    }

    private StubServer(Path marketFile) throws IOException {
        market = JsonParser.parseString(Files.readString(marketFile)).getAsJsonObject();
        for (JsonElement c : market.getAsJsonArray("coins")) coins.put(str(c, "symbol"), c.getAsJsonObject());
        usdtToman = market.get("usdtToman").getAsDouble();
        spread = market.get("spread").getAsDouble();
        fee = str(market, "fee");
        version = str(market, "version");
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        http.createContext("/", this::serve);
        http.start();
    }

    // ---------------------------------------------------------------- operator calls

    /** Starts on a free port with stubs/market.json, looked for from the working folder up (or -Dstub.market=PATH). */
    public static StubServer start() throws IOException {
        String p = System.getProperty("stub.market");
        if (p != null) return start(Paths.get(p));
        for (Path d = Paths.get("").toAbsolutePath(); d != null; d = d.getParent())
            if (Files.exists(d.resolve("stubs/market.json"))) return start(d.resolve("stubs/market.json"));
        throw new IOException("stubs/market.json not found");
    }

    public static StubServer start(Path marketFile) throws IOException {
        return new StubServer(marketFile);
    }

    public void stop() {
        http.stop(0);
    }

    /** "http://127.0.0.1:PORT/" */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** The last one-time code sent by SMS to this phone, or null. */
    public synchronized String lastCode(String phone) {
        Account a = accounts.get(phone);
        return a == null ? null : a.sms;
    }

    /** Identity review state: "accept", "reject" or "waiting" (after an upload). */
    public synchronized void setIdentityState(String phone, String state) {
        account(phone).identity.put("state", state);
    }

    /** Bank-card review state; only "accept"ed cards are listed to the app and can be withdrawn to. */
    public synchronized void setCardState(String phone, String cardNumber, String state) {
        for (Map<String, Object> c : account(phone).list("cards")) if (cardNumber.equals(c.get("cart_number"))) c.put("state", state);
    }

    /** Marks a toman payment paid and credits its amount; false if unknown or already paid. */
    public synchronized boolean markPaid(String trx) {
        Map<String, Object> p = payments.get(trx);
        if (p == null || "success".equals(p.get("status"))) return false;
        p.put("status", "success");
        p.put("message", "پرداخت موفق");
        add(accounts.get(p.get("phone")), "IR", ((Number) p.get("amount")).doubleValue());
        return true;
    }

    /** The app (1.0.5) offers an update for a newer minor version and forces it for a newer major one. */
    public synchronized void setAppVersion(String v) {
        version = v;
    }

    public synchronized int addPublicMessage(String title, String text) {
        publicMessages.add(map("id", nextId, "titleMessage", title, "message", text));
        return nextId++;
    }

    public synchronized int addPrivateMessage(String phone, String title, String text) {
        account(phone).list("messages").add(map("id", nextId, "titleMessage", title, "message", text, "seen", false,
                "sended", false, "UserPhone", phone));
        return nextId++;
    }

    /** Adds to the free balance of a coin ("IR" is toman); accounts start at zero. */
    public synchronized void credit(String phone, String coin, double amount) {
        add(account(phone), coin, amount);
    }

    public synchronized double balance(String phone, String coin) {
        return bal(account(phone), coin)[0];
    }

    /** Every access token of this phone stops working (401); its refresh tokens still work. */
    public synchronized void expireTokens(String phone) {
        for (Session s : sessions.values()) if (s.a.phone.equals(phone)) s.accessEnd = 0;
    }

    /** Lifetime of access tokens issued from now on (default 3600 s); refresh tokens last a day. */
    public synchronized void setTokenLifetime(long seconds) {
        accessLife = seconds;
    }

    /** The current two-factor code (RFC 6238) of this phone's secret, or null before the QR was asked. */
    public synchronized String twoFactorCode(String phone) {
        Account a = account(phone);
        return a.key == null ? null : totp(a.key, System.currentTimeMillis() / 30_000);
    }

    /**
     * Copies of the records kept for this phone, oldest first. kind: payments (toman deposits),
     * tomanWithdrawals, cryptoDeposits, cryptoWithdrawals, transfers (internal, sent or received),
     * orders, cards, alarms, messages (private), identity.
     */
    public synchronized List<Map<String, Object>> records(String phone, String kind) {
        Account a = account(phone);
        List<Map<String, Object>> out = new ArrayList<>();
        if (!kind.equals("identity")) for (Map<String, Object> m : a.list(kind)) out.add(new LinkedHashMap<>(m));
        else if (a.identity != null) out.add(new LinkedHashMap<>(a.identity));
        return out;
    }

    /** Bytes of an uploaded photo: identity.profile, identity.meli, identity.cart or card.NUMBER. */
    public synchronized byte[] photo(String phone, String name) {
        return account(phone).photos.get(name);
    }

    // ---------------------------------------------------------------- HTTP

    private void serve(HttpExchange ex) throws IOException {
        int code = 200;
        Object body;
        try {
            Req r = parse(ex);
            synchronized (this) {
                body = route(ex.getRequestMethod(), ex.getRequestURI().getPath(), r);
            }
        } catch (Http h) {
            code = h.code;
            body = h.body;
        } catch (RuntimeException e) {
            code = 500;
            body = map("message", String.valueOf(e));
        }
        byte[] out = body instanceof byte[] ? (byte[]) body : (body instanceof String ? (String) body : gson.toJson(body)).getBytes(UTF_8);
        ex.getResponseHeaders().set("Content-Type", body instanceof byte[] ? "image/png"
                : body instanceof String ? "text/html; charset=utf-8" : "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    private static Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.token = ex.getRequestHeaders().getFirst("token");
        decode(ex.getRequestURI().getRawQuery(), r.f);
        byte[] body = ex.getRequestBody().readAllBytes();
        String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (ct.startsWith("application/x-www-form-urlencoded")) decode(new String(body, UTF_8), r.f);
        if (!ct.startsWith("multipart/")) return r;
        String boundary = ct.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
        Pattern name = Pattern.compile("(?<![a-z])name=\"([^\"]*)\""), file = Pattern.compile("filename=\"([^\"]*)\"");
        for (String part : new String(body, ISO_8859_1).split(Pattern.quote("--" + boundary))) {
            int h = part.indexOf("\r\n\r\n");
            Matcher n = name.matcher(h < 0 ? "" : part.substring(0, h)), fn = file.matcher(h < 0 ? "" : part.substring(0, h));
            if (!n.find()) continue;
            String data = part.substring(h + 4);
            byte[] bytes = (data.endsWith("\r\n") ? data.substring(0, data.length() - 2) : data).getBytes(ISO_8859_1);
            if (fn.find()) r.files.put(n.group(1), bytes);
            else r.f.put(n.group(1), new String(bytes, UTF_8));
        }
        return r;
    }

    private static void decode(String s, Map<String, String> into) {
        if (s != null && !s.isEmpty()) for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            into.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), UTF_8), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), UTF_8));
        }
    }

    private Object route(String method, String path, Req r) {
        if (path.length() > 1 && path.endsWith("/")) path = path.substring(0, path.length() - 1);
        if (method.equals("GET") && path.startsWith("/pay/")) return payPage(path.substring(5));
        if (method.equals("GET") && path.startsWith("/img/")) return image(path.substring(5).replace(".png", ""));
        switch (method + " " + path) {
            case "GET /update": return "<!doctype html><meta charset=utf-8><title>Stand-in update page</title><p>Version " + version;
            case "POST /Auth/login": return login(r.get("phone"));
            case "POST /api/token": return token(r);
            case "POST /api/token/refresh": return refresh(r.get("refresh"));
            case "GET /Auth/set_logout": return logout(r);
            case "GET /Auth/content_login": return map("contents", market.get("contents")); // its "token" header holds the phone
            case "GET /Auth/GetDetailsAccount": return userInfo(user(r));
            case "GET /Auth/check_version": return map("status", 200, "version", version, "direct_link", baseUrl() + "update");
            case "GET /Auth/Ehraz": return authResult(user(r));
            case "POST /Auth/Ehraz": return identity(user(r), r);
            case "GET /Auth/CartEhraz": return cards(user(r));
            case "POST /Auth/CartEhraz": return addCard(user(r), r);
            case "GET /Auth/get_qrcode_2fa": return security(user(r));
            case "POST /Auth/send_qrcode_2fa": return securityStep(user(r), r.get("token"));
            case "GET /Auth/CoinGet": return allCoins();
            case "GET /Auth/CoinCustomGet": return map("pull", pull(coin(r.get("title").split("-")[0])));
            case "GET /Auth/GetDupCoins": return tradeItems(coin(r.get("curr").split("-")[0]));
            case "GET /Auth/get_fee": guest(r); return map("status", 200, "fee", fee);
            case "GET /Auth/news": guest(r); return map("news", market.get("news"));
            case "GET /Auth/slide_dash": guest(r); return slides();
            case "GET /Auth/get_only_balance": return single(user(r), r.get("coin").split("-")[0]);
            case "GET /Auth/GetBalanceUser": return assets(user(r));
            case "GET /Auth/GetBalanceUser2": return assetsV2(user(r));
            case "POST /Auth/BuyCoin": return trade(user(r), r, "market");
            case "POST /Auth/create_limit_order": return trade(user(r), r, "limit");
            case "POST /Auth/create_spot_order": return trade(user(r), r, "spot");
            case "POST /Auth/request_reject": return revoke(user(r), r.get("id"));
            case "GET /Auth/GetOdersUser": return orders(user(r));
            case "POST /Auth/payment": return payment(user(r), r);
            case "GET /Auth/PaymentVerify": return history(user(r), "ListVariz", "payments");
            case "POST /Auth/BardashtRequest": return tomanWithdraw(user(r), r);
            case "GET /Auth/BardashtRequest": return history(user(r), "ListBardasht", "tomanWithdrawals");
            case "GET /Auth/GetCurrencies": return currencies();
            case "GET /Auth/GetChainsCurrency": return chains(r.get("curr"));
            case "GET /Auth/GetDWit": return chainDetail(r.get("curr"), r.get("chain"));
            case "GET /Auth/GetDepositAddresses": return depositAddress(r.get("curr"), r.get("chain"));
            case "POST /Auth/GetHistDeposit": return cryptoDeposit(user(r), r.get("curr"), r.get("txId"));
            case "GET /Auth/GetDetailsVarizCoins": return history(user(r), "ListVariz", "cryptoDeposits");
            case "POST /Auth/GetBardashCoinstRequest": return cryptoWithdraw(user(r), r);
            case "GET /Auth/GetHisBardashtCoins": return history(user(r), "ListBardasht", "cryptoWithdrawals");
            case "POST /Auth/inner_transfer": return transfer(user(r), r);
            case "GET /Auth/inner_transfer": return transfers(user(r));
            case "POST /Auth/set_alarm": return addAlarm(user(r), r);
            case "GET /Auth/set_alarm": return map("status", 200, "alarms", user(r).list("alarms"), "listAlarms", user(r).list("alarms"));
            case "POST /Auth/turn_alarm": return alarm(user(r), r.get("id"), false);
            case "POST /Auth/delete_alarm": return alarm(user(r), r.get("id"), true);
            case "GET /Auth/get_all_messages":
            case "GET /Auth/message": return messages(user(r));
            case "GET /Auth/get_private_messages": return privateMessages(user(r));
            case "GET /Auth/set_sended_mess": return markMessage(user(r), r.get("id"), "sended");
            case "GET /Auth/seenMessage": return markMessage(user(r), r.get("id"), "seen");
            default: throw new Http(404, map("detail", "Not found."));
        }
    }

    // ---------------------------------------------------------------- accounts and tokens

    private Account account(String phone) {
        return accounts.computeIfAbsent(phone, p -> {
            Account a = new Account();
            a.id = nextId++;
            a.phone = p;
            a.refCode = "R" + hex(3).toUpperCase();
            return a;
        });
    }

    /** The account of a valid access token in header "token", else 401. */
    private Account user(Req r) {
        Session s = r.token == null ? null : sessions.get(r.token);
        if (s == null || !r.token.equals(s.access) || s.accessEnd < System.currentTimeMillis())
            throw new Http(401, map("detail", "Given token not valid for any token type", "code", "token_not_valid"));
        return s.a;
    }

    /** Public endpoints: no token or an empty one is fine, a wrong or expired one is not. */
    private void guest(Req r) {
        if (r.token != null && !r.token.isEmpty()) user(r);
    }

    private Object login(String phone) {
        if (!phone.matches("09\\d{9}")) return status(400, "شماره تلفن نادرست است");
        Account a = account(phone);
        a.code = a.sms = String.format("%05d", rnd.nextInt(100_000));
        a.codeEnd = System.currentTimeMillis() + 120_000;
        return map("status", 200, "new_user", !a.active, "message", "کد تایید ارسال شد");
    }

    /** Password is "User" + the last code sent, valid once for 2 minutes; ref is an inviter's code. */
    private Object token(Req r) {
        Account a = accounts.get(r.get("phone"));
        if (a == null || a.code == null || a.codeEnd < System.currentTimeMillis() || !r.get("password").equals("User" + a.code))
            throw new Http(401, map("detail", "No active account found with the given credentials"));
        a.code = null;
        if (!a.active) for (Account o : accounts.values())
            if (o != a && o.refCode.equalsIgnoreCase(r.get("ref"))) {
                a.ref = o.refCode;
                o.subs++;
            }
        a.active = true;
        Session s = new Session();
        s.a = a;
        s.refresh = hex(20);
        s.refreshEnd = System.currentTimeMillis() + 86_400_000L;
        sessions.put(s.refresh, s);
        newAccess(s);
        return map("access", s.access, "refresh", s.refresh);
    }

    private void newAccess(Session s) {
        sessions.remove(s.access);
        s.access = hex(20);
        s.accessEnd = System.currentTimeMillis() + accessLife * 1000;
        sessions.put(s.access, s);
    }

    private Object refresh(String t) {
        if (t.isEmpty()) throw new Http(400, map("refresh", List.of("This field is required.")));
        Session s = sessions.get(t);
        if (s == null || !t.equals(s.refresh) || s.refreshEnd < System.currentTimeMillis())
            throw new Http(401, map("detail", "Token is invalid or expired", "code", "token_not_valid"));
        newAccess(s);
        return map("access", s.access);
    }

    private Object logout(Req r) {
        user(r);
        Session s = sessions.get(r.token);
        sessions.remove(s.access);
        sessions.remove(s.refresh);
        return status(200, DONE);
    }

    private Object userInfo(Account a) {
        Map<String, Object> id = a.identity == null ? Map.of() : a.identity;
        return map("phone", a.phone, "name", a.name(), "meli", id.get("meli"), "isEhraz", "accept".equals(id.get("state")),
                "ref", a.ref, "ref_code", a.refCode, "usersubcount", a.subs);
    }

    // ---------------------------------------------------------------- identity, cards, two-factor

    private Object authResult(Account a) {
        return map("state", a.identity == null ? "NotSending" : a.identity.get("state")); // the app sends the user to the form on a state it does not know
    }

    private Object identity(Account a, Req r) {
        if (a.identity != null && "accept".equals(a.identity.get("state"))) throw bad("هویت شما قبلا تایید شده است");
        if (r.get("name").isEmpty() || !r.get("codeMeli").matches("\\d{10}")) throw bad("نام یا کد ملی نادرست است");
        checkCard(r);
        for (String part : new String[] {"profile", "meli", "cart"}) {
            if (r.files.getOrDefault(part, new byte[0]).length == 0) throw bad("عکس ارسال نشده است");
            a.photos.put("identity." + part, r.files.get(part));
        }
        a.identity = map("name", r.get("name"), "meli", r.get("codeMeli"), "state", "waiting", "date", now());
        if (!hasCard(a, r.get("cartNumbrr"))) saveCard(a, r);
        return status(200, "اطلاعات ثبت شد و در انتظار بررسی است");
    }

    private Object addCard(Account a, Req r) {
        checkCard(r);
        if (r.files.getOrDefault("cart", new byte[0]).length == 0) throw bad("عکس ارسال نشده است");
        if (hasCard(a, r.get("cartNumbrr"))) throw bad("این کارت قبلا ثبت شده است");
        saveCard(a, r);
        return status(200, "کارت ثبت شد و در انتظار بررسی است");
    }

    private static void checkCard(Req r) {
        if (!r.get("cartNumbrr").matches("\\d{16}") || !r.get("shebaNumber").matches("IR\\d{24}")) throw bad("شماره کارت یا شبا نادرست است");
    }

    private static boolean hasCard(Account a, String number) {
        for (Map<String, Object> c : a.list("cards")) if (number.equals(c.get("cart_number")) && !"reject".equals(c.get("state"))) return true;
        return false;
    }

    /** Stores the card (replacing a rejected one) and its photo, waiting for review. */
    private void saveCard(Account a, Req r) {
        String number = r.get("cartNumbrr");
        a.list("cards").removeIf(c -> number.equals(c.get("cart_number")));
        a.photos.put("card." + number, r.files.get("cart"));
        a.list("cards").add(map("id", nextId++, "cart_number", number, "sheba_number", r.get("shebaNumber"), "flname", a.name(),
                "phone", a.phone, "state", "waiting"));
    }

    private Object cards(Account a) {
        List<Object> ok = new ArrayList<>();
        for (Map<String, Object> c : a.list("cards")) if ("accept".equals(c.get("state"))) ok.add(c);
        return map("status", 200, "carts", ok, "balance", bal(a, "IR")[0]); // the toman the user can withdraw
    }

    /** Status 210 when two-factor is on; else 200 with the base32 key and its otpauth QR as a base64 PNG. */
    private Object security(Account a) {
        if (a.twoFa) return status(210, "شناسایی دو عاملی فعال است");
        if (a.key == null) {
            a.key = new byte[20];
            rnd.nextBytes(a.key);
            a.secret = base32(a.key);
        }
        String uri = "otpauth://totp/LorroDex:" + a.phone + "?secret=" + a.secret + "&issuer=LorroDex";
        return map("status", 200, "key", a.secret, "qr_code", Base64.getEncoder().encodeToString(Png.qr(uri)));
    }

    /** A right code switches two-factor on, or off (then the next QR has a new key). */
    private Object securityStep(Account a, String code) {
        if (a.key == null || !totpOk(a, code)) return status(400, NO_2FA);
        a.twoFa = !a.twoFa;
        if (!a.twoFa) a.key = null;
        return map("status", 200, "setup", a.twoFa, "message", DONE);
    }

    private static boolean totpOk(Account a, String code) {
        long t = System.currentTimeMillis() / 30_000;
        for (long s = t - 1; s <= t + 1; s++) if (totp(a.key, s).equals(code)) return true;
        return false;
    }

    private static String totp(byte[] key, long step) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(key, "HmacSHA1"));
            byte[] h = mac.doFinal(ByteBuffer.allocate(8).putLong(step).array());
            int o = h[h.length - 1] & 15;
            int v = (h[o] & 0x7f) << 24 | (h[o + 1] & 255) << 16 | (h[o + 2] & 255) << 8 | (h[o + 3] & 255);
            return String.format("%06d", v % 1_000_000);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String base32(byte[] b) {
        StringBuilder sb = new StringBuilder();
        int buf = 0, bits = 0;
        for (byte x : b) {
            buf = buf << 8 | (x & 255);
            for (bits += 8; bits >= 5; bits -= 5) sb.append("ABCDEFGHIJKLMNOPQRSTUVWXYZ234567".charAt(buf >> (bits - 5) & 31));
        }
        return sb.toString(); // whole 5-byte groups only, as the keys made here are
    }

    // ---------------------------------------------------------------- market

    private String coin(String sym) {
        if (!coins.containsKey(sym)) throw new Http(404, map("detail", "Not found.", "message", NOT_FOUND));
        return sym;
    }

    private String inc(String sym) {
        return str(coins.get(sym), "baseIncrement");
    }

    /** Price of base in quote ("IR" toman or "USDT") times k; toman from 100 up in whole numbers. */
    private double price(String base, String quote, double k) {
        double p = coins.get(base).get("price").getAsDouble() * k;
        if (quote.equals("IR")) {
            double t = p * usdtToman;
            return t >= 100 ? Math.round(t) : new BigDecimal(t).round(new MathContext(4)).doubleValue();
        }
        return base.equals("USDT") ? 1 : step(p, str(coins.get(base), "quoteIncrement"), RoundingMode.HALF_UP);
    }

    /** What a buyer pays (the app reads it as buyIrt and, in tether, as "sell"). */
    private double ask(String base, String quote) {
        return price(base, quote, 1 + spread);
    }

    /** What a seller gets (sellIrt, and "buy" in tether). */
    private double bid(String base, String quote) {
        return price(base, quote, 1 - spread);
    }

    private Map<String, Object> pull(String sym) {
        JsonObject c = coins.get(sym);
        return map("symbol", sym + "-USDT", "symbolName", sym + "-USDT", "title", sym, "persionName", str(c, "fa"),
                "buy", num(bid(sym, "USDT")), "sell", num(ask(sym, "USDT")), "buyIrt", ask(sym, "IR"), "sellIrt", bid(sym, "IR"),
                "changeRate", str(c, "change"), "high", str(c, "high"), "low", str(c, "low"), "vol", str(c, "vol"));
    }

    private Object allCoins() {
        List<Object> list = new ArrayList<>();
        for (String s : coins.keySet()) if (!s.equals("USDT")) list.add(pull(s)); // the app adds tether itself
        return map("pull", list);
    }

    /** Quote coins besides toman (which the app adds itself). */
    private Object tradeItems(String base) {
        return map("list", base.equals("USDT") ? List.of() : List.of(map("label", "تتر", "value", "USDT")));
    }

    private Object slides() {
        List<Object> out = new ArrayList<>();
        for (JsonElement s : market.getAsJsonArray("slides")) out.add(map("id", s.getAsJsonObject().get("id"), "url", baseUrl() + "img/slide" + str(s, "id") + ".png"));
        return map("slides", out);
    }

    private byte[] image(String name) {
        for (JsonElement s : market.getAsJsonArray("slides"))
            if (name.equals("slide" + str(s, "id"))) return Png.block(640, 240, Integer.parseInt(str(s, "color").substring(1), 16));
        throw new Http(404, map("detail", "Not found."));
    }

    // ---------------------------------------------------------------- balances

    private double[] bal(Account a, String coin) {
        return a.bal.computeIfAbsent(coin, k -> new double[2]);
    }

    private void add(Account a, String coin, double x) {
        double[] b = bal(a, coin);
        b[0] = r12(b[0] + x);
    }

    /** Takes x from the free balance (into blocked if lock); false if short. */
    private boolean take(Account a, String coin, double x, boolean lock) {
        double[] b = bal(a, coin);
        if (!(x > 0) || b[0] + 1e-12 < x) return false;
        b[0] = Math.max(0, r12(b[0] - x));
        if (lock) b[1] = r12(b[1] + x);
        return true;
    }

    private List<String> symbols() {
        List<String> all = new ArrayList<>(List.of("IR"));
        all.addAll(coins.keySet());
        return all;
    }

    private String fa(String coin) {
        return coin.equals("IR") ? "تومان" : str(coins.get(coin), "fa");
    }

    /** Toman value of one unit: what selling it gives. */
    private double toman(String coin) {
        return coin.equals("IR") ? 1 : bid(coin, "IR");
    }

    private Object single(Account a, String coin) {
        if (!symbols().contains(coin)) return status(404, NOT_FOUND);
        double[] b = bal(a, coin);
        return map("status", 200, "userbalance", map("id", symbols().indexOf(coin), "nameCoin", coin, "balance", num(b[0]),
                "blocked", num(b[1]), "phone", a.phone));
    }

    private Map<String, Object> sums(Account a) {
        double free = 0, blocked = 0;
        for (String c : symbols()) {
            free += bal(a, c)[0] * toman(c);
            blocked += bal(a, c)[1] * toman(c);
        }
        return map("sum_all", num(Math.round(free + blocked)), "sum_balance", num(Math.round(free)), "sum_blocked", num(Math.round(blocked)));
    }

    private Object assets(Account a) {
        List<Object> rows = new ArrayList<>();
        for (String c : coins.keySet())
            rows.add(map("id", symbols().indexOf(c), "nameCoin", c, "balance", bal(a, c)[0], "blocked", bal(a, c)[1], "phone", a.phone));
        return map("userBalance", rows);
    }

    private Object assetsV2(Account a) {
        List<Object> rows = new ArrayList<>();
        for (String c : symbols())
            rows.add(map("id", String.valueOf(symbols().indexOf(c)), "nameCoin", c, "persionName", fa(c), "balance", bal(a, c)[0],
                    "blocked", bal(a, c)[1], "price", toman(c)));
        return map("balances", rows, "sums", sums(a), "time", System.currentTimeMillis() / 1000.0);
    }

    // ---------------------------------------------------------------- trading

    /**
     * A market trade fills at once at the server's price and takes the fee (none on tether); limit
     * and spot orders block the funds and stay open until revoked. size is cut to the coin's
     * baseIncrement; the client's prices are not trusted.
     */
    private Object trade(Account a, Req r, String type) {
        String base = r.get("symbolOne"), quote = r.get("symbolTwo");
        if (!coins.containsKey(base) || !(quote.equals("IR") || quote.equals("USDT") && !base.equals("USDT"))) return status(400, NOT_FOUND);
        boolean buy = r.get("side").equals("buy"), now = type.equals("market");
        double size = step(dbl(r.get("size")), inc(base), RoundingMode.FLOOR);
        double unit = now || r.get("type_order").equals("market") ? (buy ? ask(base, quote) : bid(base, quote)) : dbl(r.get("target_price"));
        if (!(size > 0) || !(unit > 0)) return status(400, WRONG);
        double total = r12(size * unit), f = base.equals("USDT") ? 0 : r12(total * Double.parseDouble(fee));
        if (quote.equals("IR") && now) {
            total = Math.round(total);
            f = Math.ceil(f);
        }
        String pay = buy ? quote : base;
        double cost = buy ? total + f : size;
        if (!take(a, pay, cost, !now)) return status(400, LOW);
        if (now) add(a, buy ? base : quote, buy ? size : total - f);
        Map<String, Object> o = map("id", UUID.randomUUID().toString(), "symbol", base + "-" + quote, "symbolOne", base, "symbolTwo", quote,
                "side", buy ? "buy" : "sell", "size", num(size), "price_coin", num(unit), "price", num(total), "karmozd", num(f),
                "priceWithKarmozd", num(r12(buy ? total + f : total - f)), "teter_price", coins.get(base).get("price").getAsDouble(),
                "date", LocalDate.now().toString(), "dateTime", LocalTime.now().toString(), "phone", a.phone,
                "status", now ? "done" : "process", "state", now, "before_order", false, "type", type, "lockCoin", pay, "lock", cost);
        if (!now) o.put("target_price", unit);
        if (type.equals("spot")) {
            o.put("type_order", r.get("type_order"));
            o.put("benefit", (int) Math.round(dbl0(r.get("benefit"))));
            o.put("loss", (int) Math.round(dbl0(r.get("loss"))));
        }
        a.list("orders").add(o);
        return status(200, DONE);
    }

    private Object revoke(Account a, String id) {
        for (Map<String, Object> o : a.list("orders"))
            if (o.get("id").equals(id) && o.get("status").equals("process")) {
                double[] b = bal(a, (String) o.get("lockCoin"));
                double lock = (Double) o.get("lock");
                b[1] = Math.max(0, r12(b[1] - lock));
                b[0] = r12(b[0] + lock);
                o.put("status", "canceled");
                return status(200, DONE);
            }
        return status(404, NOT_FOUND);
    }

    private Object orders(Account a) {
        List<Object> done = new ArrayList<>(), open = new ArrayList<>(), spot = new ArrayList<>();
        for (Map<String, Object> o : a.list("orders"))
            if (!o.get("status").equals("canceled"))
                (o.get("status").equals("done") ? done : o.get("type").equals("spot") ? spot : open).add(0, o);
        return map("listOrders", done, "open_orders", open, "open_spot_orders", spot);
    }

    // ---------------------------------------------------------------- toman

    private Object payment(Account a, Req r) {
        long amount = (long) dbl0(r.get("amount"));
        if (amount < 1000) throw bad("حداقل مبلغ 1000 تومان است");
        String trx = String.valueOf(100_000_000_000L + (rnd.nextLong() & Long.MAX_VALUE) % 900_000_000_000L);
        Map<String, Object> p = map("id", nextId++, "transId", trx, "amount", amount, "status", "waiting", "message", "پرداخت نشده",
                "phone", a.phone, "flname", a.name(), "date", now(), "type", r.get("type"));
        payments.put(trx, p);
        a.list("payments").add(p);
        return map("trx", trx, "url", baseUrl() + "pay/" + trx);
    }

    /** The bank's payment page stand-in: shows the request; only the operator call marks it paid. */
    private String payPage(String trx) {
        Map<String, Object> p = payments.get(trx);
        if (p == null) throw new Http(404, "<!doctype html><meta charset=utf-8><title>Stand-in payment page</title><p>No such payment.");
        boolean paid = "success".equals(p.get("status"));
        return "<!doctype html><html dir=rtl><meta charset=utf-8><title>Stand-in payment page</title><p>مبلغ: " + p.get("amount")
                + " تومان<p>تراکنش: " + trx + "<p>" + p.get("message") + "<p><a href=\"lorrodex://payment?result="
                + (paid ? "success" : "failed") + "&trx=" + trx + "\">بازگشت به برنامه</a></html>";
    }

    private Object tomanWithdraw(Account a, Req r) {
        long amount = (long) dbl0(r.get("amount"));
        Map<String, Object> card = null;
        for (Map<String, Object> c : a.list("cards"))
            if (c.get("cart_number").equals(r.get("cartNumber")) && "accept".equals(c.get("state"))) card = c;
        if (amount <= 0 || card == null) return status(400, WRONG);
        if (a.twoFa && !totpOk(a, r.get("oauth"))) return status(400, NO_2FA);
        if (!take(a, "IR", amount, false)) return status(400, LOW);
        a.list("tomanWithdrawals").add(map("id", nextId++, "amount", amount, "cart_number", card.get("cart_number"),
                "sheba_number", card.get("sheba_number"), "flname", a.name(), "phone", a.phone, "state", "waiting", "date", now()));
        return status(200, "درخواست برداشت ثبت شد");
    }

    private Object history(Account a, String key, String kind) {
        List<Object> out = new ArrayList<>(a.list(kind));
        Collections.reverse(out);
        return map(key, out, "status", 200);
    }

    // ---------------------------------------------------------------- crypto

    private JsonObject chain(String coin, String chain) {
        if (coins.containsKey(coin)) for (JsonElement c : coins.get(coin).getAsJsonArray("chains"))
            if (str(c, "chain").equals(chain)) return c.getAsJsonObject();
        throw new Http(404, map("detail", "Not found.", "message", NOT_FOUND));
    }

    private Object currencies() {
        List<Object> out = new ArrayList<>();
        for (String c : coins.keySet()) out.add(map("value", c, "label", fa(c)));
        return map("curr", out);
    }

    private Object chains(String coin) {
        List<Object> out = new ArrayList<>();
        if (coins.containsKey(coin)) for (JsonElement c : coins.get(coin).getAsJsonArray("chains"))
            out.add(map("chain", str(c, "chain"), "chainName", str(c, "chain"), "withdrawalMinFee", str(c, "fee"), "withdrawalMinSize", str(c, "min")));
        return map("chains", out);
    }

    private Object chainDetail(String coin, String chain) {
        JsonObject c = chain(coin, chain);
        return map("result", map("currency", coin, "chain", chain, "withdrawMinFee", str(c, "fee"), "withdrawMinSize", str(c, "min"),
                "quotaCurrency", coin)); // the unit of the minimum and the fee
    }

    /** One address per coin and chain (the request carries no token), made at the first request and kept. */
    private Object depositAddress(String coin, String chain) {
        JsonObject c = chain(coin, chain);
        String[] ad = addresses.computeIfAbsent(coin + "|" + chain, k -> new String[] {str(c, "prefix") + hex(20),
                c.get("memo").getAsBoolean() ? String.valueOf(100_000 + rnd.nextInt(900_000)) : ""});
        return map("depositAddresses", map("address", ad[0], "memo", ad[1]));
    }

    /** Recorded as waiting: nothing is credited (an operator credit stands for the chain). */
    private Object cryptoDeposit(Account a, String coin, String tx) {
        if (!coins.containsKey(coin) || tx.isEmpty()) return status(400, WRONG);
        for (Account o : accounts.values())
            for (Map<String, Object> d : o.list("cryptoDeposits")) if (tx.equals(d.get("walletTxId"))) return status(400, "این تراکنش قبلا ثبت شده است");
        a.list("cryptoDeposits").add(map("id", nextId++, "currency", coin, "walletTxId", tx, "status", "waiting", "date", now(), "createdAt", now()));
        return status(200, "تراکنش ثبت شد و در انتظار تایید است");
    }

    /** amount leaves the balance (the chain fee comes out of it); at least the chain minimum. */
    private Object cryptoWithdraw(Account a, Req r) {
        String coin = r.get("currency");
        JsonObject c = coins.containsKey(coin) ? chain(coin, r.get("chain")) : null;
        double amount = dbl(r.get("amount"));
        if (c == null || r.get("address").isEmpty()) return status(400, WRONG);
        if (!(amount >= Double.parseDouble(str(c, "min")))) return status(400, "حداقل برداشت " + str(c, "min") + " " + coin + " است");
        if (a.twoFa && !totpOk(a, r.get("oauth"))) return status(400, NO_2FA);
        if (!take(a, coin, amount, false)) return status(400, LOW);
        a.list("cryptoWithdrawals").add(map("id", UUID.randomUUID().toString(), "currency", coin, "chain", r.get("chain"),
                "amount", amount, "fee", Double.parseDouble(str(c, "fee")), "address", r.get("address"), "memo", r.get("memo"),
                "txID", "", "state", "waiting", "dateRequested", now()));
        return status(200, "درخواست برداشت ثبت شد");
    }

    private Object transfer(Account a, Req r) {
        String coin = r.get("sym");
        double amount = dbl(r.get("amount"));
        Account to = accounts.get(r.get("reciver"));
        if (!symbols().contains(coin) || !(amount > 0)) return status(400, WRONG);
        if (to == null || !to.active || to == a) return status(400, "گیرنده یافت نشد");
        if (!take(a, coin, amount, false)) return status(400, LOW);
        add(to, coin, amount);
        String t = now();
        Map<String, Object> m = map("id", nextId++, "amount", amount, "currency", coin, "name", fa(coin), "senderPhone", a.phone,
                "receiverPhone", to.phone, "reciverPhone", to.phone, "fromUserId", a.id, "toUserId", to.id, "date", t, "dateTime", t,
                "status", "accept", "state", "accept", "description", r.get("describe"));
        a.list("transfers").add(m);
        to.list("transfers").add(m);
        return status(200, DONE);
    }

    private Object transfers(Account a) {
        List<Object> out = new ArrayList<>(a.list("transfers"));
        Collections.reverse(out);
        return map("history", out, "totalCount", out.size(), "status", 200);
    }

    // ---------------------------------------------------------------- alerts and messages

    private Object addAlarm(Account a, Req r) {
        double price = dbl(r.get("price"));
        if (!coins.containsKey(r.get("curr")) || !r.get("sym").matches("IR|USDT") || !r.get("type").matches("up|down") || !(price > 0))
            return status(400, WRONG);
        a.list("alarms").add(map("id", nextId++, "curr", r.get("curr"), "sym", r.get("sym"), "price", price, "typeP", r.get("type"),
                "state", "on", "active", true));
        return status(200, DONE);
    }

    /** Deletes the alert, or switches it on/off. */
    private Object alarm(Account a, String id, boolean delete) {
        for (Map<String, Object> m : a.list("alarms"))
            if (String.valueOf(m.get("id")).equals(id)) {
                boolean on = !delete && !Boolean.TRUE.equals(m.get("active"));
                if (delete) a.list("alarms").remove(m);
                m.put("active", on);
                m.put("state", on ? "on" : "off");
                return status(200, DONE);
            }
        return status(404, NOT_FOUND);
    }

    private Object messages(Account a) {
        List<Object> pub = new ArrayList<>(), all = new ArrayList<>();
        for (Map<String, Object> m : publicMessages) {
            Map<String, Object> c = new LinkedHashMap<>(m);
            c.put("seen", a.seen.contains(m.get("id")));
            pub.add(c);
        }
        all.addAll(pub);
        all.addAll(a.list("messages"));
        return map("message", all, "public_message", pub, "private_message", a.list("messages"));
    }

    /** Private messages not yet shown as a notification (the app then calls set_sended_mess). */
    private Object privateMessages(Account a) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> m : a.list("messages")) if (!Boolean.TRUE.equals(m.get("sended"))) out.add(m);
        return map("status", 200, "private_messages", out);
    }

    private Object markMessage(Account a, String id, String flag) {
        for (Map<String, Object> m : a.list("messages")) if (String.valueOf(m.get("id")).equals(id)) {
            m.put(flag, true);
            return status(200, DONE);
        }
        for (Map<String, Object> m : publicMessages) if (flag.equals("seen") && String.valueOf(m.get("id")).equals(id)) {
            a.seen.add(m.get("id"));
            return status(200, DONE);
        }
        return status(404, NOT_FOUND);
    }

    // ---------------------------------------------------------------- small helpers

    private static Map<String, Object> status(int status, String message) {
        return map("status", status, "message", message);
    }

    /** A refusal with HTTP 400, for calls whose callers only look at the HTTP status. */
    private static Http bad(String message) {
        return new Http(400, status(400, message));
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static String str(JsonElement o, String k) {
        return o.getAsJsonObject().get(k).getAsString();
    }

    private static String now() {
        return LocalDateTime.now().format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss"));
    }

    private static double dbl(String s) {
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    private static double dbl0(String s) {
        double d = dbl(s);
        return Double.isFinite(d) ? d : 0;
    }

    private static double r12(double d) {
        return BigDecimal.valueOf(d).setScale(12, RoundingMode.HALF_UP).doubleValue();
    }

    private static double step(double v, String inc, RoundingMode mode) {
        if (!Double.isFinite(v)) return Double.NaN;
        BigDecimal i = new BigDecimal(inc);
        return BigDecimal.valueOf(v).divide(i, 0, mode).multiply(i).doubleValue();
    }

    private static String num(double d) {
        return BigDecimal.valueOf(d).setScale(12, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        rnd.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }
}
