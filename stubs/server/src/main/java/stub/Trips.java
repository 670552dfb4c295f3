package stub;

// Stand-in for the passenger API's bookings: fare quotes priced from routes (distance, time,
// vehicle type, options, tolls, night and airport surcharges), bookings created from a quote,
// status, cancellation, extension, payment, chat, feedback and trip reasons, and the dispatch
// side that moves drivers. Every change of a booking is pushed over the socket (TripInfo), a
// street-hail trip's also to the passengers it was shown to.

import static stub.Http.a;
import static stub.Http.arr;
import static stub.Http.blank;
import static stub.Http.o;
import static stub.Http.obj;
import static stub.Http.require;
import static stub.Http.s;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

final class Trips {
    static final class Trip {
        String ref, owner;
        JsonObject json;
        JsonObject driver;
        double[] driverPos;
        long deadline;
        BigDecimal fare;
        /** Passengers a street-hail trip was shown to (listed nearby or fetched for payment). */
        final Set<String> shownTo = ConcurrentHashMap.newKeySet();
    }

    static final Map<String, Trip> TRIPS = new ConcurrentHashMap<>();
    static final Map<String, JsonObject> QUOTES = new ConcurrentHashMap<>();
    static final JsonArray FEEDBACK = new JsonArray();
    static final long QUOTE_LIFETIME = 15 * 60_000L, SEARCH_TIME = Long.getLong("stub.searchSeconds", 180) * 1000;
    /** A cancellation fee applies once a driver has accepted, until this long after pickup. */
    static final long FEE_WINDOW = 12 * 3600_000L;
    static final double DRIVER_SPEED = 40;

    static final List<JsonObject> DRIVERS = List.of(
            driver("9001", "Sam Nguyen", "TX1234", "rank-central"),
            driver("9002", "Priya Sharma", "TX2207", "rank-circularquay"),
            driver("9003", "Tom O'Brien", "TX3310", "rank-bondijunction"),
            driver("9004", "Maria Rossi", "TX4452", "rank-northsydney"),
            driver("9005", "Ahmed Khan", "TX5561", "rank-airport"));

    static final Set<String> END = Set.of("PAID", "COMPLETED", "COMPLETED_OFFLINE", "CANCELLED", "EXPIRED", "NOT_COLLECTED",
            "NO_SHOW", "NO_SHOW_DISPUTED", "CONCIERGE_CONFIRMED");
    static final Set<String> BEFORE_DRIVER = Set.of("BOOKED", "AWAITING_ALLOCATION", "ABANDONED", "BLOCKED");
    static final Set<String> MOVING = Set.of("EN_ROUTE_TO_PICKUP", "APPROACHING_PICKUP", "EN_ROUTE_TO_DESTINATION", "APPROACHING_DESTINATION");

    private Trips() {
    }

    private static JsonObject driver(String ref, String name, String plate, String rank) {
        Maps.Place p = Maps.byId(rank);
        return o("driverReference", ref, "driverProfileReference", "P" + ref, "driverName", name, "vehiclePlate", plate,
                "driverAvatarUrl", "http://127.0.0.1:8990/avatar/" + ref + ".png",
                "currentLatitude", String.valueOf(p.lat), "currentLongitude", String.valueOf(p.lng));
    }

    static String status(Trip t) {
        return s(t.json, "status");
    }

    static double[] point(JsonObject location, String what) {
        try {
            return new double[]{Double.parseDouble(s(location, "latitude")), Double.parseDouble(s(location, "longitude"))};
        } catch (RuntimeException e) {
            throw new Http.ApiError(400, "Please choose a " + what + " address.");
        }
    }

    static JsonObject coordinates(double[] p) {
        return o("latitude", String.valueOf(p[0]), "longitude", String.valueOf(p[1]), "updated", Http.now());
    }

