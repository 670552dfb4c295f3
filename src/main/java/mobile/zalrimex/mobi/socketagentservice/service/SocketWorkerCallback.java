/*
 * Receives what SocketWorker produces: message text, error text and connection state changes, plus
 * log and UUID notifications.
 */
package mobile.zalrimex.mobi.socketagentservice.service;

public interface SocketWorkerCallback {

    public void onSocketReceivedLog(String log);

    public void onSocketReceivedData(String data);

    public void onSocketReceivedStatusUpdate(SocketState socketState);

    public void onSocketReceivedError(String error);

    void onConnectionUUIDReceived(String uuid);
}
