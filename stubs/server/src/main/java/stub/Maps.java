/*
 * Answers the map web API paths from the places loaded out of places.tsv when the class loads.
 * handle rejects a request without a key, then dispatches on the path's ending. Each endpoint
 * finds places by id, by text search or by the nearest point, and builds Google-shaped JSON
 * through Http.o and Http.a. Distances are haversine sums over generated routes, durations come
 * from a fixed speed for each route type, and routes are sent as encoded polylines.
 */
package stub;

// Stand-in for the map web APIs the app calls (GooglePlacesApiClient, GoogleMapsApiClient):
// place autocomplete and details, geocoding, directions, distance matrix and time zone, answered
// from the places file shipped here (places.tsv) with real text search, haversine distances,
// durations from a speed and encoded-polyline routes. Also the geometry the passenger API uses.

import static stub.Http.a;
import static stub.Http.o;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

final class Maps {
    static final class Place {
        String id, name, number, route, suburb, postcode, state;
        double lat, lng;
        List<String> types;

        boolean is(String type) {
            return types.contains(type);
        }

        String street() {
            return Http.blank(route) ? "" : (Http.blank(number) ? route : number + " " + route);
        }

        String secondary() {
            String s = (Http.blank(route) ? "" : street() + ", ") + suburb + " " + state;
            return s + ", Australia";
        }

        String formatted() {
            return (Http.blank(route) ? "" : street() + ", ") + suburb + " " + state + " " + postcode + ", Australia";
        }
    }

    static final List<Place> PLACES = load();

    /** Straight-line km/h used for durations: the route types drive at different speeds. */
    static final double CITY_SPEED = 32, FAST_SPEED = 48, SLOW_SPEED = 26;

    private Maps() {
    }

    private static List<Place> load() {
        List<Place> list = new ArrayList<>();
        try (BufferedReader r = new BufferedReader(new InputStreamReader(
                Maps.class.getResourceAsStream("/places.tsv"), StandardCharsets.UTF_8))) {
            String line;
            while ((line = r.readLine()) != null) {
                if (line.startsWith("#") || line.isBlank()) continue;
                String[] f = line.split("\t", -1);
                Place p = new Place();
                p.id = f[0];
                p.name = f[1];
                p.number = f[2];
                p.route = f[3];
                p.suburb = f[4];
                p.postcode = f[5];
                p.state = f[6];
                p.lat = Double.parseDouble(f[7]);
                p.lng = Double.parseDouble(f[8]);
                p.types = List.of(f[9].split(","));
                list.add(p);
            }
        } catch (Exception e) {
            throw new IllegalStateException("places.tsv can't be read", e);
        }
        return list;
    }

    static Place byId(String id) {
        for (Place p : PLACES) if (p.id.equals(id)) return p;
        return null;
    }

    // ---- geometry ----