    static JsonArray cancellationReasons() {
        return a(o("code", "CHANGED_MIND", "displayValue", "I changed my mind", "confirmationRequired", true),
                o("code", "TOO_LONG", "displayValue", "The cab is taking too long", "confirmationRequired", true),
                o("code", "WRONG_ADDRESS", "displayValue", "I entered the wrong address", "confirmationRequired", true),
                o("code", "DDC", "displayValue", "The driver didn't come", "confirmationRequired", false));
    }

    static JsonArray recentLocations(Api.Passenger p) {
        JsonArray recent = new JsonArray();
        for (Trip t : TRIPS.values()) {
            if (!p.ref.equals(t.owner) || !END.contains(status(t)) || recent.size() >= 5) continue;
            JsonObject dest = obj(t.json, "destinationLocation");
            if (dest != null) recent.add(o("name", s(dest, "placeName", "addressLine1"), "address", dest));
        }
        return recent;
    }

    // ---- status ----

    static JsonObject status(Api.Passenger p, JsonObject gps) {
        JsonArray bookings = new JsonArray();
        for (Trip t : TRIPS.values()) if (p.ref.equals(t.owner) && !END.contains(status(t))) bookings.add(t.json);
        int minutes = 6;
        if (gps != null && s(gps, "latitude") != null) {
            double[] at = point(gps, "pickup");
            Maps.Place rank = Maps.PLACES.stream().filter(x -> x.is("taxi_stand"))
                    .min(java.util.Comparator.comparingDouble(x -> Maps.km(at[0], at[1], x.lat, x.lng))).orElseThrow();
            minutes = 2 + (int) Math.round(Maps.km(at[0], at[1], rank.lat, rank.lng) / Maps.CITY_SPEED * 60);
        }
        return o("passengerReference", p.ref, "averageWaitTimeInSector", "PT" + minutes + "M", "bookings", bookings, "update", Control.update);
    }

    /** Street-hail trips waiting for payment within 500 m of the passenger. */
    static JsonObject flagBookings(Api.Passenger p, JsonObject at) {
        double[] here = point(at, "current");
        JsonArray bookings = new JsonArray();
        for (Trip t : TRIPS.values()) {
            if (!"HAIL".equals(s(t.json, "bookingType")) || !"PAYMENT_DUE".equals(status(t)) || t.owner != null) continue;
            double[] cab = point(obj(t.json, "pickupLocation"), "pickup");
            if (Maps.km(here[0], here[1], cab[0], cab[1]) <= 0.5) bookings.add(view(p, t));
        }
        return o("passengerReference", p.ref, "averageWaitTimeInSector", "PT5M", "bookings", bookings);
    }

    // ---- fares ----

    private static BigDecimal price(double km, int secs, String vehicleType, JsonArray options, long pickup, boolean airport, double toll) {
        double fare = 3.60 + 2.29 * km + 0.56 * secs / 60.0 + 2.50;
        int hour = java.time.Instant.ofEpochMilli(pickup).atZone(Http.ZONE).getHour();
        if (hour >= 22 || hour < 6) fare *= 1.2;
        if ("MAXI".equals(vehicleType)) fare *= 1.5;
        else if ("PRESTIGE".equals(vehicleType)) fare *= 1.4;
        else if ("EXTRA_LUGGAGE".equals(vehicleType)) fare *= 1.2;
        if (options != null) {
            for (JsonElement e : options) {
                String opt = e.isJsonObject() ? s(e.getAsJsonObject(), "optionType") : e.getAsString();
                if ("SILVER".equals(opt)) fare *= 1.3;
                else if ("CARSEAT".equals(opt)) fare += 10;
                else if ("WAGON".equals(opt)) fare += 3;
                else if ("MAXI".equals(opt)) fare *= 1.5;
            }
        }
        if (airport) fare += 5.45;
        return Api.money(fare + toll);
    }

