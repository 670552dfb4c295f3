package stub;

// Starts the stand-ins for the passenger app's outside servers, on loopback only:
// the passenger API (and its control interface) on 8990, the socket server on 8991 and the
// map/places web APIs on 8992. Ports can be changed with -Dstub.apiPort etc.; -Dstub.tokenMinutes
// sets the JWT lifetime (default 7 days) and -Dstub.searchSeconds how long a driver search runs
// before the booking is ABANDONED (default 180).

import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.eclipse.jetty.server.Handler;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;

public final class Main {
    private Main() {
    }

    private static Server server(int port) {
        Server server = new Server();
        ServerConnector connector = new ServerConnector(server);
        connector.setHost("127.0.0.1");
        connector.setPort(port);
        server.addConnector(connector);
        return server;
    }

    public static void main(String[] args) throws Exception {
        System.setProperty("java.awt.headless", "true");
        int apiPort = Integer.getInteger("stub.apiPort", 8990);
        int socketPort = Integer.getInteger("stub.socketPort", 8991);
        int mapsPort = Integer.getInteger("stub.mapsPort", 8992);

        Server api = server(apiPort);
        api.setHandler(Http.handler("api", r -> {
            synchronized (Api.class) {
                return Api.handle(r);
            }
        }));
        Server socket = server(socketPort);
        Handler ws = Socket.handler(socket);
        socket.setHandler(ws);
        Server maps = server(mapsPort);
        maps.setHandler(Http.handler("maps", Maps::handle));
        api.start();
        socket.start();
        maps.start();

        Executors.newSingleThreadScheduledExecutor().scheduleAtFixedRate(() -> {
            try {
                Trips.tick(5);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }, 5, 5, TimeUnit.SECONDS);

        Http.log("passenger API  http://127.0.0.1:%d/ (any base path; control: /control)", apiPort);
        Http.log("socket server  ws://127.0.0.1:%d/<any path>.<passengerReference> (acknowledge API and health on http)", socketPort);
        Http.log("map/places APIs http://127.0.0.1:%d/maps/api/... (%d places)", mapsPort, Maps.PLACES.size());
        api.join();
    }
}
