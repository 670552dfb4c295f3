package stub;

// Stand-in plumbing for the outside servers the passenger app talks to: a small request/reply
// layer over Jetty handlers, JSON helpers (Gson) and the passenger API's response envelope.

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.jetty.http.HttpHeader;
import org.eclipse.jetty.io.Content;
import org.eclipse.jetty.server.Handler;
import org.eclipse.jetty.server.Request;
import org.eclipse.jetty.server.Response;
import org.eclipse.jetty.util.Callback;
import org.eclipse.jetty.util.Fields;

final class Http {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final ZoneId ZONE = ZoneId.of("Australia/Sydney");
    private static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSXXX");

    private Http() {
    }

    /** An answer other than 200 with the envelope: status, first status message, optional data. */
    static final class ApiError extends RuntimeException {
        final int status;
        final JsonElement data;

        ApiError(int status, String message) {
            this(status, message, null);
        }

        ApiError(int status, String message, JsonElement data) {
            super(message);
            this.status = status;
            this.data = data;
        }
    }

    /** The passenger's device is out of coverage: the connection is dropped without a reply. */
    static final class Offline extends RuntimeException {
    }

    static final class Reply {
        final int status;
        final String type;
        final byte[] body;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        static Reply json(int status, JsonElement body) {
            return new Reply(status, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
        }

        static Reply text(int status, String body) {
            return new Reply(status, "text/plain; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
        }
    }

    static final class Req {
        final String method;
        final List<String> seg;
        final Map<String, String> query = new LinkedHashMap<>();
        final Request raw;
        final byte[] bytes;

        Req(Request raw) throws Exception {
            this.raw = raw;
            this.method = raw.getMethod();
            seg = new ArrayList<>();
            for (String s : Request.getPathInContext(raw).split("/")) {
                if (!s.isEmpty() && !s.equals(".")) seg.add(java.net.URLDecoder.decode(s, StandardCharsets.UTF_8));
            }
            Fields f = Request.extractQueryParameters(raw);
            for (Fields.Field field : f) query.put(field.getName(), field.getValue());
            java.nio.ByteBuffer b = Content.Source.asByteBuffer(raw);
            bytes = new byte[b.remaining()];
            b.get(bytes);
        }

        String header(String name) {
            return raw.getHeaders().get(name);
        }

        String host() {
            String h = header("Host");
            return h == null ? "127.0.0.1:" + Request.getLocalPort(raw) : h;
        }

        String text() {
            return new String(bytes, StandardCharsets.UTF_8);
        }

        JsonObject json() {
            String t = text().trim();
            if (t.isEmpty()) return new JsonObject();
            try {
                JsonElement e = JsonParser.parseString(t);
                return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
            } catch (RuntimeException e) {
                throw new ApiError(400, "The request body is not valid JSON.");
            }
        }
    }

    interface Route {
        Reply handle(Req r) throws Exception;
    }

    /** A Jetty handler that runs the route and writes its reply; ApiError becomes an envelope. */
    static Handler handler(String name, Route route) {
        return new Handler.Abstract() {
            @Override
            public boolean handle(Request request, Response response, Callback callback) {
                Reply reply;
                String path = request.getHttpURI().getPathQuery();
                try {
                    reply = route.handle(new Req(request));
                } catch (Offline e) {
                    log("%s %s %s -> dropped (passenger offline)", name, request.getMethod(), path);
                    request.getConnectionMetaData().getConnection().getEndPoint().close();
                    callback.failed(e);
                    return true;
                } catch (ApiError e) {
                    reply = Reply.json(e.status, envelope(e.data, "FAILURE", e.getMessage()));
                } catch (Exception e) {
                    e.printStackTrace();
                    reply = Reply.json(500, envelope(null, "FAILURE", "Internal error: " + e));
                }
                log("%s %s %s -> %d", name, request.getMethod(), path, reply.status);
                response.setStatus(reply.status);
                response.getHeaders().put(HttpHeader.CONTENT_TYPE, reply.type);
                response.write(true, java.nio.ByteBuffer.wrap(reply.body), callback);
                return true;
            }
        };
    }

    /**
     * The passenger API's envelope (PassengerApiResponse): data, a status, and the status messages
     * whose first one the app shows on a 400.
     */
    static JsonObject envelope(JsonElement data, String status, String message) {
        JsonObject o = new JsonObject();
        o.add("data", data == null ? JsonNull.INSTANCE : data);
        o.addProperty("status", status);
        JsonArray messages = new JsonArray();
        if (message != null) messages.add(message);
        o.add("statusMessages", messages);
        return o;
    }

    static Reply ok(Object data) {
        return Reply.json(200, envelope(tree(data), "SUCCESS", null));
    }

    static JsonElement tree(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        return GSON.toJsonTree(v);
    }

    /** A JSON object from name/value pairs; null values are left out. */
    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            if (kv[i + 1] != null) o.add((String) kv[i], tree(kv[i + 1]));
        }
        return o;
    }

    static JsonArray a(Object... items) {
        JsonArray a = new JsonArray();
        for (Object i : items) a.add(tree(i));
        return a;
    }

    static JsonArray a(List<?> items) {
        return a(items.toArray());
    }

    static String s(JsonObject o, String... keys) {
        if (o == null) return null;
        for (String k : keys) {
            JsonElement e = o.get(k);
            if (e != null && e.isJsonPrimitive()) return e.getAsString();
        }
        return null;
    }

    static JsonObject obj(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    static JsonArray arr(JsonObject o, String k) {
        JsonElement e = o.get(k);
        if (e == null || !e.isJsonArray()) {
            JsonArray a = new JsonArray();
            o.add(k, a);
            return a;
        }
        return e.getAsJsonArray();
    }

    static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    static String require(JsonObject o, String message, String... keys) {
        String v = s(o, keys);
        if (blank(v)) throw new ApiError(400, message);
        return v.trim();
    }

    /** Date-times as the app's Gson reads Joda DateTime: ISO 8601 with offset, in the city's zone. */
    static String time(long millis) {
        return ZonedDateTime.ofInstant(Instant.ofEpochMilli(millis), ZONE).format(ISO);
    }

    static String now() {
        return time(System.currentTimeMillis());
    }

    /** Reads a date-time sent by the app: ISO text, epoch milliseconds, or Joda's field dump. */
    static Long millis(JsonElement e) {
        if (e == null || e.isJsonNull()) return null;
        if (e.isJsonObject()) return millis(e.getAsJsonObject().get("iMillis"));
        if (e.getAsJsonPrimitive().isNumber()) return e.getAsLong();
        String t = e.getAsString();
        try {
            return OffsetDateTime.parse(t).toInstant().toEpochMilli();
        } catch (RuntimeException ex) {
            try {
                return ZonedDateTime.parse(t).toInstant().toEpochMilli();
            } catch (RuntimeException ex2) {
                try {
                    return java.time.LocalDateTime.parse(t).atZone(ZONE).toInstant().toEpochMilli();
                } catch (RuntimeException ex3) {
                    throw new ApiError(400, "The date and time '" + t + "' can't be read.");
                }
            }
        }
    }

    static void log(String format, Object... args) {
        System.out.println("[" + java.time.LocalTime.now().withNano(0) + "] " + String.format(format, args));
    }

    static List<String> list(String... s) {
        return Arrays.asList(s);
    }
}