    private static JsonArray availableServices(int waitMinutes) {
        JsonArray cabOptions = a(o("optionType", "CARSEAT", "name", "Child seat"), o("optionType", "SILVER", "name", "Silver service"),
                o("optionType", "WAGON", "name", "Wagon"));
        return a(o("serviceType", "CAB", "averageWaitTimeInSector", "PT" + waitMinutes + "M", "averageWaitTimeInSectorInMinutes", waitMinutes,
                        "vehicleTypes", a(o("vehicleType", "ANY", "name", "Any cab", "options", cabOptions),
                                o("vehicleType", "MAXI", "name", "Maxi cab", "options", cabOptions),
                                o("vehicleType", "WHEELCHAIR", "name", "Wheelchair accessible", "options", a()),
                                o("vehicleType", "EXTRA_LUGGAGE", "name", "Extra luggage", "options", a()))),
                o("serviceType", "HIRE_CAR", "averageWaitTimeInSector", "PT" + (waitMinutes + 5) + "M", "averageWaitTimeInSectorInMinutes", waitMinutes + 5,
                        "vehicleTypes", a(o("vehicleType", "PRESTIGE", "name", "Prestige", "options", a()))));
    }

    /** One payment option per active card and business account, and paying the driver. */
    static JsonArray paymentOptions(Api.Passenger p, BigDecimal total, String fareRef) {
        JsonArray list = new JsonArray();
        BigDecimal credit = p.credit.min(total);
        for (Api.Card c : p.cards.values()) {
            if (!"ACTIVE".equals(s(c.json, "status"))) continue;
            list.add(o("type", s(c.json, "cardType"), "displayName", s(c.json, "nickname"), "maskedCardNumber", s(c.json, "cardNumber"),
                    "paymentMethodReference", s(c.json, "paymentMethodReference"), "totalDue", total.subtract(credit), "creditAmount", credit,
                    "verified", true, "fareReference", fareRef, "fareType", "FIXED",
                    "tripReasonMode", c.json.has("businessLink") ? "OPTIONAL" : "NOT_REQUIRED",
                    "complianceMode", "AUDIT", "paymentMethodMode", "DEFAULT"));
        }
        for (JsonElement e : p.accounts) {
            JsonObject acc = e.getAsJsonObject();
            String compliance = total.doubleValue() > 150 ? "DISALLOW" : total.doubleValue() > 80 ? "WARN" : "AUDIT";
            list.add(o("type", "ACCOUNT", "displayName", s(acc, "accountName"), "paymentMethodReference", s(acc, "paymentMethodReference"),
                    "totalDue", total, "creditAmount", BigDecimal.ZERO, "verified", true, "fareReference", fareRef, "fareType", "FIXED",
                    "tripReasonMode", "REQUIRED", "complianceMode", compliance, "paymentMethodMode", "DEFAULT"));
        }
        list.add(o("type", "OTHER", "displayName", "Pay the driver", "paymentMethodReference", "OTHER", "totalDue", total,
                "creditAmount", BigDecimal.ZERO, "verified", true, "fareReference", fareRef, "fareType", "METERED",
                "tripReasonMode", "NOT_REQUIRED", "complianceMode", "AUDIT", "paymentMethodMode", "DEFAULT"));
        return list;
    }

    static long pickupTime(JsonObject body) {
        Long t = Http.millis(body.get("requestedPickupDateTime"));
        long now = System.currentTimeMillis();
        if (t == null || t < now) t = now;
        if (t > now + 48 * 3600_000L) throw new Http.ApiError(400, "You can ONLY book up to 48 hours ahead");
        return t;
    }

