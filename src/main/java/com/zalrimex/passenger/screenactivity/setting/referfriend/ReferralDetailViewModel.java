package com.zalrimex.passenger.screenactivity.setting.referfriend;

import com.bindroid.trackable.TrackableField;

/**
 * The passenger's referral details shown and shared by ReferFriendView: code and description are
 * bound to the view, subject and message are what gets shared.
 */
public class ReferralDetailViewModel {

    private TrackableField<String> code = new TrackableField<>();
    private TrackableField<String> description = new TrackableField<>();
    private TrackableField<String> subject = new TrackableField<>();
    private TrackableField<String> message = new TrackableField<>();

    public String getCode() {
        return code.get();
    }

    public void setCode(String code) {
        this.code.set(code);
    }

    public String getDescription() {
        return description.get();
    }

    public void setDescription(String description) {
        this.description.set(description);
    }

    public String getSubject() {
        return subject.get();
    }

    public void setSubject(String subject) {
        this.subject.set(subject);
    }

    public String getMessage() {
        return message.get();
    }

    public void setMessage(String message) {
        this.message.set(message);
    }
}
