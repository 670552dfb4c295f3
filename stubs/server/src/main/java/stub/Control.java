package stub;

// Stand-in for the driver/dispatch side and the back office of the passenger API: a small control
// interface (http://127.0.0.1:8990/control/...) that moves bookings through their statuses, sends
// driver chat messages, raises notifications, creates street-hail trips and publishes app
// updates. Also keeps the "SMS" verification codes sent and the card micro-debits charged, which this
// log prints.

import static stub.Http.a;
import static stub.Http.o;
import static stub.Http.s;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Control {
    static JsonObject update = o("version", "4.6.8", "type", "OPTIONAL", "url", "http://127.0.0.1:8990/download");
    private static final JsonArray SMS = new JsonArray();
    private static final JsonArray MICRO_DEBITS = new JsonArray();

    static final String HELP = String.join("\n",
            "Control interface of the stand-in servers (no auth, loopback only). Bodies are JSON.",
            "  GET  /control                             this text",
            "  GET  /control/sms                         verification codes sent (also printed in the log)",
            "  GET  /control/microDebits                 small amounts debited to verify cards (also printed in the log)",
            "  GET  /control/bookings                    all bookings: reference, passenger, status, driver",
            "  POST /control/booking/{b}/{action}        move a booking; actions and the statuses they need:",
            "       driverFound            BOOKED|AWAITING_ALLOCATION|ABANDONED -> ALLOCATED (later) / EN_ROUTE_TO_PICKUP (now)",
            "       enRouteToPickup        ALLOCATED|ACKNOWLEDGED (or as driverFound) -> EN_ROUTE_TO_PICKUP",
            "       approachingPickup      EN_ROUTE_TO_PICKUP -> APPROACHING_PICKUP",
            "       arrived                EN_ROUTE_TO_PICKUP|APPROACHING_PICKUP -> ARRIVED_AT_PICKUP (driver at pickup)",
            "       enRouteToDestination   ARRIVED_AT_PICKUP -> EN_ROUTE_TO_DESTINATION (passenger collected)",
            "       approachingDestination EN_ROUTE_TO_DESTINATION -> APPROACHING_DESTINATION",
            "       completed              EN_ROUTE_TO_DESTINATION|APPROACHING_DESTINATION|PAYMENT_DUE -> COMPLETED (charged, receipt)",
            "       paymentDue             EN_ROUTE_TO_DESTINATION|APPROACHING_DESTINATION -> PAYMENT_DUE; body {\"meterAmount\": 42.5}",
            "       driverCancelled        before collection -> CANCELLED by the driver",
            "       noShow                 ARRIVED_AT_PICKUP -> CANCELLED, reason NO_SHOW ($10 fee)",
            "       expired                BOOKED|AWAITING_ALLOCATION|ABANDONED -> EXPIRED",
            "  POST /control/booking/{b}/chat            {\"content\": \"...\"}: a message from the driver",
            "  POST /control/passenger/{ref}/notification {\"title\",\"message\",\"triggerType\": ON_LAUNCH|BEFORE_BOOKING}",
            "  POST /control/passenger/{ref}/expireTokens  tokens issued so far get 401 (the app must refresh)",
            "  POST /control/hail                        {\"latitude\",\"longitude\",\"meterAmount\"}: a street-hail trip due for payment",
            "  POST /control/update                      {\"version\",\"type\": OPTIONAL|MANDATORY,\"url\"}: app update, pushed to all",
            "  GET  /control/feedback                    feedback passengers sent about drivers",
            "Each change is pushed over the socket (TripInfo, TripProgressInfo, MessageInfo, NotificationInfo, UpdateInfo).",
            "Drivers then drive towards the pickup or destination at 40 km/h, pushing their position every 5 s.",
            "");

    private static final Map<String, Object[]> ACTIONS = Map.ofEntries(
            Map.entry("driverFound", new Object[]{Set.of("BOOKED", "AWAITING_ALLOCATION", "ABANDONED", "BLOCKED"), null}),
            Map.entry("enRouteToPickup", new Object[]{Set.of("BOOKED", "AWAITING_ALLOCATION", "ABANDONED", "ALLOCATED", "ACKNOWLEDGED"), "EN_ROUTE_TO_PICKUP"}),
            Map.entry("approachingPickup", new Object[]{Set.of("EN_ROUTE_TO_PICKUP"), "APPROACHING_PICKUP"}),
            Map.entry("arrived", new Object[]{Set.of("EN_ROUTE_TO_PICKUP", "APPROACHING_PICKUP"), "ARRIVED_AT_PICKUP"}),
            Map.entry("enRouteToDestination", new Object[]{Set.of("ARRIVED_AT_PICKUP", "APPROACHING_PICKUP"), "EN_ROUTE_TO_DESTINATION"}),
            Map.entry("approachingDestination", new Object[]{Set.of("EN_ROUTE_TO_DESTINATION"), "APPROACHING_DESTINATION"}),
            Map.entry("completed", new Object[]{Set.of("EN_ROUTE_TO_DESTINATION", "APPROACHING_DESTINATION", "PAYMENT_DUE"), "COMPLETED"}),
            Map.entry("paymentDue", new Object[]{Set.of("EN_ROUTE_TO_DESTINATION", "APPROACHING_DESTINATION"), "PAYMENT_DUE"}),
            Map.entry("driverCancelled", new Object[]{Set.of("BOOKED", "AWAITING_ALLOCATION", "ABANDONED", "ALLOCATED", "ACKNOWLEDGED",
                    "EN_ROUTE_TO_PICKUP", "APPROACHING_PICKUP", "ARRIVED_AT_PICKUP"), "CANCELLED"}),
            Map.entry("noShow", new Object[]{Set.of("ARRIVED_AT_PICKUP"), "CANCELLED"}),
            Map.entry("expired", new Object[]{Set.of("BOOKED", "AWAITING_ALLOCATION", "ABANDONED"), "EXPIRED"}));

    private Control() {
    }

    static void sms(String mobile, String code) {
        Http.log("SMS to %s: Your verification code is %s", mobile, code);
        SMS.add(o("mobileNumber", mobile, "code", code, "sent", Http.now()));
    }

    /** A debit to verify a card; the amount shows on the "bank statement", i.e. this log. */
    static void microDebit(String passenger, String card, String number, BigDecimal amount) {
        Http.log("BANK STATEMENT for passenger %s card %s: debit of $%s (type it to verify the card)", passenger, number, amount);
        MICRO_DEBITS.add(o("passengerReference", passenger, "paymentMethodReference", card, "cardNumber", number,
                "amount", amount, "charged", Http.now()));
    }

    static Http.Reply handle(Http.Req r, List<String> rel) {
        String m = r.method, path = String.join("/", rel);
        if (m.equals("GET") && rel.isEmpty()) return Http.Reply.text(200, HELP);
        if (m.equals("GET") && path.equals("sms")) return Http.ok(SMS);
        if (m.equals("GET") && path.equals("microDebits")) return Http.ok(MICRO_DEBITS);
        if (m.equals("GET") && path.equals("feedback")) return Http.ok(Trips.FEEDBACK);
        if (m.equals("GET") && path.equals("bookings")) {
            JsonArray list = new JsonArray();
            for (Trips.Trip t : Trips.TRIPS.values()) {
                list.add(o("bookingReference", t.ref, "passengerReference", t.owner, "status", Trips.status(t),
                        "bookingType", s(t.json, "bookingType"), "driver", t.driver == null ? null : s(t.driver, "driverName")));
            }
            return Http.ok(list);
        }
        if (m.equals("POST") && path.equals("hail")) return Http.ok(hail(r.json()));
        if (m.equals("POST") && path.equals("update")) {
            JsonObject b = r.json();
            String type = s(b, "type") == null ? "OPTIONAL" : s(b, "type");
            if (!Set.of("OPTIONAL", "MANDATORY").contains(type)) throw new Http.ApiError(400, "type must be OPTIONAL or MANDATORY");
            update = o("version", Http.require(b, "version is required", "version"), "type", type,
                    "url", s(b, "url") == null ? s(update, "url") : s(b, "url"));
            Socket.pushAll("UpdateInfo", update);
            return Http.ok(update);
        }
        if (m.equals("POST") && rel.size() == 3 && rel.get(0).equals("passenger")) {
            Api.Passenger p = Api.PASSENGERS.get(rel.get(1));
            if (p == null) throw new Http.ApiError(404, "No such passenger.");
            if (rel.get(2).equals("expireTokens")) {
                p.tokensValidFrom = System.currentTimeMillis() + 1;
                return Http.ok(null);
            }
            if (rel.get(2).equals("notification")) return Http.ok(notify(p, r.json()));
        }
        if (m.equals("POST") && rel.size() == 3 && rel.get(0).equals("booking")) {
            Trips.Trip t = Trips.TRIPS.get(rel.get(1));
            if (t == null) throw new Http.ApiError(404, "No such booking.");
            if (rel.get(2).equals("chat")) {
                if (t.driver == null || t.owner == null) throw new Http.ApiError(409, "The booking has no driver yet.");
                return Http.ok(Trips.driverMessage(t, Http.require(r.json(), "content is required", "content")));
            }
            return Http.ok(move(t, rel.get(2), r.json()));
        }
        throw new Http.ApiError(404, "Unknown control request; GET /control lists them.");
    }

    private static JsonObject move(Trips.Trip t, String action, JsonObject body) {
        Object[] a = ACTIONS.get(action);
        if (a == null) throw new Http.ApiError(404, "Unknown action " + action + "; GET /control lists them.");
        String from = Trips.status(t);
        if (!((Set<?>) a[0]).contains(from)) throw new Http.ApiError(409, action + " can't follow " + from + ".");
        String to = (String) a[1];
        if (to == null) to = "NOW".equals(s(t.json, "requestedPickupType")) ? "EN_ROUTE_TO_PICKUP" : "ALLOCATED";
        if (Set.of("ALLOCATED", "EN_ROUTE_TO_PICKUP").contains(to)) Trips.assign(t);
        if (to.equals("ARRIVED_AT_PICKUP")) t.driverPos = Trips.point(Http.obj(t.json, "pickupLocation"), "pickup");
        if (to.equals("CANCELLED")) {
            boolean noShow = action.equals("noShow");
            t.json.add("cancellation", o("reasonCode", noShow ? "NO_SHOW" : "DRIVER_CANCELLED", "cancelledBy", "DRIVER"));
            if (noShow) t.json.add("receipt", o("receiptNumber", "R" + t.ref, "totalPaid", new BigDecimal("10.00")));
            Trips.release(t);
        }
        if (to.equals("PAYMENT_DUE")) {
            BigDecimal meter = body.has("meterAmount") ? body.get("meterAmount").getAsBigDecimal() : t.fare;
            t.json.addProperty("meterAmount", meter);
        }
        if (to.equals("COMPLETED")) {
            String method = s(Http.obj(t.json, "passengerTripPayment"), "paymentMethodReference");
            boolean driverPaid = method == null || method.equals("OTHER");
            if (t.driverPos != null) t.driverPos = Trips.point(Http.obj(t.json, "destinationLocation"), "destination");
            Trips.release(t);
            t.json.addProperty("paidWith", driverPaid ? "OTHER" : "ZALRIMEX");
            Trips.charge(t, t.owner == null ? null : Api.PASSENGERS.get(t.owner), method != null && Api.PASSENGERS.get(t.owner).cards.containsKey(method));
        }
        if (to.equals("EXPIRED")) Trips.release(t);
        Trips.setStatus(t, to);
        return t.json;
    }

    private static JsonObject notify(Api.Passenger p, JsonObject body) {
        String trigger = s(body, "triggerType") == null ? "ON_LAUNCH" : s(body, "triggerType");
        if (!Set.of("ON_LAUNCH", "BEFORE_BOOKING").contains(trigger)) throw new Http.ApiError(400, "triggerType must be ON_LAUNCH or BEFORE_BOOKING");
        JsonObject n = o("notificationReference", Long.parseLong(Api.id()), "triggerType", trigger, "passengerReference", Long.parseLong(p.ref),
                "title", Http.require(body, "title is required", "title"), "message", Http.require(body, "message is required", "message"),
                "imageUrl", s(body, "imageUrl") == null ? "http://127.0.0.1:8990/notice.png" : s(body, "imageUrl"));
        if (s(body, "bookingReference") != null) n.addProperty("bookingReference", Long.parseLong(s(body, "bookingReference")));
        p.notifications.add(n);
        Socket.push(p.ref, "NotificationInfo", n);
        return n;
    }

    /** A trip hailed on the street that has ended and waits for payment in the app. */
    private static JsonObject hail(JsonObject body) {
        double lat, lng;
        try {
            lat = body.get("latitude").getAsDouble();
            lng = body.get("longitude").getAsDouble();
        } catch (RuntimeException e) {
            throw new Http.ApiError(400, "latitude and longitude are required");
        }
        Maps.Place from = Maps.nearest(lat, lng, true);
        Trips.Trip t = new Trips.Trip();
        t.ref = Api.id();
        t.fare = body.has("meterAmount") ? body.get("meterAmount").getAsBigDecimal() : new BigDecimal("24.60");
        JsonObject pickup = Places.address(from);
        pickup.addProperty("latitude", String.valueOf(lat));
        pickup.addProperty("longitude", String.valueOf(lng));
        t.json = o("bookingReference", t.ref, "bookingType", "HAIL", "pickupLocation", pickup,
                "destinationLocation", pickup, "meterAmount", t.fare, "messages", a(), "expressPay", true,
                "requestedPickupDateTime", Http.now(), "requestedPickupType", "NOW");
        Trips.assign(t);
        Trips.TRIPS.put(t.ref, t);
        Trips.setStatus(t, "PAYMENT_DUE");
        return t.json;
    }
}