    static JsonObject fare(Api.Passenger p, JsonObject body) {
        double[] from = point(obj(body, "pickupLocation"), "pickup"), to = point(obj(body, "destinationLocation"), "destination");
        if (Maps.km(from[0], from[1], to[0], to[1]) < 0.2) throw new Http.ApiError(400, "The pickup and destination are too close together.");
        long pickup = pickupTime(body);
        String vehicle = s(body, "vehicleType");
        JsonArray options = body.has("vehicleOptionTypes") && body.get("vehicleOptionTypes").isJsonArray() ? body.getAsJsonArray("vehicleOptionTypes") : null;
        boolean airport = Places.landmarkSearch("PICKUP", String.valueOf(from[0]), String.valueOf(from[1])).size() > 0;
        JsonArray routes = new JsonArray();
        for (String type : new String[]{"RECOMMENDED", "FASTEST", "CHEAPEST"}) {
            List<double[]> pts = Maps.route(type, from, to);
            double km = Maps.km(pts);
            int secs = Maps.seconds(km, Maps.speed(type));
            double toll = "FASTEST".equals(type) && km > 3 ? 2.55 : 0;
            // Priced on distance (time at the city's average speed), so the shortest way is the cheapest.
            BigDecimal total = price(km, Maps.seconds(km, Maps.CITY_SPEED), vehicle, options, pickup, airport, toll);
            String fareRef = Api.id();
            String path = Maps.polyline(pts);
            QUOTES.put(fareRef, o("owner", p.ref, "expires", System.currentTimeMillis() + QUOTE_LIFETIME, "total", total, "type", type,
                    "distance", km, "seconds", secs, "path", path));
            routes.add(o("type", type, "duration", o("seconds", secs), "distance", (float) km, "fareReference", fareRef,
                    "paymentOptions", paymentOptions(p, total, fareRef), "routeSegments", a(o("traffic", "NORMAL", "path", path)),
                    "tollRoads", toll > 0 ? "Eastern Distributor" : null, "tollAmounts", toll > 0 ? "2.55" : null));
        }
        JsonObject quote = body.deepCopy();
        quote.add("routeOptions", routes);
        quote.add("availableServices", availableServices(Integer.parseInt(s(status(p, obj(body, "pickupLocation")), "averageWaitTimeInSector").replaceAll("\\D", ""))));
        quote.addProperty("requestedPickupDateTime", Http.time(pickup));
        Http.log("fare for passenger %s: %.1f km, %s", p.ref, Maps.km(Maps.route("RECOMMENDED", from, to)), routes.get(0).getAsJsonObject().getAsJsonArray("paymentOptions").get(0).getAsJsonObject().get("totalDue"));
        return quote;
    }

    // ---- bookings ----

    static JsonObject create(Api.Passenger p, JsonObject body) {
        JsonObject payment = obj(body, "passengerTripPayment");
        String fareRef = s(payment, "fareReference");
        JsonObject quote = fareRef == null ? null : QUOTES.get(fareRef);
        if (quote == null || !p.ref.equals(s(quote, "owner")) || quote.get("expires").getAsLong() < System.currentTimeMillis()) {
            throw new Http.ApiError(400, "Your fare has expired. Please request a new fare.");
        }
        String method = require(payment, "Please choose a payment method.", "paymentMethodReference");
        if (!"OTHER".equals(method)) {
            Api.Card card = p.cards.get(method);
            boolean account = false;
            for (JsonElement e : p.accounts) account |= method.equals(s(e.getAsJsonObject(), "paymentMethodReference"));
            if (card == null && !account) throw new Http.ApiError(400, "This payment method is not available.");
            if (card != null && !"ACTIVE".equals(s(card.json, "status"))) throw new Http.ApiError(400, "Please verify your card before booking.");
        }
        point(obj(body, "pickupLocation"), "pickup");
        point(obj(body, "destinationLocation"), "destination");
        long pickup = pickupTime(body);
        boolean now = pickup < System.currentTimeMillis() + 15 * 60_000L;
        if (now) {
            for (Trip t : TRIPS.values()) {
                if (p.ref.equals(t.owner) && !END.contains(status(t)) && "NOW".equals(s(t.json, "requestedPickupType"))) {
                    throw new Http.ApiError(400, "You already have a booking in progress.");
                }
            }
        }
        QUOTES.remove(fareRef);
        Trip t = new Trip();
        t.ref = Api.id();
        t.owner = p.ref;
        t.fare = quote.get("total").getAsBigDecimal();
        t.json = body.deepCopy();
        t.json.remove("routeOptions");
        t.json.remove("availableServices");
        JsonObject route = o("type", s(quote, "type"), "duration", o("seconds", quote.get("seconds").getAsInt()),
                "distance", quote.get("distance").getAsFloat(), "fareReference", fareRef,
                "routeSegments", a(o("traffic", "NORMAL", "path", s(quote, "path"))));
        for (JsonElement e : paymentOptions(p, t.fare, fareRef)) {
            if (method.equals(s(e.getAsJsonObject(), "paymentMethodReference"))) t.json.add("paymentOptions", a(e));
        }
        route.add("paymentOptions", t.json.get("paymentOptions"));
        t.json.add("routeOptions", a(route));
        t.json.addProperty("bookingReference", t.ref);
        t.json.addProperty("bookingType", "BOOKING");
        t.json.addProperty("requestedPickupType", now ? "NOW" : "LATER");
        t.json.addProperty("requestedPickupDateTime", Http.time(pickup));
        t.json.add("passenger", o("name", p.name, "mobileNumber", p.mobile));
        t.json.add("cancellationReasons", cancellationReasons());
        t.json.add("messages", a());
        t.json.addProperty("expressPay", false);
        // A cancellation later than half an hour before pickup incurs the fee.
        t.json.add("cancellationPenalty", o("penaltyAmount", new BigDecimal("10.00"), "enforcePenalty", false,
                "before", Http.time(pickup - 30 * 60_000L)));
        if (now) {
            t.deadline = System.currentTimeMillis() + SEARCH_TIME;
            t.json.addProperty("confirmationRequiredAfterDateTime", Http.time(t.deadline));
        }
        TRIPS.put(t.ref, t);
        Http.log("booking %s created for passenger %s: %s, fare $%s", t.ref, p.ref, now ? "NOW" : "LATER at " + Http.time(pickup), t.fare);
        setStatus(t, now ? "AWAITING_ALLOCATION" : "BOOKED");
        return t.json;
    }

