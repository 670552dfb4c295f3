/*
 * Opens one WebSocket connection, hands incoming text, status changes and errors to a single
 * SocketWorkerCallback, and sends a text heartbeat every ten seconds while the connection is open.
 * initSocketAndConnect first tears down any earlier socket through destroyWorker, then builds the
 * new socket, adds handshake headers and the listener, and connects. The listener's connected
 * event starts the heartbeat loop, and its connect-error, error and disconnect events stop it.
 * Listener methods run on the library's threads, while heartbeat ticks run on the Looper thread of
 * heartBeatHandler, and both read the shared webSocket field.
 */
package mobile.zalrimex.mobi.socketagentservice.service;

import android.os.Build;
import android.os.Handler;
import android.util.Log;

import com.neovisionaries.ws.client.ThreadType;
import com.neovisionaries.ws.client.WebSocket;
import com.neovisionaries.ws.client.WebSocketException;
import com.neovisionaries.ws.client.WebSocketFactory;
import com.neovisionaries.ws.client.WebSocketFrame;
import com.neovisionaries.ws.client.WebSocketListener;
import com.neovisionaries.ws.client.WebSocketState;
import com.zalrimex.passenger.util.Tls12SocketFactory;

import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLContext;

public class SocketWorker {
    private static final String TAG = "SocketWorker";
    /**
     * Current connection: null before the first connect and after destroyWorker, and read on every
     * heartbeat tick to decide whether to keep going.
     */
    private WebSocket webSocket;
    private SocketWorkerCallback socketWorkerCallback;
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this SocketWorker,
     * so that thread must have a Looper, and heartbeat runnables run there.
     */
    private Handler heartBeatHandler = new Handler();
    /**
     * Milliseconds between heartbeats, and also the delay before the first one after connecting.
     */
    private final int HEART_BEAT_INTERVAL = 10000;

    public void setSocketWorkerCallback(SocketWorkerCallback socketWorkerCallback) {
        this.socketWorkerCallback = socketWorkerCallback;
    }

