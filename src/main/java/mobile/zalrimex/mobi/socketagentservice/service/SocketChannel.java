package mobile.zalrimex.mobi.socketagentservice.service;

/**
 * Socket channels. The name is sent as extra "socket.channel" and is the action of the local
 * broadcasts BackgroundSocketService sends back.
 */
public enum SocketChannel {
    PASSENGER
}