    /** The passenger's own booking, or a street-hail trip no one has paid for yet. */
    static Trip visible(Api.Passenger p, String ref) {
        Trip t = TRIPS.get(ref);
        if (t == null || !(p.ref.equals(t.owner) || (t.owner == null && "HAIL".equals(s(t.json, "bookingType"))))) {
            throw new Http.ApiError(404, "No such booking.");
        }
        return t;
    }

    /**
     * A booking as the passenger sees it: a street-hail trip offers that passenger's payment
     * options, and from now on its changes are pushed to that passenger too.
     */
    static JsonObject view(Api.Passenger p, Trip t) {
        if (t.owner != null) return t.json;
        t.shownTo.add(p.ref);
        JsonObject copy = t.json.deepCopy();
        JsonArray options = paymentOptions(p, t.fare, null);
        options.remove(options.size() - 1); // paying the driver is no option once the trip is over
        copy.add("paymentOptions", options);
        return copy;
    }

    static void setStatus(Trip t, String status) {
        t.json.addProperty("status", status);
        if (END.contains(status)) t.json.addProperty("completedDateTime", Http.now());
        JsonObject penalty = obj(t.json, "cancellationPenalty");
        if (penalty != null) penalty.addProperty("enforcePenalty", t.driver != null && !END.contains(status));
        Http.log("booking %s is now %s", t.ref, status);
        if (t.owner != null) Socket.push(t.owner, "TripInfo", t.json);
        for (String ref : t.shownTo) if (!ref.equals(t.owner)) Socket.push(ref, "TripInfo", t.json);
        if (t.driverPos != null && MOVING.contains(status)) progress(t);
    }

    static JsonObject call(Api.Passenger p, String ref) {
        Trip t = visible(p, ref);
        if (t.driver == null || END.contains(status(t)) || status(t).startsWith("EN_ROUTE_TO_DEST") || status(t).startsWith("APPROACHING_DEST")) {
            throw new Http.ApiError(400, "The driver can't be called at the moment.");
        }
        JsonObject copy = t.json.deepCopy();
        // A private relay number for this trip, not the driver's own.
        copy.getAsJsonObject("driver").addProperty("driverMobileNumber", "049157" + t.ref.substring(t.ref.length() - 4));
        return copy;
    }

