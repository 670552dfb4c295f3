/*
 * Mutable holder that carries a single SocketState value, so a connection state change can be
 * passed around as one object.
 */
package socketevent;

import mobile.zalrimex.mobi.socketagentservice.service.SocketState;

public class SocketStateEvent {

    SocketState socketState;

    public SocketStateEvent(SocketState socketState) {
        this.socketState = socketState;
    }

    public SocketState getSocketState() {
        return socketState;
    }

    public void setSocketState(SocketState socketState) {
        this.socketState = socketState;
    }

}