    static double km(double lat1, double lng1, double lat2, double lng2) {
        double r = 6371.0088, dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * r * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    static double km(List<double[]> pts) {
        double d = 0;
        for (int i = 1; i < pts.size(); i++) d += km(pts.get(i - 1)[0], pts.get(i - 1)[1], pts.get(i)[0], pts.get(i)[1]);
        return d;
    }

    /** Points from a to b every ~100 m along a straight line. */
    static List<double[]> line(double[] a, double[] b) {
        int n = Math.max(1, (int) Math.ceil(km(a[0], a[1], b[0], b[1]) / 0.1));
        List<double[]> pts = new ArrayList<>();
        for (int i = 0; i <= n; i++) pts.add(new double[]{a[0] + (b[0] - a[0]) * i / n, a[1] + (b[1] - a[1]) * i / n});
        return pts;
    }

    /**
     * The route's points for a route type: CHEAPEST goes the shortest way (straight, slow streets),
     * RECOMMENDED follows the street grid north-south first, FASTEST east-west first (main roads).
     */
    static List<double[]> route(String type, double[] from, double[] to) {
        if ("CHEAPEST".equals(type)) return line(from, to);
        double[] corner = "FASTEST".equals(type) ? new double[]{from[0], to[1]} : new double[]{to[0], from[1]};
        List<double[]> pts = new ArrayList<>(line(from, corner));
        List<double[]> rest = line(corner, to);
        pts.addAll(rest.subList(1, rest.size()));
        return pts;
    }

    static double speed(String type) {
        return "FASTEST".equals(type) ? FAST_SPEED : "CHEAPEST".equals(type) ? SLOW_SPEED : CITY_SPEED;
    }

    static int seconds(double km, double kmh) {
        return (int) Math.round(km / kmh * 3600);
    }

    /** The encoded polyline format (precision 5) that the map's PolyUtil.decode reads. */
    static String polyline(List<double[]> pts) {
        StringBuilder sb = new StringBuilder();
        long pLat = 0, pLng = 0;
        for (double[] p : pts) {
            long lat = Math.round(p[0] * 1e5), lng = Math.round(p[1] * 1e5);
            encode(lat - pLat, sb);
            encode(lng - pLng, sb);
            pLat = lat;
            pLng = lng;
        }
        return sb.toString();
    }

    private static void encode(long v, StringBuilder sb) {
        v = v < 0 ? ~(v << 1) : v << 1;
        while (v >= 0x20) {
            sb.append((char) ((0x20 | (v & 0x1f)) + 63));
            v >>= 5;
        }
        sb.append((char) (v + 63));
    }

    static Place nearest(double lat, double lng, boolean withStreet) {
        return PLACES.stream().filter(p -> !withStreet || !p.is("locality"))
                .min(Comparator.comparingDouble(p -> km(lat, lng, p.lat, p.lng))).orElse(null);
    }

    /** Text search: every word of the query must start a word of the place; better matches first. */
    static List<Place> search(String query) {
        List<String> words = words(query);
        List<Place> hits = new ArrayList<>();
        List<Integer> scores = new ArrayList<>();
        if (words.isEmpty()) return hits;
        for (Place p : PLACES) {
            List<String> name = words(p.name), all = words(p.name + " " + p.street() + " " + p.suburb + " " + p.postcode + " " + p.state);
            int score = 0;
            boolean ok = true;
            for (String w : words) {
                if (name.stream().anyMatch(x -> x.startsWith(w))) score += 2;
                else if (all.stream().anyMatch(x -> x.startsWith(w))) score += 1;
                else ok = false;
            }
            if (ok) {
                int i = 0;
                while (i < scores.size() && scores.get(i) >= score) i++;
                hits.add(i, p);
                scores.add(i, score);
            }
        }
        return hits;
    }

    private static List<String> words(String s) {
        List<String> w = new ArrayList<>();
        for (String t : s.toLowerCase(Locale.ROOT).split("[^a-z0-9]+")) if (!t.isEmpty()) w.add(t);
        return w;
    }

    /**
     * Picks the zone from rough latitude and longitude bands rather than real zone borders, so any
     * point, even one outside Australia, gets an Australian zone.
     */
    static String zoneId(double lat, double lng) {
        if (lng < 129) return "Australia/Perth";
        if (lng < 138 && lat > -26) return "Australia/Darwin";
        if (lng < 141) return "Australia/Adelaide";
        if (lat > -29) return "Australia/Brisbane";
        if (lat < -39.2) return "Australia/Hobart";
        if (lat < -34 && lng < 150) return "Australia/Melbourne";
        return "Australia/Sydney";
    }

    // ---- the web APIs ----

    static Http.Reply handle(Http.Req r) {
        String path = String.join("/", r.seg);
        if (Http.blank(r.query.get("key"))) {
            return Http.Reply.json(200, o("status", "REQUEST_DENIED", "error_message", "You must use an API key."));
        }
        JsonObject out;
        if (path.endsWith("place/autocomplete/json")) out = autocomplete(r.query.getOrDefault("input", ""));
        else if (path.endsWith("place/details/json")) out = details(r.query.getOrDefault("placeid", r.query.get("place_id")));
        else if (path.endsWith("geocode/json")) out = geocode(r.query.get("latlng"), r.query.get("address"));
        else if (path.endsWith("directions/json")) out = directions(r.query.get("origin"), r.query.get("destination"));
        else if (path.endsWith("distancematrix/json")) out = matrix(r.query.get("origins"), r.query.get("destinations"));
        else if (path.endsWith("timezone/json")) out = timezone(r.query.get("location"), r.query.get("timestamp"));
        else return Http.Reply.json(404, o("status", "NOT_FOUND", "error_message", "No such API: " + path));
        return Http.Reply.json(200, out);
    }

    /**
     * Only the input text is read; location bias, component filters and session tokens that
     * Google's autocomplete accepts are ignored here.
     */
    private static JsonObject autocomplete(String input) {
        JsonArray predictions = new JsonArray();
        for (Place p : search(input)) {
            if (predictions.size() == 5) break;
            predictions.add(o("description", p.name + ", " + p.secondary(), "place_id", p.id, "types", p.types,
                    "structured_formatting", o("main_text", p.name, "secondary_text", p.secondary())));
        }
        return o("status", predictions.size() == 0 ? "ZERO_RESULTS" : "OK", "predictions", predictions);
    }

    static JsonObject result(Place p) {
        JsonArray c = new JsonArray();
        if (!Http.blank(p.number)) c.add(component(p.number, p.number, "street_number"));
        if (!Http.blank(p.route)) c.add(component(p.route, shortRoute(p.route), "route"));
        c.add(component(p.suburb, p.suburb, "locality", "political"));
        c.add(component(stateName(p.state), p.state, "administrative_area_level_1", "political"));
        c.add(component("Australia", "AU", "country", "political"));
        c.add(component(p.postcode, p.postcode, "postal_code"));
        return o("place_id", p.id, "name", p.name, "formatted_address", p.formatted(), "types", p.types,
                "address_components", c, "geometry", o("location", o("lat", p.lat, "lng", p.lng)));
    }

    private static JsonObject component(String longName, String shortName, String... types) {
        return o("long_name", longName, "short_name", shortName, "types", types);
    }

    private static String shortRoute(String route) {
        return route.replaceAll("Street$", "St").replaceAll("Road$", "Rd").replaceAll("Avenue$", "Ave")
                .replaceAll("Drive$", "Dr").replaceAll("Place$", "Pl");
    }

    private static String stateName(String s) {
        return "NSW".equals(s) ? "New South Wales" : s;
    }

    private static JsonObject details(String id) {
        Place p = id == null ? null : byId(id);
        return p == null ? o("status", "NOT_FOUND") : o("status", "OK", "result", result(p));
    }

    /**
     * Gives at most one result, where Google's geocoder may return several. A lat/lng more than 3
     * km from every street-level place gives ZERO_RESULTS.
     */
    private static JsonObject geocode(String latlng, String address) {
        Place p = null;
        if (latlng != null) {
            double[] c = point(latlng);
            if (c != null) {
                p = nearest(c[0], c[1], true);
                if (p != null && km(c[0], c[1], p.lat, p.lng) > 3) p = null;
            }
        } else if (address != null) {
            List<Place> hits = search(address);
            if (hits.isEmpty()) {
                // "name, rest of address": the name alone may still match.
                hits = search(address.split(",")[0]);
            }
            p = hits.isEmpty() ? null : hits.get(0);
        } else {
            return o("status", "INVALID_REQUEST", "results", a());
        }
        return p == null ? o("status", "ZERO_RESULTS", "results", a()) : o("status", "OK", "results", a(result(p)));
    }

    /** "lat,lng", "place_id:ID" or an address text, as Google takes them. */
    static double[] point(String s) {
        if (s == null) return null;
        String[] f = s.split(",");
        if (f.length == 2) {
            try {
                return new double[]{Double.parseDouble(f[0].trim()), Double.parseDouble(f[1].trim())};
            } catch (NumberFormatException ignored) {
                // an address with one comma
            }
        }
        Place p = s.startsWith("place_id:") ? byId(s.substring(9)) : search(s).stream().findFirst().orElse(null);
        return p == null ? null : new double[]{p.lat, p.lng};
    }

    /**
     * Always answers OK with exactly two routes and empty steps, whatever travel mode is asked
     * for. Google returns one route unless alternatives are requested, and it fills in each leg's
     * steps.
     */
    private static JsonObject directions(String origin, String destination) {
        double[] from = point(origin), to = point(destination);
        if (from == null || to == null) return o("status", "NOT_FOUND", "routes", a());
        JsonArray routes = new JsonArray();
        for (String type : new String[]{"RECOMMENDED", "FASTEST"}) {
            List<double[]> pts = route(type, from, to);
            double km = km(pts);
            int secs = seconds(km, speed(type));
            Place a = nearest(from[0], from[1], true), b = nearest(to[0], to[1], true);
            // Duration text is always whole minutes with a floor of 1, whereas Google's text
            // switches to hours for long trips.
            JsonObject leg = o("distance", o("value", Math.round(km * 1000), "text", String.format(Locale.ROOT, "%.1f km", km)),
                    "duration", o("value", secs, "text", Math.max(1, secs / 60) + " mins"),
                    "start_location", o("lat", from[0], "lng", from[1]), "end_location", o("lat", to[0], "lng", to[1]),
                    "start_address", a.formatted(), "end_address", b.formatted(), "steps", a());
            routes.add(o("summary", "FASTEST".equals(type) ? "Direct" : "Via " + b.suburb, "legs", a(leg),
                    "overview_polyline", o("points", polyline(pts)),
                    "bounds", o("northeast", o("lat", Math.max(from[0], to[0]), "lng", Math.max(from[1], to[1])),
                            "southwest", o("lat", Math.min(from[0], to[0]), "lng", Math.min(from[1], to[1])))));
        }
        return o("status", "OK", "routes", routes, "geocoded_waypoints", a());
    }

    /**
     * Travel mode, departure time and units are not read; every pair uses the RECOMMENDED route at
     * city speed.
     */
    private static JsonObject matrix(String origins, String destinations) {
        if (origins == null || destinations == null) return o("status", "INVALID_REQUEST", "rows", a());
        JsonArray rows = new JsonArray(), originAddresses = new JsonArray(), destinationAddresses = new JsonArray();
        String[] os = origins.split("\\|"), ds = destinations.split("\\|");
        for (String d : ds) destinationAddresses.add(d);
        for (String os1 : os) {
            originAddresses.add(os1);
            double[] from = point(os1);
            JsonArray elements = new JsonArray();
            for (String d : ds) {
                double[] to = point(d);
                if (from == null || to == null) {
                    elements.add(o("status", "NOT_FOUND"));
                    continue;
                }
                double km = km(route("RECOMMENDED", from, to));
                int secs = seconds(km, CITY_SPEED);
                elements.add(o("status", "OK", "distance", o("value", Math.round(km * 1000), "text", String.format(Locale.ROOT, "%.1f km", km)),
                        "duration", o("value", secs, "text", Math.max(1, secs / 60) + " mins")));
            }
            rows.add(o("elements", elements));
        }
        return o("status", "OK", "origin_addresses", originAddresses, "destination_addresses", destinationAddresses, "rows", rows);
    }

    private static JsonObject timezone(String location, String timestamp) {
        double[] c = point(location);
        if (c == null || timestamp == null) return o("status", "INVALID_REQUEST");
        ZoneId zone = ZoneId.of(zoneId(c[0], c[1]));
        Instant at = Instant.ofEpochSecond(Long.parseLong(timestamp.trim()));
        int raw = zone.getRules().getStandardOffset(at).getTotalSeconds();
        int total = zone.getRules().getOffset(at).getTotalSeconds();
        return o("status", "OK", "timeZoneId", zone.getId(), "rawOffset", raw, "dstOffset", total - raw,
                "timeZoneName", java.time.format.DateTimeFormatter.ofPattern("zzzz", Locale.ENGLISH).format(at.atZone(zone)));
    }
}
