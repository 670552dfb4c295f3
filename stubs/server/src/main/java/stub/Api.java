package stub;

// Stand-in for the passenger API (the app's PassengerApiClient, Retrofit): accounts verified by an
// SMS-style code (printed in this log), JWT-shaped tokens, payment methods with micro-debit
// verification, fares, bookings, chat, promotions, reward programmes, expense-management and
// business links, preferred drivers, reference data, flights, landmarks and receipt uploads.
// State is kept in memory. Any base path may come before the client's relative paths.

import static stub.Http.a;
import static stub.Http.arr;
import static stub.Http.blank;
import static stub.Http.o;
import static stub.Http.obj;
import static stub.Http.ok;
import static stub.Http.require;
import static stub.Http.s;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

final class Api {
    static final SecureRandom RANDOM = new SecureRandom();
    private static final byte[] SECRET = new byte[32];
    static final long TOKEN_LIFETIME = Long.getLong("stub.tokenMinutes", 7 * 24 * 60) * 60_000;
    private static final AtomicLong NEXT_ID = new AtomicLong(100000);

    static final class Card {
        JsonObject json;
        BigDecimal debit;
        int attempts, retries;
    }

    static final class Passenger {
        String ref, mobile, name, email, accessToken, uniqueId, code, pushToken, referralCode;
        boolean verified, offline;
        /** The appsflyer-device-id header values its requests carried ("null" when one had none). */
        final Set<String> appsFlyerIds = ConcurrentHashMap.newKeySet();
        long codeExpires, tokensValidFrom;
        int codeAttempts;
        BigDecimal credit = BigDecimal.ZERO;
        final Map<String, Card> cards = new LinkedHashMap<>();
        final JsonArray employers = new JsonArray(), accounts = new JsonArray(), rewards = new JsonArray(),
                preferredDrivers = new JsonArray(), notifications = new JsonArray();
        final Set<String> promotions = new HashSet<>();
        JsonObject position;
    }

    static final Map<String, Passenger> PASSENGERS = new ConcurrentHashMap<>();
    static final Map<String, JsonObject> DOCUMENTS = new ConcurrentHashMap<>();

    static {
        RANDOM.nextBytes(SECRET);
    }

    private Api() {
    }

    static String id() {
        return String.valueOf(NEXT_ID.incrementAndGet());
    }

    static Set<String> passengerRefs() {
        return PASSENGERS.keySet();
    }

    // ---- tokens ----

    private static String b64(byte[] b) {
        // The app decodes the payload with android.util.Base64.DEFAULT: the standard alphabet.
        return Base64.getEncoder().encodeToString(b);
    }

