package com.zalrimex.passenger.service.passengerapi;

import java.util.ArrayList;
import java.util.List;

/**
 * The JSON envelope of every passenger API reply and of every socket message. A socket message
 * also names its type (one of SocketMessageType) and carries a uuid to acknowledge.
 */
public class PassengerApiResponse<T> {

    public enum SocketMessageType {
        TripInfo,
        MessageInfo,
        TripProgressInfo,
        UpdateInfo,
        NotificationInfo
    }

    private T data;
    private String type;
    private String uuid;
    private List<String> statusMessages = new ArrayList<>();

    public T getData() {
        return data;
    }

    public String getType() {
        return type;
    }

    public String getUuid() {
        return uuid;
    }

    /**
     * The first message the server gave, e.g. why a request was refused, or null when there is
     * none.
     */
    public String getFirstStatusMessage() {
        if (statusMessages == null || statusMessages.isEmpty()) {
            return null;
        }
        return statusMessages.get(0);
    }
}
