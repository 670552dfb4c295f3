package com.zalrimex.passenger.event;

import com.zalrimex.passenger.model.Update;

/**
 * Carries the update info the server returned. The flag says whether the user should be told
 * about it.
 */
public class AppVersionUpdateEvent {

    private final Update update;
    private final boolean shouldNotifyUser;

    public AppVersionUpdateEvent(Update update, boolean shouldNotifyUser) {
        this.update = update;
        this.shouldNotifyUser = shouldNotifyUser;
    }

    public Update getUpdate() {
        return update;
    }

    public boolean shouldNotifyUser() {
        return shouldNotifyUser;
    }
}