    private static String sign(String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(SECRET, "HmacSHA256"));
            return Base64.getUrlEncoder().withoutPadding().encodeToString(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** header.payload.signature; "exp" is in milliseconds, as UserToken.isJwtTokenExpiring reads it. */
    static String jwt(Passenger p) {
        long now = System.currentTimeMillis();
        String head = b64("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8));
        String body = b64(Http.GSON.toJson(o("sub", p.ref, "mobileNumber", p.mobile, "iat", now, "exp", now + TOKEN_LIFETIME))
                .getBytes(StandardCharsets.UTF_8));
        return head + "." + body + "." + sign(head + "." + body);
    }

    /** The passenger a "Bearer <jwt>" value belongs to, or null when missing, forged or expired. */
    static String passengerOf(String authorization) {
        if (authorization == null || !authorization.startsWith("Bearer ")) return null;
        String[] t = authorization.substring(7).trim().split("\\.");
        if (t.length != 3 || !sign(t[0] + "." + t[1]).equals(t[2])) return null;
        JsonObject payload = com.google.gson.JsonParser.parseString(
                new String(Base64.getMimeDecoder().decode(t[1]), StandardCharsets.UTF_8)).getAsJsonObject();
        Passenger p = PASSENGERS.get(s(payload, "sub"));
        long exp = payload.get("exp").getAsLong(), iat = payload.get("iat").getAsLong();
        if (p == null || exp < System.currentTimeMillis() || iat < p.tokensValidFrom) return null;
        return p.ref;
    }

    static String authenticate(Http.Req r) {
        String ref = passengerOf(r.header("Authorization"));
        if (ref == null) throw new Http.ApiError(401, "Your session has expired. Please log in again.");
        Passenger p = PASSENGERS.get(ref);
        if (p.offline) throw new Http.Offline();
        p.appsFlyerIds.add(String.valueOf(r.header("appsflyer-device-id")));
        return ref;
    }

    private static Passenger passenger(Http.Req r, String pathRef) {
        String ref = authenticate(r);
        if (pathRef != null && !pathRef.equals(ref)) throw new Http.ApiError(403, "This passenger reference is not yours.");
        return PASSENGERS.get(ref);
    }

    private static JsonObject userToken(Passenger p) {
        return o("mobileNumber", p.mobile, "accessToken", p.accessToken, "jwtToken", jwt(p),
                "passengerReference", p.ref, "uniqueIdentifier", p.uniqueId);
    }

    // ---- routing ----

    interface Action {
        Http.Reply run(Http.Req r, String[] v) throws Exception;
    }

    private static final List<Object[]> ROUTES = new ArrayList<>();
    private static final Set<String> LITERALS = Set.of("verify", "refreshToken", "booking", "referenceData", "update",
            "flight", "landmark", "client", "upload", "control", "tripHistory");

    private static void route(String method, String pattern, Action action) {
        ROUTES.add(new Object[]{method, pattern.isEmpty() ? new String[0] : pattern.split("/"), action});
    }

    /** The client's relative path: what follows the base path, found at the first reference or known word. */
    static List<String> relative(List<String> seg) {
        for (int i = 0; i < seg.size(); i++) {
            String s = seg.get(i);
            if (LITERALS.contains(s) || s.matches("\\d+")) return seg.subList(i, seg.size());
        }
        return List.of();
    }

    static Http.Reply handle(Http.Req r) throws Exception {
        if (!r.seg.isEmpty() && r.seg.get(r.seg.size() - 1).endsWith(".png")) return image(r.seg.get(r.seg.size() - 1));
        List<String> rel = relative(r.seg);
        if (!rel.isEmpty() && rel.get(0).equals("control")) return Control.handle(r, rel.subList(1, rel.size()));
        int ack = rel.indexOf("acknowledge");
        if (!rel.isEmpty() && rel.get(0).equals("client") && ack == 2 && rel.size() == 4) return Socket.acknowledge(r, rel.get(3));
        boolean pathKnown = false;
        for (Object[] route : ROUTES) {
            String[] p = (String[]) route[1];
            if (p.length != rel.size()) continue;
            List<String> vars = new ArrayList<>();
            boolean match = true;
            for (int i = 0; i < p.length && match; i++) {
                if (p[i].startsWith("{")) vars.add(rel.get(i));
                else match = p[i].equals(rel.get(i));
            }
            if (!match) continue;
            pathKnown = true;
            if (route[0].equals(r.method)) return ((Action) route[2]).run(r, vars.toArray(new String[0]));
        }
        throw new Http.ApiError(pathKnown ? 405 : 404, "No such endpoint: " + r.method + " " + String.join("/", rel));
    }

    static {
        route("POST", "", Api::requestCode);
        route("POST", "verify", Api::verify);
        route("GET", "refreshToken", Api::refresh);
        route("GET", "update", (r, v) -> ok(Control.update));
        route("GET", "referenceData", Api::referenceData);
        route("GET", "flight/search", (r, v) -> ok(Places.flights(authenticate(r), r.query.get("flightNumber"), r.query.get("airportCode"))));
        route("GET", "landmark/search", (r, v) -> {
            authenticate(r);
            return ok(Places.landmarkSearch(r.query.get("locationType"), r.query.get("latitude"), r.query.get("longitude")));
        });
        route("PUT", "upload/{d}", Api::upload);
        route("GET", "tripHistory/{ref}", (r, v) -> Trips.history(passenger(r, v[0])));
        route("GET", "{ref}", (r, v) -> ok(account(passenger(r, v[0]))));
        route("PUT", "{ref}", Api::updateAccount);
        route("POST", "{ref}/status", (r, v) -> ok(Trips.status(passenger(r, v[0]), obj(r.json(), "gpsPosition"))));
        route("POST", "{ref}/flag", (r, v) -> ok(Trips.flagBookings(passenger(r, v[0]), r.json())));
        route("POST", "{ref}/position", (r, v) -> {
            Passenger p = passenger(r, v[0]);
            p.position = r.json();
            return ok(null);
        });
        route("POST", "{ref}/pushToken", (r, v) -> {
            passenger(r, v[0]).pushToken = require(r.json(), "A push token is required.", "pushNotificationToken");
            // The client reads no body here (a Completable): 204, which its NoContentInterceptor expects.
            return new Http.Reply(204, "text/plain", new byte[0]);
        });
        route("POST", "{ref}/notification/{n}", Api::acknowledgeNotification);
        route("GET", "{ref}/referral", (r, v) -> ok(referral(passenger(r, v[0]))));
        route("GET", "{ref}/referralCode", (r, v) -> ok(referral(passenger(r, v[0]))));
        route("POST", "{ref}/promotion", Api::promotion);
        route("POST", "{ref}/reward", Api::linkReward);
        route("DELETE", "{ref}/reward/{rp}", Api::removeReward);
        route("POST", "{ref}/linkToBusiness", Api::linkToBusiness);
        route("POST", "{ref}/preferredDriver", Api::addPreferredDriver);
        route("DELETE", "{ref}/preferredDriver/{pd}", Api::removePreferredDriver);
        route("POST", "{ref}/paymentMethod", Api::addCard);
        route("PUT", "{ref}/paymentMethod/{pm}", Api::updateCard);
        route("DELETE", "{ref}/paymentMethod/{pm}", (r, v) -> {
            Passenger p = passenger(r, v[0]);
            card(p, v[1]);
            p.cards.remove(v[1]);
            return ok(null);
        });
        route("POST", "{ref}/paymentMethod/{pm}/verify", Api::requestDebit);
        route("PUT", "{ref}/paymentMethod/{pm}/verify", Api::verifyDebit);
        for (String provider : new String[]{"concur", "fraedom", "chromeRiver", "business"}) {
            route("POST", "{ref}/paymentMethod/{pm}/" + provider, (r, v) -> linkCard(r, v, provider));
            route("DELETE", "{ref}/paymentMethod/{pm}/" + provider + "/{link}", (r, v) -> unlinkCard(r, v, provider));
        }
        route("POST", "{ref}/document", Api::requestUpload);
        route("POST", "{ref}/document/{d}/process", Api::processUpload);
        route("POST", "booking/fare", (r, v) -> ok(Trips.fare(passenger(r, null), r.json())));
        route("POST", "booking", (r, v) -> ok(Trips.create(passenger(r, null), r.json())));
        route("GET", "{ref}/booking/{b}", (r, v) -> ok(Trips.view(passenger(r, v[0]), Trips.visible(passenger(r, v[0]), v[1]))));
        route("GET", "{ref}/booking/{b}/call", (r, v) -> ok(Trips.call(passenger(r, v[0]), v[1])));
        route("GET", "{ref}/booking/{b}/route", (r, v) -> ok(Trips.route(passenger(r, v[0]), v[1])));
        route("POST", "{ref}/booking/{b}/cancel", (r, v) -> ok(Trips.cancel(passenger(r, v[0]), v[1], r.json())));
        route("POST", "{ref}/booking/{b}/extendExpiry", (r, v) -> ok(Trips.extend(passenger(r, v[0]), v[1])));
        route("POST", "{ref}/booking/{b}/chat", (r, v) -> ok(Trips.chat(passenger(r, v[0]), v[1], r.json())));
        route("PUT", "{ref}/booking/{b}/chat/{m}", (r, v) -> ok(Trips.acknowledgeChat(passenger(r, v[0]), v[1], v[2])));
        route("POST", "{ref}/booking/{b}/pay", (r, v) -> ok(Trips.pay(passenger(r, v[0]), v[1], r.json())));
        route("POST", "{ref}/booking/{b}/feedback", (r, v) -> ok(Trips.feedback(passenger(r, v[0]), v[1], r.json())));
        route("POST", "{ref}/booking/{b}/tripReason", (r, v) -> ok(Trips.tripReason(passenger(r, v[0]), v[1], r.json())));
    }

    // ---- accounts and sign-in ----

    /** Australian mobile numbers, kept in the 04xxxxxxxx form. */
    static String mobile(String raw) {
        String m = raw == null ? "" : raw.replaceAll("[\\s()-]", "");
        if (m.startsWith("+61")) m = "0" + m.substring(3);
        else if (m.startsWith("61") && m.length() == 11) m = "0" + m.substring(2);
        if (!m.matches("04\\d{8}")) throw new Http.ApiError(400, "Please enter a valid Australian mobile number.");
        return m;
    }

    static boolean email(String e) {
        return e != null && e.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    }

    static Passenger byMobile(String mobile) {
        for (Passenger p : PASSENGERS.values()) if (p.mobile.equals(mobile)) return p;
        return null;
    }

    /** POST ./ : a body with a name asks to create an account, a mobile number alone to log in. */
    private static Http.Reply requestCode(Http.Req r, String[] v) {
        JsonObject body = r.json();
        String mobile = mobile(s(body, "mobileNumber"));
        Passenger p = byMobile(mobile);
        if (body.has("name")) {
            String name = require(body, "Please enter your name.", "name");
            String mail = s(body, "emailAddress", "email");
            if (!blank(mail) && !email(mail)) throw new Http.ApiError(400, "Please enter a valid email address.");
            if (p != null && p.verified) throw new Http.ApiError(400, "An account with this mobile number already exists. Please log in.");
            if (p == null) {
                p = new Passenger();
                p.ref = id();
                p.mobile = mobile;
                PASSENGERS.put(p.ref, p);
            }
            p.name = name;
            p.email = blank(mail) ? null : mail.trim();
        } else if (p == null || !p.verified) {
            throw new Http.ApiError(400, "There is no account for this mobile number. Please join first.");
        }
        p.code = String.format("%06d", RANDOM.nextInt(1000000));
        p.codeExpires = System.currentTimeMillis() + 10 * 60 * 1000;
        p.codeAttempts = 0;
        Control.sms(p.mobile, p.code);
        return ok(account(p));
    }

    private static Http.Reply verify(Http.Req r, String[] v) {
        JsonObject body = r.json();
        String ref = s(body, "passengerReference");
        Passenger p = ref != null ? PASSENGERS.get(ref) : byMobile(mobile(s(body, "mobileNumber")));
        String code = require(body, "Please enter the verification code.", "verificationCode", "code", "pin", "token", "otp");
        if (p == null || p.code == null || p.codeExpires < System.currentTimeMillis()) {
            throw new Http.ApiError(400, "This verification code has expired. Please request a new one.");
        }
        if (!p.code.equals(code)) {
            if (++p.codeAttempts >= 5) p.code = null;
            throw new Http.ApiError(400, "The verification code is incorrect.");
        }
        p.code = null;
        p.verified = true;
        p.accessToken = java.util.UUID.randomUUID().toString().replace("-", "");
        p.uniqueId = java.util.UUID.randomUUID().toString();
        Http.log("passenger %s (%s) verified", p.ref, p.mobile);
        return ok(userToken(p));
    }

    /** Basic base64(mobile:accessToken) renews the JWT; a still-valid Bearer JWT does too. */
    private static Http.Reply refresh(Http.Req r, String[] v) {
        String auth = r.header("Authorization");
        Passenger p = null;
        if (auth != null && auth.startsWith("Basic ")) {
            String[] pair = new String(Base64.getMimeDecoder().decode(auth.substring(6).trim()), StandardCharsets.UTF_8).split(":", 2);
            Passenger q = pair.length == 2 ? byMobile(pair[0]) : null;
            if (q != null && q.accessToken != null && q.accessToken.equals(pair[1])) p = q;
        } else if (passengerOf(auth) != null) {
            p = PASSENGERS.get(passengerOf(auth));
        }
        if (p == null) throw new Http.ApiError(401, "Your session has expired. Please log in again.");
        return ok(userToken(p));
    }

    static JsonObject account(Passenger p) {
        JsonArray cards = new JsonArray();
        for (Card c : p.cards.values()) cards.add(c.json);
        JsonObject reward = null;
        for (JsonElement e : p.rewards) reward = e.getAsJsonObject();
        return o("passengerReference", p.ref, "name", p.name, "mobileNumber", p.mobile, "emailAddress", p.email,
                "creditBalance", p.credit, "verified", p.verified,
                "paymentMethods", o("cards", cards, "accounts", p.accounts), "employers", p.employers,
                "rewardPrograms", p.rewards, "qantasFrequentFlyerRewardProgram", reward,
                "preferredDrivers", p.preferredDrivers);
    }

    private static Http.Reply updateAccount(Http.Req r, String[] v) {
        Passenger p = passenger(r, v[0]);
        JsonObject body = r.json();
        String name = require(body, "Please enter your name.", "name");
        String mail = s(body, "emailAddress");
        if (!blank(mail) && !email(mail)) throw new Http.ApiError(400, "Please enter a valid email address.");
        p.name = name;
        p.email = blank(mail) ? null : mail.trim();
        return ok(account(p));
    }

    // ---- promotions, referral, rewards, business ----

    static final Map<String, BigDecimal> PROMOTIONS = Map.of("WELCOME10", new BigDecimal("10.00"),
            "RIDE20", new BigDecimal("20.00"), "FREERIDE", new BigDecimal("15.00"));

    private static Http.Reply promotion(Http.Req r, String[] v) {
        Passenger p = passenger(r, v[0]);
        String code = require(r.json(), "Please enter a promotion code.", "code", "promotionCode", "promoCode").toUpperCase();
        BigDecimal credit = PROMOTIONS.get(code);
        if (credit == null) {
            Passenger referrer = null;
            for (Passenger q : PASSENGERS.values()) if (code.equals(q.referralCode)) referrer = q;
            if (referrer == null) throw new Http.ApiError(400, "This promotion code is not valid.");
            if (referrer == p) throw new Http.ApiError(400, "You can't redeem your own referral code.");
            credit = new BigDecimal("10.00");
            referrer.credit = referrer.credit.add(credit);
        }
        if (!p.promotions.add(code)) throw new Http.ApiError(400, "You have already redeemed this promotion code.");
        p.credit = p.credit.add(credit);
        Http.log("passenger %s redeemed %s: credit now %s", p.ref, code, p.credit);
        return ok(account(p));
    }

    private static JsonObject referral(Passenger p) {
        if (p.referralCode == null) {
            String letters = (p.name == null ? "RIDER" : p.name.replaceAll("[^A-Za-z]", "").toUpperCase() + "RIDER").substring(0, 5);
            p.referralCode = letters + p.ref.substring(p.ref.length() - 3);
        }
        String message = "Use my code " + p.referralCode + " for $10 off your first ride: http://127.0.0.1:8990/join/" + p.referralCode;
        return o("code", p.referralCode, "title", "Give $10, get $10", "subject", "$10 off your first ride",
                "description", "Friends who join with your code get $10 credit, and you get $10 when they redeem it.",
                "message", message, "campaignReference", "REFER10",
                "referralChannels", a(o("type", "SMS", "detail", message), o("type", "EMAIL", "detail", message)));
    }

    private static Http.Reply linkReward(Http.Req r, String[] v) {
        Passenger p = passenger(r, v[0]);
        JsonObject body = r.json();
        String number = require(body, "Please enter your membership number.", "membershipNumber");
        String last = require(body, "Please enter your last name.", "lastName");
        if (!number.matches("\\d{4,12}")) throw new Http.ApiError(400, "The membership number must be 4 to 12 digits.");
        if (p.rewards.size() > 0) throw new Http.ApiError(409, "A reward programme is already linked.");
        JsonObject reward = o("rewardProgramReference", id(), "type", s(body, "type"), "membershipNumber", number, "lastName", last);
        p.rewards.add(reward);
        return ok(reward);
    }

    private static Http.Reply removeReward(Http.Req r, String[] v) {
        Passenger p = passenger(r, v[0]);
        if (!removeBy(p.rewards, "rewardProgramReference", v[1])) throw new Http.ApiError(404, "No such reward programme link.");
        return ok(null);
    }

    static boolean removeBy(JsonArray list, String key, String value) {
        for (int i = 0; i < list.size(); i++) {
            if (value.equals(s(list.get(i).getAsJsonObject(), key))) {
                list.remove(i);
                return true;
            }
        }
        return false;
    }

    /** Organisations: email domain and link code. */
    static final String[][] ORGANISATIONS = {{"7001", "Acme Logistics Pty Ltd", "acme.example", "ACME01"},
            {"7002", "Harbour Legal", "harbourlegal.example", "HARBOUR"}};

    private static Http.Reply linkToBusiness(Http.Req r, String[] v) {
        Passenger p = passenger(r, v[0]);
        String mail = require(r.json(), "Please enter your business email.", "email");
        if (!email(mail)) throw new Http.ApiError(400, "Please enter a valid email address.");
        String domain = mail.substring(mail.indexOf('@') + 1).toLowerCase();
        for (String[] org : ORGANISATIONS) {
            if (!org[2].equals(domain)) continue;
            for (JsonElement e : p.employers) {
                if (org[0].equals(s(e.getAsJsonObject(), "organisationReference"))) {
                    throw new Http.ApiError(400, "You are already linked to " + org[1] + ".");
                }
            }
            p.employers.add(o("organisationReference", org[0], "organisationName", org[1], "staffReference", id(), "email", mail));
            p.accounts.add(o("accountName", org[1], "accountReference", org[0], "paymentMethodReference", "ACC" + org[0], "hasAvailableFunds", true));
            return ok(o("organisationReference", org[0], "companyName", org[1], "email", mail));
        }
        throw new Http.ApiError(400, "No organisation is registered for this email domain.");
    }

    static JsonObject driverById(String ref) {
        for (JsonObject d : Trips.DRIVERS) if (ref.equals(s(d, "driverReference"))) return d;
        return null;
    }

    private static Http.Reply addPreferredDriver(Http.Req r, String[] v) {
        Passenger p = passenger(r, v[0]);
        JsonObject body = r.json();
        JsonObject d = driverById(require(body, "A driver is required.", "driverReference"));
        if (d == null) throw new Http.ApiError(400, "This driver is not known.");
        for (JsonElement e : p.preferredDrivers) {
            if (s(d, "driverReference").equals(s(e.getAsJsonObject(), "driverReference"))) {
                throw new Http.ApiError(409, "This driver is already one of your preferred drivers.");
            }
        }
        JsonObject pd = o("preferredDriverReference", id(), "driverReference", s(d, "driverReference"), "driverName", s(d, "driverName"),
                "driverProfileReference", s(d, "driverProfileReference"), "passengerReference", p.ref,
                "bookingReference", s(body, "bookingReference"), "effectiveFrom", Http.now());
        p.preferredDrivers.add(pd);
        return ok(pd);
    }

    private static Http.Reply removePreferredDriver(Http.Req r, String[] v) {
        Passenger p = passenger(r, v[0]);
        for (JsonElement e : p.preferredDrivers) {
            if (v[1].equals(s(e.getAsJsonObject(), "preferredDriverReference"))) {
                p.preferredDrivers.remove(e);
                return ok(e);
            }
        }
        throw new Http.ApiError(404, "No such preferred driver.");
    }

    private static Http.Reply acknowledgeNotification(Http.Req r, String[] v) {
        Passenger p = passenger(r, v[0]);
        for (JsonElement e : p.notifications) {
            if (v[1].equals(s(e.getAsJsonObject(), "notificationReference"))) {
                p.notifications.remove(e);
                return ok(e);
            }
        }
        throw new Http.ApiError(404, "No such notification.");
    }

    private static Http.Reply referenceData(Http.Req r, String[] v) {
        Passenger p = passenger(r, null);
        if (blank(r.header("zalrimex-device-identifier"))) throw new Http.ApiError(400, "The device identifier is missing.");
        return ok(o("cancellationReasons", Trips.cancellationReasons(), "landmarks", Places.landmarks(),
                "recentLocations", Trips.recentLocations(p), "maximumBonusAmount", new BigDecimal("20.00"),
                "advanceBookingPeriod", 48, "usePlaceNameSearch", false,
                "supportInfo", o("emailAddress", "support@rideshare.example", "phoneSupport", "1300 000 000", "lostProperty", "1300 000 001"),
                "features", a(o("name", "CLICK_AND_COLLECT", "enabled", true), o("name", "EXPRESS_PAY", "enabled", true),
                        o("name", "QANTAS_FREQUENT_FLYER", "enabled", true)),
                "localities", a(o("localityId", 1, "localityName", "Sydney", "state", "NSW", "stateName", "New South Wales", "bonusEnabled", true),
                        o("localityId", 2, "localityName", "Melbourne", "state", "VIC", "stateName", "Victoria", "bonusEnabled", false)),
                "notifications", p.notifications));
    }

    // ---- payment methods ----

    static Card card(Passenger p, String ref) {
        Card c = p.cards.get(ref);
        if (c == null) throw new Http.ApiError(404, "No such payment method.");
        return c;
    }

    static boolean luhn(String n) {
        int sum = 0;
        for (int i = 0; i < n.length(); i++) {
            int d = n.charAt(n.length() - 1 - i) - '0';
            if (i % 2 == 1) d = d * 2 > 9 ? d * 2 - 9 : d * 2;
            sum += d;
        }
        return sum % 10 == 0;
    }

    static String cardType(String n) {
        if (n.matches("3[47].*")) return "AMEX";
        if (n.matches("3(0[0-5]|[68]).*")) return "DINERS_CLUB";
        if (n.startsWith("4")) return "VISA";
        if (n.matches("(5[1-5]|2[2-7]).*")) return "MASTERCARD";
        return "OTHER";
    }

    private static void checkExpiry(String month, String year, String cvv, String type) {
        int m, y;
        try {
            m = Integer.parseInt(month);
            y = Integer.parseInt(year);
        } catch (RuntimeException e) {
            throw new Http.ApiError(400, "Please enter the card's expiry month and year.");
        }
        if (y < 100) y += 2000;
        if (m < 1 || m > 12) throw new Http.ApiError(400, "The expiry month must be between 1 and 12.");
        java.time.YearMonth now = java.time.YearMonth.now(Http.ZONE);
        if (java.time.YearMonth.of(y, m).isBefore(now)) throw new Http.ApiError(400, "This card has expired.");
        if (cvv != null && !cvv.matches("AMEX".equals(type) ? "\\d{4}" : "\\d{3}")) {
            throw new Http.ApiError(400, "The security code (CVV) is not valid for this card.");
        }
    }

    private static Http.Reply addCard(Http.Req r, String[] v) {
        Passenger p = passenger(r, v[0]);
        JsonObject body = r.json();
        String number = require(body, "Please enter the card number.", "cardNumber").replaceAll("\\s", "");
        if (!number.matches("\\d{13,19}") || !luhn(number)) throw new Http.ApiError(400, "The card number is not valid.");
        String type = cardType(number);
        String month = s(body, "expiryMonth"), year = s(body, "expiryYear");
        checkExpiry(month, year, require(body, "Please enter the card's security code (CVV).", "cvv"), type);
        String mail = require(body, "Please enter an email address for receipts.", "receiptEmailAddress");
        if (!email(mail)) throw new Http.ApiError(400, "Please enter a valid email address for receipts.");
        for (Card c : p.cards.values()) {
            if (s(c.json, "cardNumber").endsWith(number.substring(number.length() - 4)) && number.startsWith(s(c.json, "cardNumber").substring(0, 4))) {
                throw new Http.ApiError(400, "This card is already saved.");
            }
        }
        Card c = new Card();
        String ref = id();
        c.json = o("paymentMethodReference", ref, "nickname", require(body, "Please enter a nickname for the card.", "nickname"),
                "cardNumber", number.substring(0, 4) + " XXXX XXXX " + number.substring(number.length() - 4),
                "expiryMonth", String.format("%02d", Integer.parseInt(month)), "expiryYear", year, "cardType", type,
                "receiptEmailAddress", mail, "status", "PENDING_VERIFICATION");
        p.cards.put(ref, c);
        c.retries = 3;
        newDebit(p, c);
        JsonObject business = obj(body, "businessLink");
        if (business != null && !blank(s(business, "organisationReference", "linkCode"))) {
            c.json.add("businessLink", organisation(s(business, "organisationReference", "linkCode")));
        }
        return ok(c.json);
    }

    /** A new small debit to the card, listed by the control interface. */
    private static void newDebit(Passenger p, Card c) {
        c.retries--;
        c.attempts = 2;
        c.debit = BigDecimal.valueOf(5 + RANDOM.nextInt(95), 2);
        c.json.add("verification", o("remainingAttempts", c.attempts, "remainingRetries", c.retries));
        Control.microDebit(p.ref, s(c.json, "paymentMethodReference"), s(c.json, "cardNumber"), c.debit);
    }

    private static Http.Reply requestDebit(Http.Req r, String[] v) {
        Passenger p = passenger(r, v[0]);
        Card c = card(p, v[1]);
        if (!"PENDING_VERIFICATION".equals(s(c.json, "status"))) throw new Http.ApiError(400, "This card does not need verifying.");
        if (c.retries <= 0) throw new Http.ApiError(400, "No more verification retries are left for this card.");
        newDebit(p, c);
        return ok(c.json.get("verification"));
    }

    private static Http.Reply verifyDebit(Http.Req r, String[] v) {
        Passenger p = passenger(r, v[0]);
        Card c = card(p, v[1]);
        if (!"PENDING_VERIFICATION".equals(s(c.json, "status"))) throw new Http.ApiError(400, "This card does not need verifying.");
        if (c.attempts <= 0) {
            throw new Http.ApiError(400, "No attempts are left: request a new debit.", c.json.get("verification"));
        }
        BigDecimal amount;
        try {
            amount = new BigDecimal(require(r.json(), "Please enter the amount.", "verificationAmount"));
        } catch (NumberFormatException e) {
            throw new Http.ApiError(400, "Please enter the amount, e.g. 0.42.");
        }
        if (amount.compareTo(c.debit) == 0) {
            c.json.addProperty("status", "ACTIVE");
            c.json.remove("verification");
            Http.log("passenger %s card %s verified", p.ref, v[1]);
            return ok(null);
        }
        c.attempts--;
        if (c.attempts == 0 && c.retries == 0) c.json.addProperty("status", "FAILED_VERIFICATION");
        JsonObject info = o("remainingAttempts", c.attempts, "remainingRetries", c.retries);
        c.json.add("verification", info);
        throw new Http.ApiError(400, "That is not the amount we debited.", info);
    }

    private static Http.Reply updateCard(Http.Req r, String[] v) {
        Passenger p = passenger(r, v[0]);
        Card c = card(p, v[1]);
        JsonObject body = r.json();
        String month = s(body, "expiryMonth"), year = s(body, "expiryYear"), cvv = s(body, "cvv");
        boolean newExpiry = month != null && !month.contains("*") && year != null && !year.contains("*");
        if (newExpiry || (cvv != null && !cvv.contains("*"))) {
            checkExpiry(newExpiry ? month : s(c.json, "expiryMonth"), newExpiry ? year : s(c.json, "expiryYear"),
                    cvv == null || cvv.contains("*") ? null : cvv, s(c.json, "cardType"));
        }
        if (newExpiry) {
            c.json.addProperty("expiryMonth", String.format("%02d", Integer.parseInt(month)));
            c.json.addProperty("expiryYear", year);
        }
        String mail = s(body, "receiptEmailAddress"), nick = s(body, "nickname");
        if (mail != null) {
            if (!email(mail)) throw new Http.ApiError(400, "Please enter a valid email address for receipts.");
            c.json.addProperty("receiptEmailAddress", mail);
        }
        if (!blank(nick)) c.json.addProperty("nickname", nick.trim());
        return ok(c.json);
    }

    private static JsonObject organisation(String code) {
        for (String[] org : ORGANISATIONS) {
            if (org[3].equalsIgnoreCase(code) || org[0].equals(code)) {
                return o("organisationReference", org[0], "linkCode", org[3], "companyName", org[1]);
            }
        }
        throw new Http.ApiError(400, "This business link code is not valid.");
    }

    private static Http.Reply linkCard(Http.Req r, String[] v, String provider) {
        Passenger p = passenger(r, v[0]);
        Card c = card(p, v[1]);
        JsonObject body = r.json();
        String field = provider + "Link";
        if (c.json.has(field)) throw new Http.ApiError(409, "This card is already linked.");
        String mail = s(body, "email");
        if (mail != null && !email(mail)) throw new Http.ApiError(400, "Please enter a valid email address.");
        JsonObject link = "business".equals(provider) ? organisation(require(body, "Please enter the business link code.", "linkCode"))
                : o(provider + "Reference", id(), "status", "LINKED", "email", mail == null ? p.email : mail);
        c.json.add(field, link);
        return ok(c.json);
    }

    private static Http.Reply unlinkCard(Http.Req r, String[] v, String provider) {
        Passenger p = passenger(r, v[0]);
        Card c = card(p, v[1]);
        String field = provider + "Link";
        JsonObject link = obj(c.json, field);
        String key = "business".equals(provider) ? "organisationReference" : provider + "Reference";
        if (link == null || !v[2].equals(s(link, key))) throw new Http.ApiError(404, "This card has no such link.");
        c.json.remove(field);
        return ok(c.json);
    }

    // ---- receipt uploads ----

    private static Http.Reply requestUpload(Http.Req r, String[] v) {
        Passenger p = passenger(r, v[0]);
        JsonObject body = r.json();
        String fare = require(body, "The fare reference is missing.", "fareQuoteReference", "fareReference");
        if (!Trips.QUOTES.containsKey(fare)) throw new Http.ApiError(400, "Your fare has expired. Please request a new fare.");
        String type = require(body, "The document type is missing.", "type");
        String ref = id();
        JsonObject doc = o("documentReference", ref, "url", "http://" + r.host() + "/upload/" + ref, "type", type,
                "mimeType", s(body, "mimeType"), "fareQuoteReference", fare, "passengerReference", p.ref, "uploaded", false);
        DOCUMENTS.put(ref, doc);
        return ok(o("url", s(doc, "url"), "documentReference", ref));
    }

    private static Http.Reply upload(Http.Req r, String[] v) {
        JsonObject doc = DOCUMENTS.get(v[0]);
        if (doc == null) return Http.Reply.text(404, "No such upload URL");
        if (r.bytes.length == 0) return Http.Reply.text(400, "Empty upload");
        doc.addProperty("uploaded", true);
        doc.addProperty("size", r.bytes.length);
        Http.log("document %s uploaded: %d bytes", v[0], r.bytes.length);
        return Http.Reply.text(200, "");
    }

    private static Http.Reply processUpload(Http.Req r, String[] v) {
        Passenger p = passenger(r, v[0]);
        JsonObject doc = DOCUMENTS.get(v[1]);
        if (doc == null || !p.ref.equals(s(doc, "passengerReference"))) throw new Http.ApiError(404, "No such document.");
        if (!doc.get("uploaded").getAsBoolean()) throw new Http.ApiError(400, "The document has not been uploaded yet.");
        doc.addProperty("processed", true);
        return ok(o("documentReference", v[1]));
    }

    /** Notice images and driver avatars: a plain square in one colour taken from the name. */
    private static Http.Reply image(String name) throws java.io.IOException {
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(64, 64, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = img.createGraphics();
        g.setColor(new java.awt.Color(0x406080 + (name.hashCode() & 0x3f3f3f)));
        g.fillRect(0, 0, 64, 64);
        g.dispose();
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(img, "png", out);
        return new Http.Reply(200, "image/png", out.toByteArray());
    }

    static BigDecimal money(double v) {
        return BigDecimal.valueOf(v).setScale(2, RoundingMode.HALF_UP);
    }
}