    /** Route from the driver to the pickup before collection, else from pickup to destination. */
    static JsonObject route(Api.Passenger p, String ref) {
        Trip t = visible(p, ref);
        double[] pickup = point(obj(t.json, "pickupLocation"), "pickup"), dest = point(obj(t.json, "destinationLocation"), "destination");
        boolean toPickup = t.driverPos != null && Set.of("ALLOCATED", "EN_ROUTE_TO_PICKUP", "APPROACHING_PICKUP").contains(status(t));
        List<double[]> pts = toPickup ? Maps.route("RECOMMENDED", t.driverPos, pickup) : Maps.route("RECOMMENDED", pickup, dest);
        double km = Maps.km(pts);
        JsonObject copy = t.json.deepCopy();
        copy.add("routeOptions", a(o("type", "RECOMMENDED", "duration", o("seconds", Maps.seconds(km, Maps.CITY_SPEED)), "distance", (float) km,
                "routeSegments", a(o("traffic", "NORMAL", "path", Maps.polyline(pts))))));
        return copy;
    }

    static JsonObject cancel(Api.Passenger p, String ref, JsonObject body) {
        Trip t = visible(p, ref);
        // Under way a passenger may still cancel, reporting not being in the cab.
        if (END.contains(status(t)) || "PAYMENT_DUE".equals(status(t))) {
            throw new Http.ApiError(409, "This booking can no longer be cancelled.");
        }
        String reason = require(body, "Please choose a reason.", "reason", "reasonCode", "cancellationReason", "cancellationReasonCode", "code");
        boolean fee = t.driver != null;
        t.json.add("cancellation", o("reasonCode", reason, "cancelledBy", "PASSENGER", "comments", s(body, "comments")));
        if (fee) {
            t.json.add("receipt", o("receiptNumber", "R" + t.ref, "totalPaid", new BigDecimal("10.00")));
            Http.log("booking %s: cancellation fee $10.00 charged", t.ref);
        }
        release(t);
        setStatus(t, "CANCELLED");
        return null;
    }

    static JsonObject extend(Api.Passenger p, String ref) {
        Trip t = visible(p, ref);
        if (!Set.of("AWAITING_ALLOCATION", "ABANDONED").contains(status(t))) throw new Http.ApiError(400, "This booking can no longer be extended.");
        t.deadline = System.currentTimeMillis() + SEARCH_TIME;
        t.json.addProperty("confirmationRequiredAfterDateTime", Http.time(t.deadline));
        setStatus(t, "AWAITING_ALLOCATION");
        return t.json;
    }

    static JsonObject chat(Api.Passenger p, String ref, JsonObject body) {
        Trip t = visible(p, ref);
        if (t.driver == null || END.contains(status(t))) throw new Http.ApiError(400, "There is no driver to message.");
        String content = require(body, "Please type a message.", "content");
        JsonObject m = o("messageReference", Api.id(), "content", content, "sent", Http.now(), "position", obj(body, "position"),
                "bookingReference", t.ref, "sentByReference", p.ref, "sentBy", "PASSENGER");
        arr(t.json, "messages").add(m);
        Http.log("chat on booking %s from passenger: %s", t.ref, content);
        return m;
    }

    static JsonObject driverMessage(Trip t, String content) {
        JsonObject m = o("messageReference", Api.id(), "content", content, "sent", Http.now(), "bookingReference", t.ref,
                "sentByReference", s(t.driver, "driverReference"), "sentBy", "DRIVER");
        arr(t.json, "messages").add(m);
        Socket.push(t.owner, "MessageInfo", m);
        return m;
    }

    static JsonObject acknowledgeChat(Api.Passenger p, String ref, String messageRef) {
        Trip t = visible(p, ref);
        for (JsonElement e : arr(t.json, "messages")) {
            JsonObject m = e.getAsJsonObject();
            if (!messageRef.equals(s(m, "messageReference"))) continue;
            if (!m.has("acknowledged") && "DRIVER".equals(s(m, "sentBy"))) {
                m.addProperty("acknowledged", Http.now());
                m.addProperty("acknowledgedBy", "PASSENGER");
                m.addProperty("acknowledgedByReference", p.ref);
            }
            return m;
        }
        throw new Http.ApiError(404, "No such message.");
    }

