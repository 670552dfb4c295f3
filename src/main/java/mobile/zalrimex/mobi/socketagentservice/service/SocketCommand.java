package mobile.zalrimex.mobi.socketagentservice.service;

/**
 * Commands sent to BackgroundSocketService as extra "command".
 */
public enum SocketCommand {
    /**
     * Opens the socket, replacing any open one.
     */
    INIT
}
