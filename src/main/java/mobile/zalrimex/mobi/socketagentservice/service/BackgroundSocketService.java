package mobile.zalrimex.mobi.socketagentservice.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.UUID;

/**
 * Runs one SocketWorker on its own thread, because connecting blocks. Started by SocketAgentService
 * with the command, the channel, the socket URL, the authorization header and (when one is stored)
 * the connection UUID; reports back with local broadcasts whose action is the channel name.
 */
public class BackgroundSocketService extends Service implements SocketWorkerCallback {
    private static final String TAG = "BackgroundSocketService";

    private HandlerThread workerThread;
    private Handler workerHandler;
    private SocketWorker socketWorker;
    private String channel;

    @Override
    public void onCreate() {
        super.onCreate();
        workerThread = new HandlerThread(TAG);
        workerThread.start();
        workerHandler = new Handler(workerThread.getLooper());
        // Created on the worker thread, so its heartbeat runs there too.
        workerHandler.post(() -> {
            socketWorker = new SocketWorker();
            socketWorker.setSocketWorkerCallback(this);
        });
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getSerializableExtra("command") == SocketCommand.INIT) {
            channel = intent.getStringExtra("socket.channel");
            final String url = intent.getStringExtra("socket.url");
            final String jwtToken = intent.getStringExtra("socket.jwtToken");
            String connectionUUID = intent.getStringExtra("socket.connection.uuid");
            // Without a stored UUID a new one is made and reported, and the agent stores it.
            if (connectionUUID == null) {
                connectionUUID = UUID.randomUUID().toString();
                onConnectionUUIDReceived(connectionUUID);
            }
            final String trackingId = connectionUUID;
            workerHandler.post(() -> socketWorker.initSocketAndConnect(url, jwtToken, trackingId));
        }
        // The agent restarts the service itself after a disconnect.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // The callback is unset first, so closing the socket reports nothing to a newer receiver.
        workerHandler.post(() -> {
            socketWorker.setSocketWorkerCallback(null);
            socketWorker.destroyWorker();
        });
        workerThread.quitSafely();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onSocketReceivedLog(String log) {
        Log.d(TAG, log);
    }

    @Override
    public void onSocketReceivedData(String data) {
        broadcast("socket.data.response", data);
    }

    @Override
    public void onSocketReceivedStatusUpdate(SocketState socketState) {
        broadcast("socket.data.status.update", socketState.name());
    }

    @Override
    public void onSocketReceivedError(String error) {
        broadcast("socket.data.error", error);
    }

    @Override
    public void onConnectionUUIDReceived(String uuid) {
        broadcast("socket.connection.uuid", uuid);
    }

    private void broadcast(String key, String value) {
        Intent intent = new Intent(channel);
        intent.putExtra(key, value);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }
}