    static JsonObject pay(Api.Passenger p, String ref, JsonObject body) {
        Trip t = visible(p, ref);
        if (!"PAYMENT_DUE".equals(status(t))) throw new Http.ApiError(400, "This trip is not waiting for payment.");
        String method = require(body, "Please choose a payment method.", "paymentMethodReference");
        Api.Card card = p.cards.get(method);
        boolean account = false;
        for (JsonElement e : p.accounts) account |= method.equals(s(e.getAsJsonObject(), "paymentMethodReference"));
        if (!account && (card == null || !"ACTIVE".equals(s(card.json, "status")))) throw new Http.ApiError(400, "This payment method can't be used.");
        t.owner = p.ref;
        charge(t, p, !account);
        t.json.addProperty("paidWith", "ZALRIMEX");
        setStatus(t, "PAID");
        return t.json;
    }

    /** Takes the fare, less the passenger's credit when paying by card, and writes the receipt. */
    static void charge(Trip t, Api.Passenger p, boolean useCredit) {
        BigDecimal due = t.json.has("meterAmount") ? t.json.get("meterAmount").getAsBigDecimal() : t.fare;
        BigDecimal credit = useCredit && p != null ? p.credit.min(due) : BigDecimal.ZERO;
        if (p != null) p.credit = p.credit.subtract(credit);
        t.json.add("receipt", o("receiptNumber", "R" + t.ref, "totalPaid", due.subtract(credit)));
        Http.log("booking %s: charged $%s (credit used $%s)", t.ref, due.subtract(credit), credit);
    }

    static JsonObject feedback(Api.Passenger p, String ref, JsonObject body) {
        Trip t = visible(p, ref);
        JsonObject info = obj(body, "feedback");
        String text = info == null ? s(body, "feedback") : s(info, "feedback", "comments", "text", "message", "content");
        if (blank(text)) throw new Http.ApiError(400, "Please enter your feedback.");
        FEEDBACK.add(o("bookingReference", t.ref, "driver", t.driver == null ? null : s(t.driver, "driverReference"), "feedback", text));
        Http.log("feedback on booking %s (driver %s): %s", t.ref, t.driver == null ? "-" : s(t.driver, "driverName"), text);
        return null;
    }

    static JsonObject tripReason(Api.Passenger p, String ref, JsonObject body) {
        Trip t = visible(p, ref);
        String reason = s(body, "tripReason");
        if (reason == null || reason.isEmpty()) throw new Http.ApiError(400, "Please enter a trip reason.");
        t.json.addProperty("tripReason", reason);
        return null;
    }

