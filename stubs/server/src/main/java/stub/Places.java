package stub;

// Stand-in for the passenger API's place data: landmarks (the airport, its terminals and a pickup
// rank, with boundary polygons as [longitude, latitude] points), landmark search by point, and the
// flight search that finds arrivals at the airport.

import static stub.Http.a;
import static stub.Http.o;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZonedDateTime;

final class Places {
    private Places() {
    }

    static JsonObject address(Maps.Place p) {
        return o("placeName", p.name, "placeId", p.id, "place", p.name + ", " + p.secondary(),
                "latitude", String.valueOf(p.lat), "longitude", String.valueOf(p.lng),
                "streetNumber", Http.blank(p.number) ? null : p.number, "addressLine1", Http.blank(p.route) ? p.name : p.route,
                "suburb", p.suburb, "postcode", p.postcode, "state", p.state);
    }

    /** A box of the given half-size (degrees) around a point, as [lng, lat] corners. */
    private static JsonArray box(double lat, double lng, double dLat, double dLng) {
        return a(a(lng - dLng, lat - dLat), a(lng + dLng, lat - dLat), a(lng + dLng, lat + dLat), a(lng - dLng, lat + dLat));
    }

    private static JsonObject landmark(String name, Maps.Place p, JsonArray boundary, String locationType, String code, String type) {
        return o("name", name, "address", address(p), "boundary", boundary, "locationType", locationType, "code", code,
                "landmarkType", type, "properties", type == null ? null : "{\"airportCode\":\"SYD\"}");
    }

    static JsonArray landmarks() {
        return a(landmark("Sydney Airport", Maps.byId("syd-t2"), box(-33.9395, 151.1750, 0.0160, 0.0230), "ANY", "SYD", "AIRPORT"),
                landmark("T1 International", Maps.byId("syd-t1"), box(-33.9361, 151.1664, 0.0030, 0.0045), "ANY", "T1", "TERMINAL"),
                landmark("T2 Domestic", Maps.byId("syd-t2"), box(-33.9340, 151.1791, 0.0012, 0.0010), "ANY", "T2", "TERMINAL"),
                landmark("T3 Domestic", Maps.byId("syd-t3"), box(-33.9337, 151.1813, 0.0012, 0.0010), "ANY", "T3", "TERMINAL"),
                landmark("Central Station Taxi Rank", Maps.byId("rank-central"), box(-33.8830, 151.2070, 0.0020, 0.0025), "PICKUP", "CENTRAL", null));
    }

    /** Ray casting over [lng, lat] points. */
    static boolean contains(JsonArray boundary, double lat, double lng) {
        boolean in = false;
        for (int i = 0, j = boundary.size() - 1; i < boundary.size(); j = i++) {
            double xi = boundary.get(i).getAsJsonArray().get(0).getAsDouble(), yi = boundary.get(i).getAsJsonArray().get(1).getAsDouble();
            double xj = boundary.get(j).getAsJsonArray().get(0).getAsDouble(), yj = boundary.get(j).getAsJsonArray().get(1).getAsDouble();
            if ((yi > lat) != (yj > lat) && lng < (xj - xi) * (lat - yi) / (yj - yi) + xi) in = !in;
        }
        return in;
    }

