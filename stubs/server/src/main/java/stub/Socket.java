package stub;

// Stand-in for the socket server that the app's SocketWorker connects to (one websocket topic per
// passenger, "<socket url>.<passengerReference>"), with its message acknowledge API
// (SocketMessageAcknowledgeApi: POST client/{clientId}/acknowledge/{messageId}) and the health
// page the app polls after a disconnect. Messages are PassengerApiResponse-shaped
// {uuid, type, data}; those not yet acknowledged are sent again, as one array, on the next connect.

import static stub.Http.o;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.eclipse.jetty.server.Handler;
import org.eclipse.jetty.server.Response;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.websocket.api.Callback;
import org.eclipse.jetty.websocket.api.Session;
import org.eclipse.jetty.websocket.server.WebSocketUpgradeHandler;

public final class Socket {
    private static final Map<String, Set<Session>> SESSIONS = new ConcurrentHashMap<>();
    /** Per passenger: message uuid to the message text, until the app acknowledges it. */
    private static final Map<String, Map<String, String>> PENDING = new ConcurrentHashMap<>();
    private static final int MAX_PENDING = 50;

    private Socket() {
    }

    /** Sends a message of the given SocketMessageType to every connection of the passenger. */
    static void push(String passengerRef, String type, JsonElement data) {
        String uuid = UUID.randomUUID().toString();
        String text = Http.GSON.toJson(o("uuid", uuid, "type", type, "data", data));
        Map<String, String> pending = PENDING.computeIfAbsent(passengerRef, k -> new LinkedHashMap<>());
        synchronized (pending) {
            pending.put(uuid, text);
            while (pending.size() > MAX_PENDING) pending.remove(pending.keySet().iterator().next());
        }
        Set<Session> open = SESSIONS.getOrDefault(passengerRef, Set.of());
        Http.log("socket push %s to passenger %s (%d connection(s)) %s", type, passengerRef, open.size(), uuid);
        for (Session s : open) s.sendText(text, Callback.NOOP);
    }

    static void pushAll(String type, JsonElement data) {
        for (String ref : Api.passengerRefs()) push(ref, type, data);
    }

    /** The acknowledge API: the broadcaster id names the passenger's topic, "/<topic>.<ref>". */
    static Http.Reply acknowledge(Http.Req r, String messageId) {
        String ref = Api.authenticate(r);
        String broadcaster = Http.s(r.json(), "broadcasterId");
        if (broadcaster == null || !broadcaster.endsWith("." + ref)) {
            throw new Http.ApiError(403, "The broadcaster does not belong to this passenger.");
        }
        Map<String, String> pending = PENDING.computeIfAbsent(ref, k -> new LinkedHashMap<>());
        boolean removed;
        synchronized (pending) {
            removed = pending.remove(messageId) != null;
        }
        Http.log("socket ack %s by passenger %s%s", messageId, ref, removed ? "" : " (already acknowledged or unknown)");
        return Http.ok(null);
    }

    /** Websocket upgrades go to the topic; other requests are the acknowledge API and health page. */
    static Handler handler(Server server) {
        WebSocketUpgradeHandler ws = WebSocketUpgradeHandler.from(server, container -> {
            container.setIdleTimeout(Duration.ofMinutes(5));
            container.addMapping("/*", (request, response, callback) -> {
                String path = request.getHttpURI().getPath();
                String auth = request.getHeaders().get("Authorization");
                String ref = Api.passengerOf(auth);
                String topicRef = path.contains(".") ? path.substring(path.lastIndexOf('.') + 1) : ref;
                if (ref != null && Api.PASSENGERS.get(ref).offline) {
                    Http.log("socket connect %s refused: passenger offline", path);
                    Response.writeError(request, response, callback, 503, "Offline");
                    return null;
                }
                if (ref == null || !ref.equals(topicRef)) {
                    int code = ref == null ? 401 : 403;
                    Http.log("socket connect %s refused: %d", path, code);
                    Response.writeError(request, response, callback, code, ref == null ? "Missing or expired token" : "Not your topic");
                    return null;
                }
                return new Listener(ref, request.getHeaders().get("X-Atmosphere-tracking-id"));
            });
        });
        ws.setHandler(Http.handler("socket", r -> {
            int i = r.seg.indexOf("acknowledge");
            if ("POST".equals(r.method) && i >= 2 && i == r.seg.size() - 2 && "client".equals(r.seg.get(i - 2))) {
                return acknowledge(r, r.seg.get(i + 1));
            }
            if ("GET".equals(r.method)) return Http.Reply.json(200, o("status", "UP", "connections", count()));
            throw new Http.ApiError(404, "Not found");
        }));
        return ws;
    }

    /** Cuts the passenger's connections without a close handshake, as lost coverage does. */
    static void drop(String passengerRef) {
        for (Session s : SESSIONS.getOrDefault(passengerRef, Set.of())) s.disconnect();
    }

    static int connections(String passengerRef) {
        return SESSIONS.getOrDefault(passengerRef, Set.of()).size();
    }

    static int unacknowledged(String passengerRef) {
        Map<String, String> pending = PENDING.getOrDefault(passengerRef, Map.of());
        synchronized (pending) {
            return pending.size();
        }
    }

    private static int count() {
        return SESSIONS.values().stream().mapToInt(Set::size).sum();
    }

    public static final class Listener implements Session.Listener.AutoDemanding {
        private final String ref;
        private final String trackingId;
        private Session session;

        Listener(String ref, String trackingId) {
            this.ref = ref;
            this.trackingId = trackingId;
        }

        @Override
        public void onWebSocketOpen(Session session) {
            this.session = session;
            SESSIONS.computeIfAbsent(ref, k -> ConcurrentHashMap.newKeySet()).add(session);
            Http.log("socket open: passenger %s, tracking id %s", ref, trackingId);
            Map<String, String> pending = PENDING.getOrDefault(ref, Map.of());
            JsonArray again = new JsonArray();
            synchronized (pending) {
                for (String text : pending.values()) again.add(JsonParser.parseString(text));
            }
            if (again.size() > 0) session.sendText(Http.GSON.toJson(again), Callback.NOOP);
        }

        @Override
        public void onWebSocketText(String message) {
            // The app's heartbeat is "X"; it sends nothing else.
            if (!"X".equalsIgnoreCase(message.trim())) Http.log("socket text from %s: %s", ref, message);
        }

        @Override
        public void onWebSocketClose(int statusCode, String reason) {
            Set<Session> set = SESSIONS.get(ref);
            if (set != null) set.remove(session);
            Http.log("socket closed: passenger %s (%d %s)", ref, statusCode, reason);
        }
    }
}