    /** The trip history web page the app opens with the JWT: past trips, each with its receipt. */
    static Http.Reply history(Api.Passenger p) {
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>Trip history</title></head><body><h1>Your trips</h1><ul>");
        for (Trip t : TRIPS.values()) {
            if (!p.ref.equals(t.owner) || !END.contains(status(t))) continue;
            JsonObject receipt = obj(t.json, "receipt"), from = obj(t.json, "pickupLocation"), to = obj(t.json, "destinationLocation");
            html.append("<li id=\"trip-").append(t.ref).append("\"><a href=\"#/trip/").append(t.ref).append("\">")
                    .append(esc(s(t.json, "requestedPickupDateTime"))).append(": ").append(esc(s(from, "placeName", "addressLine1")))
                    .append(" to ").append(esc(s(to, "placeName", "addressLine1"))).append("</a> ").append(esc(status(t)));
            if (receipt != null) html.append(", receipt ").append(esc(s(receipt, "receiptNumber"))).append(": $").append(esc(s(receipt, "totalPaid")));
            if (t.driver != null) html.append(", driver ").append(esc(s(t.driver, "driverName"))).append(" <a href=\"tel:1300000000\">call support</a>");
            html.append("</li>");
        }
        return new Http.Reply(200, "text/html; charset=utf-8", html.append("</ul></body></html>").toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    private static String esc(String v) {
        return v == null ? "" : v.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    // ---- dispatch ----

    static boolean busy(JsonObject d) {
        for (Trip t : TRIPS.values()) if (t.driver == d && !END.contains(status(t))) return true;
        return false;
    }

    /** The nearest free driver is assigned and starts from where that driver is. */
    static void assign(Trip t) {
        if (t.driver != null) return;
        double[] pickup = point(obj(t.json, "pickupLocation"), "pickup");
        JsonObject best = null;
        double bestKm = Double.MAX_VALUE;
        for (JsonObject d : DRIVERS) {
            double km = Maps.km(pickup[0], pickup[1], Double.parseDouble(s(d, "currentLatitude")), Double.parseDouble(s(d, "currentLongitude")));
            if (!busy(d) && km < bestKm) {
                best = d;
                bestKm = km;
            }
        }
        if (best == null) throw new Http.ApiError(409, "No driver is free.");
        t.driver = best;
        t.driverPos = new double[]{Double.parseDouble(s(best, "currentLatitude")), Double.parseDouble(s(best, "currentLongitude"))};
        t.json.add("driver", best.deepCopy());
        // The fee window the app checks (before..after) opens now, unless the booking set its start.
        JsonObject penalty = obj(t.json, "cancellationPenalty");
        if (penalty != null) {
            if (!penalty.has("before")) penalty.addProperty("before", Http.now());
            penalty.addProperty("after", Http.time(Math.max(System.currentTimeMillis(), pickupTime(t.json)) + FEE_WINDOW));
        }
    }

    static void release(Trip t) {
        if (t.driver != null && t.driverPos != null) {
            t.driver.addProperty("currentLatitude", String.valueOf(t.driverPos[0]));
            t.driver.addProperty("currentLongitude", String.valueOf(t.driverPos[1]));
        }
    }

    static double[] target(Trip t) {
        String st = status(t);
        return st.endsWith("DESTINATION") ? point(obj(t.json, "destinationLocation"), "destination") : point(obj(t.json, "pickupLocation"), "pickup");
    }

    static void progress(Trip t) {
        double[] to = target(t);
        double km = Maps.km(t.driverPos[0], t.driverPos[1], to[0], to[1]);
        JsonObject pos = coordinates(t.driverPos);
        t.json.getAsJsonObject("driver").addProperty("currentLatitude", String.valueOf(t.driverPos[0]));
        t.json.getAsJsonObject("driver").addProperty("currentLongitude", String.valueOf(t.driverPos[1]));
        JsonObject info = o("eta", o("seconds", Maps.seconds(km, DRIVER_SPEED)), "distanceInKm", (float) km, "driverPosition", pos,
                "bookingReference", t.ref, "status", status(t));
        t.json.add("progress", info);
        if (t.owner != null) Socket.push(t.owner, "TripProgressInfo", info);
    }

    /** Every few seconds: searches past their deadline are abandoned, moving drivers drive on. */
    static void tick(double seconds) {
        long now = System.currentTimeMillis();
        for (Trip t : new ArrayList<>(TRIPS.values())) {
            synchronized (Api.class) {
                String st = status(t);
                if ("AWAITING_ALLOCATION".equals(st) && t.deadline > 0 && now > t.deadline) setStatus(t, "ABANDONED");
                if (t.driverPos == null || !MOVING.contains(st)) continue;
                double[] to = target(t);
                double km = Maps.km(t.driverPos[0], t.driverPos[1], to[0], to[1]);
                if (km < 0.005) continue;
                double step = Math.min(1, DRIVER_SPEED * seconds / 3600 / km);
                t.driverPos = new double[]{t.driverPos[0] + (to[0] - t.driverPos[0]) * step, t.driverPos[1] + (to[1] - t.driverPos[1]) * step};
                progress(t);
            }
        }
    }
}