    /**
     * Replaces any existing connection and then connects. baseUrl must be non-null. Any failure
     * during setup or connect is reported to the callback as DISCONNECTED rather than thrown.
     */
    public void initSocketAndConnect(String baseUrl, String authHeader, String trackingId) {
        destroyWorker();
        baseUrl = baseUrl.replace("http", "ws");
        try {
            // Older devices need TLS 1.2 set up explicitly
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
                SSLContext sc = SSLContext.getInstance("TLSv1.2");
                // Passing nulls makes the context use the default key managers, trust managers and
                // random source.
                sc.init(null, null, null);
                Tls12SocketFactory tls12SocketFactory = new Tls12SocketFactory(sc.getSocketFactory());
                // The 5000 ms timeout bounds how long connect() waits to establish the connection.
                webSocket = new WebSocketFactory().setConnectionTimeout(5000)
                        .setSSLSocketFactory(tls12SocketFactory).createSocket(baseUrl);
            } else {
                webSocket = new WebSocketFactory().setConnectionTimeout(5000).createSocket(baseUrl);
            }
            // Headers are sent with the opening handshake, so they must all be added before
            // connect() below.
            webSocket.addHeader("Authorization", authHeader);
            webSocket.addHeader("X-Atmosphere-tracking-id", trackingId);
            webSocket.addHeader("Content-Type", "application/json");
            webSocket.addHeader("X-Atmosphere-Transport", "websocket");
            webSocket.addHeader("X-Atmosphere-TrackMessageSize", "false");
            webSocket.addHeader("X-atmo-protocol", "true");
            // Wall-clock milliseconds taken when the socket is set up, not when the handshake
            // completes.
            webSocket.addHeader("x-zalrimex-connected-at", String.valueOf(System.currentTimeMillis()));
            // Turns on TCP keep-alive on the socket the library will connect.
            webSocket.getSocket().setKeepAlive(true);
            webSocket.addListener(new WebSocketListener() {
                @Override
                public void onStateChanged(WebSocket websocket, WebSocketState newState) throws Exception {
                    Log.v(TAG, "onStateChanged ");
                }

                @Override
                public void onConnected(WebSocket websocket, Map<String, List<String>> headers) throws Exception {
                    Log.v(TAG, "Socket on OPEN ");
                    // The callback is null-checked everywhere because it may never have been set.
                    if (socketWorkerCallback != null) {
                        socketWorkerCallback.onSocketReceivedStatusUpdate(SocketState.CONNECTED);
                    }
                    // Started after the CONNECTED report, so the first "X" goes out 10000 ms
                    // later.
                    startHeartBeat();
                }

                @Override
                public void onConnectError(WebSocket websocket, WebSocketException exception) throws Exception {
                    Log.v(TAG, "onConnectError ");
                    if (socketWorkerCallback != null) {
                        // Disconnects first, then reports the error text and then DISCONNECTED.
                        // The heartbeat is stopped whether or not a callback is set.
                        websocket.disconnect();
                        socketWorkerCallback.onSocketReceivedError(exception.getLocalizedMessage());
                        socketWorkerCallback.onSocketReceivedStatusUpdate(SocketState.DISCONNECTED);
                    }
                    stopHeartBeat();
                }

                @Override
                public void onDisconnected(WebSocket websocket, WebSocketFrame serverCloseFrame, WebSocketFrame clientCloseFrame, boolean closedByServer) throws Exception {
                    if (socketWorkerCallback != null) {
                        websocket.disconnect();
                        socketWorkerCallback.onSocketReceivedStatusUpdate(SocketState.DISCONNECTED);
                    }
                    stopHeartBeat();
                }

                @Override
                public void onCloseFrame(WebSocket websocket, WebSocketFrame frame) throws Exception {
                    Log.v(TAG, "onCloseFrame ");
                }

                @Override
                public void onPingFrame(WebSocket websocket, WebSocketFrame frame) throws Exception {
                    Log.v(TAG, "onPingFrame ");
                }

                @Override
                public void onPongFrame(WebSocket websocket, WebSocketFrame frame) throws Exception {
                    Log.v(TAG, "onPongFrame ");
                }

                @Override
                public void onTextMessage(WebSocket websocket, String text) throws Exception {
                    Log.d(TAG, "on socket message : " + text);
                    // Heartbeat echoes and blank acks are dropped here, so only real payloads
                    // reach onSocketReceivedData.
                    if (isReceivedMessageHeartBeatOrEmptyAckedMessage(text)) {
                        return;
                    }
                    if (socketWorkerCallback != null) {
                        socketWorkerCallback.onSocketReceivedData(text);
                    }
                }

                @Override
                public void onTextMessageError(WebSocket websocket, WebSocketException cause, byte[] data) throws Exception {

                }

                @Override
                public void onThreadCreated(WebSocket websocket, ThreadType threadType, Thread thread) throws Exception {

                }

                @Override
                public void onThreadStarted(WebSocket websocket, ThreadType threadType, Thread thread) throws Exception {

                }

                @Override
                public void onThreadStopping(WebSocket websocket, ThreadType threadType, Thread thread) throws Exception {
                    Log.v(TAG, "onThreadStopping ");
                }

                @Override
                public void onError(WebSocket websocket, WebSocketException cause) throws Exception {
                    // Same sequence as onConnectError: disconnect, report the error, report
                    // DISCONNECTED, then stop the heartbeat.
                    Log.v(TAG, "onError " + cause.getMessage());
                    if (socketWorkerCallback != null) {
                        websocket.disconnect();
                        socketWorkerCallback.onSocketReceivedError(cause.getLocalizedMessage());
                        socketWorkerCallback.onSocketReceivedStatusUpdate(SocketState.DISCONNECTED);
                    }
                    stopHeartBeat();
                }

                @Override
                public void handleCallbackError(WebSocket websocket, Throwable cause) throws Exception {
                    Log.e(TAG, "handleCallbackError ", cause);
                }

                @Override
                public void onSendingHandshake(WebSocket websocket, String requestLine, List<String[]> headers) throws Exception {
                    Log.v(TAG, "onThreadStopping ");
                }

                @Override
                public void onFrame(WebSocket websocket, WebSocketFrame frame) throws Exception {

                }

                @Override
                public void onContinuationFrame(WebSocket websocket, WebSocketFrame frame) throws Exception {

                }

                @Override
                public void onTextFrame(WebSocket websocket, WebSocketFrame frame) throws Exception {

                }

                @Override
                public void onBinaryFrame(WebSocket websocket, WebSocketFrame frame) throws Exception {

                }

                @Override
                public void onFrameSent(WebSocket websocket, WebSocketFrame frame) throws Exception {

                }

                @Override
                public void onFrameUnsent(WebSocket websocket, WebSocketFrame frame) throws Exception {

                }

                @Override
                public void onSendingFrame(WebSocket websocket, WebSocketFrame frame) throws Exception {

                }

                @Override
                public void onSendError(WebSocket websocket, WebSocketException cause, WebSocketFrame frame) throws Exception {

                }

                @Override
                public void onBinaryMessage(WebSocket websocket, byte[] binary) throws Exception {

                }

                @Override
                public void onMessageDecompressionError(WebSocket websocket, WebSocketException cause, byte[] compressed) throws Exception {

                }

                @Override
                public void onMessageError(WebSocket websocket, WebSocketException cause, List<WebSocketFrame> frames) throws Exception {

                }

                @Override
                public void onFrameError(WebSocket websocket, WebSocketException cause, WebSocketFrame frame) throws Exception {

                }

                @Override
                public void onUnexpectedError(WebSocket websocket, WebSocketException cause) throws Exception {

                }
            });
            // connect() blocks the calling thread until the handshake completes or an exception is
            // thrown, which the catch below handles.
            webSocket.connect();
        } catch (Exception e) {
            // Reached for any setup or connect failure, such as a bad URL or a TLS error. Only
            // DISCONNECTED is reported, with no error text, and the exception is only logged.
            if (socketWorkerCallback != null) {
                socketWorkerCallback.onSocketReceivedStatusUpdate(SocketState.DISCONNECTED);
            }
            stopHeartBeat();
            Log.v(TAG, "Exception : e " + e.getMessage());
            e.printStackTrace();
        }
    }


    // "x" is the heartbeat echo; blank messages are empty acks
    private boolean isReceivedMessageHeartBeatOrEmptyAckedMessage(String text) {
        // "X" and "x" match case-insensitively, and " \n" becomes "" after removing whitespace, so
        // it matches. "xy" and null return false.
        return text != null && (text.equalsIgnoreCase("x") || text.replaceAll("\\s", "").length() == 0);
    }

    private void stopHeartBeat() {
        // A null token removes every pending runnable and message on this handler, which cancels
        // the scheduled heartbeat.
        heartBeatHandler.removeCallbacksAndMessages(null);
    }

    private void startHeartBeat() {
        // Clearing first keeps a repeated connected event from running two heartbeat loops at
        // once.
        heartBeatHandler.removeCallbacksAndMessages(null);
        heartBeatHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Each tick reschedules itself only while the socket is open. Once the socket is
                // closed or null, the loop ends.
                if (webSocket != null && webSocket.isOpen()) {
                    webSocket.sendText("X");
                    heartBeatHandler.postDelayed(this, HEART_BEAT_INTERVAL);
                } else {
                    stopHeartBeat();
                }
            }
        }, HEART_BEAT_INTERVAL);
    }

    /**
     * Does nothing when no socket exists, so it can be called before any connect or more than
     * once.
     */
    public void destroyWorker() {
        if (webSocket != null) {
            webSocket.disconnect();
            webSocket.clearHeaders();
            webSocket.clearProtocols();
            stopHeartBeat();
            // Cleared after the heartbeat is stopped, so a tick already running sees null and ends
            // the loop.
            webSocket = null;
        }
    }

}