    /**
     * The landmarks at a point for a pickup or drop-off. At the airport: the airport and its
     * terminals, or only the terminal the point is in.
     */
    static JsonArray landmarkSearch(String locationType, String latitude, String longitude) {
        double lat, lng;
        try {
            lat = Double.parseDouble(latitude);
            lng = Double.parseDouble(longitude);
        } catch (RuntimeException e) {
            throw new Http.ApiError(400, "A latitude and longitude are required.");
        }
        if (!"PICKUP".equals(locationType) && !"DROPOFF".equals(locationType) && !"ANY".equals(locationType)) {
            throw new Http.ApiError(400, "The location type must be PICKUP, DROPOFF or ANY.");
        }
        JsonArray all = landmarks(), found = new JsonArray(), terminals = new JsonArray();
        JsonObject airport = null;
        for (JsonElement e : all) {
            JsonObject l = e.getAsJsonObject();
            String lt = Http.s(l, "locationType");
            if (!"ANY".equals(lt) && !"ANY".equals(locationType) && !locationType.equals(lt)) continue;
            boolean in = contains(l.getAsJsonArray("boundary"), lat, lng);
            if ("AIRPORT".equals(Http.s(l, "landmarkType"))) {
                if (in) airport = l;
            } else if ("TERMINAL".equals(Http.s(l, "landmarkType"))) {
                if (in) found.add(l);
                terminals.add(l);
            } else if (in) {
                return a(l);
            }
        }
        if (airport == null) return new JsonArray();
        JsonArray result = a(airport);
        result.addAll(found.size() == 1 ? found : terminals);
        return result;
    }

    /** number, from code, from name, arrival terminal, scheduled arrival (Sydney time), code shares. */
    private static final String[][] FLIGHTS = {
            {"QF401", "MEL", "Melbourne Airport", "T3", "09:35", "EK5101"},
            {"QF405", "MEL", "Melbourne Airport", "T3", "10:35", ""},
            {"VA815", "MEL", "Melbourne Airport", "T2", "11:05", "NZ7815"},
            {"JQ501", "MEL", "Melbourne Airport", "T2", "12:15", ""},
            {"VA903", "BNE", "Brisbane Airport", "T2", "16:20", ""},
            {"QF1", "LHR", "London Heathrow Airport", "T1", "05:40", "BA7311"},
            {"NZ101", "AKL", "Auckland Airport", "T1", "14:05", "QF3101"},
            {"SQ221", "SIN", "Singapore Changi Airport", "T1", "20:35", "VA5521"}};

    static JsonObject flights(String passenger, String flightNumber, String airportCode) {
        if (flightNumber == null || !flightNumber.trim().toUpperCase().matches("[A-Z0-9]{2,}[0-9]+")) {
            throw new Http.ApiError(400, "Cannot match any flight with given flight number.");
        }
        String number = flightNumber.trim().toUpperCase();
        JsonArray flights = new JsonArray(), landmarks = new JsonArray();
        if (!"SYD".equalsIgnoreCase(airportCode)) return o("flights", flights, "landmarks", landmarks);
        long now = System.currentTimeMillis();
        for (String[] f : FLIGHTS) {
            if (!f[0].equals(number)) continue;
            for (int day = 0; day <= 1; day++) {
                LocalDate date = LocalDate.now(Http.ZONE).plusDays(day);
                long scheduled = ZonedDateTime.of(date, LocalTime.parse(f[4]), Http.ZONE).toInstant().toEpochMilli();
                long delay = Math.floorMod((f[0] + date).hashCode(), 26) * 60_000L;
                long expected = scheduled + delay;
                String status = expected < now ? "LANDED" : expected < now + 2 * 3600_000L ? "IN_PROGRESS" : "SCHEDULED";
                flights.add(o("status", status, "flightIdentifier", f[0] + "-" + date, "flightNumber", f[0],
                        "departureAirport", o("name", f[2], "code", f[1], "terminal", "T1"),
                        "arrivalAirport", o("name", "Sydney Airport", "code", "SYD", "terminal", f[3]),
                        "codeShares", f[5].isEmpty() ? a() : a(f[5]),
                        "scheduledArrivalTime", Http.time(scheduled), "expectedArrivalTime", Http.time(expected),
                        "arrivalBuffer", o("seconds", 1800)));
            }
            for (JsonElement e : landmarks()) {
                JsonObject l = e.getAsJsonObject();
                if ("SYD".equals(Http.s(l, "code")) || f[3].equals(Http.s(l, "code"))) landmarks.add(l);
            }
        }
        Http.log("flight search by %s for %s at %s: %d flight(s)", passenger, number, airportCode, flights.size());
        return o("flights", flights, "landmarks", landmarks);
    }
}
