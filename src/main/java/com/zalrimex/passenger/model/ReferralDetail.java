/*
 * Mutable holder for a referral: who referred the passenger, the code and campaign, display texts,
 * and the channels it can be shared through. Channels start in an empty list that the
 * single-channel constructor and addReferralChannel append to. The list constructor and
 * setReferralChannels replace that list with the caller's own object, and the getter returns the
 * stored list itself.
 */
package com.zalrimex.passenger.model;

import java.util.ArrayList;
import java.util.List;

public class ReferralDetail {
    /**
     * The list starts empty, so addReferralChannel works on an instance built with the no-argument
     * or single-channel constructor.
     */
    private List<ReferralChannel> referralChannels = new ArrayList<>();
    private String referredByReference;
    private String code;
    private String campaignReference;
    private String description;
    private String message;
    private String subject;
    private String title;

    public ReferralDetail() {
    }

    /**
     * Appends to the default list, so the detail starts with exactly this one channel, even if it
     * is null.
     */
    public ReferralDetail(ReferralChannel referralChannel) {
        referralChannels.add(referralChannel);
    }

    /**
     * Keeps the caller's list object, so later changes on either side are shared, and a null
     * argument leaves no list.
     */
    public ReferralDetail(List<ReferralChannel> referralChannels) {
        this.referralChannels = referralChannels;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getReferredByReference() {
        return referredByReference;
    }

    public void setReferredByReference(String referredByReference) {
        this.referredByReference = referredByReference;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCampaignReference() {
        return campaignReference;
    }

    public void setCampaignReference(String campaignReference) {
        this.campaignReference = campaignReference;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Appends to whatever list is currently held, so a list supplied through the constructor or
     * setter must accept additions and must not be null.
     */
    public void addReferralChannel(ReferralChannel referralChannel) {
        this.referralChannels.add(referralChannel);
    }

    /**
     * Returns the stored list, not a copy.
     */
    public List<ReferralChannel> getReferralChannels() {
        return referralChannels;
    }

    public void setReferralChannels(List<ReferralChannel> referralChannels) {
        this.referralChannels = referralChannels;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        // Fields are printed without quotes, so a null field shows as the word null.
        return "ReferralCode{" +
                "referredByReference=" + referredByReference +
                ", referralChannels=" + referralChannels +
                ", code=" + code +
                ", campaignReference=" + campaignReference +
                ", description=" + description +
                ", message=" + message +
                ", subject=" + subject +
                ", title=" + title +
                '}';
    }
}
