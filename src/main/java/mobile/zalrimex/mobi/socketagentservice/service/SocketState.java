package mobile.zalrimex.mobi.socketagentservice.service;

/**
 * States of the socket connection. BackgroundSocketService broadcasts them by name
 * (extra "socket.data.status.update"); SocketAgentService keeps the current one.
 */
public enum SocketState {
    NONE,
    CONNECTED,
    DISCONNECTED,
    RECONNECTING,
    RECONNECT_FAILED,
    REOPEN,
    WORKER_DIED
}
