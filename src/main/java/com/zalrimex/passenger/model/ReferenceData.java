/*
 * Holds a passenger's reference data (cancellation reasons, landmarks, localities, features,
 * notifications, support info and booking limits) and answers lookups over it. Most list getters
 * wrap the stored list in a read-only view, while getRecentTrips and getNotifications hand out the
 * stored list itself. Each lookup helper scans its list in stored order and returns the first
 * match, falling back to a fixed default when nothing matches. The landmark helpers build fresh
 * read-only lists on each call, so their results do not follow later changes to the landmarks.
 */
package com.zalrimex.passenger.model;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.builder.ToStringBuilder;

public class ReferenceData {
    /**
     * Lists start empty, so the loops and getters work on a new instance without null checks; only
     * setNotifications can later replace a list, with whatever it is given.
     */
    private List<CancellationReason> cancellationReasons = new ArrayList<CancellationReason>();
    private List<Landmark> landmarks = new ArrayList<Landmark>();
    private List<RecentLocation> recentLocations = new ArrayList<RecentLocation>();
    private List<LandmarkFilter> landmarkFilters = new ArrayList<LandmarkFilter>();
    private BigDecimal maximumBonusAmount;
    private Integer advanceBookingPeriod;
    private SupportInfo supportInfo;
    private List<Feature> features = new ArrayList<Feature>();
    private List<Locality> localities = new ArrayList<Locality>();
    private List<NotificationInfo> notifications = new ArrayList<>();
    /**
     * A primitive boolean, so it reads false until set.
     */
    private boolean usePlaceNameSearch;

    public List<CancellationReason> getCancellationReasons() {
        return Collections.unmodifiableList(cancellationReasons);
    }

    public List<Landmark> getLandmarks() {
        return Collections.unmodifiableList(landmarks);
    }

    /**
     * Builds a new filter from the current landmarks on every call; nothing is cached between
     * calls.
     */
    public LandmarkFilter getLandmarkFilter(){

        return LandmarkFilter.landmarkFilterFrom(landmarks);
    }

    public List<Locality> getLocalities() {
        return Collections.unmodifiableList(localities);
    }

    public BigDecimal getMaximumBonusAmount() {
        return maximumBonusAmount;
    }

    public Integer getAdvanceBookingPeriod() {
        return advanceBookingPeriod;
    }

    public SupportInfo getSupportInfo() {
        return supportInfo;
    }

    /**
     * Returns the stored recentLocations list, not a read-only view, so changes a caller makes
     * show up in this object.
     */
    public List<RecentLocation> getRecentTrips() {
        return recentLocations;
    }

    public List<Feature> getFeatures() {
        return Collections.unmodifiableList(features);
    }

    /**
     * Returns the stored list, so a caller can change it in place; it is null if setNotifications
     * was given null.
     */
    public List<NotificationInfo> getNotifications() {
        return notifications;
    }

    public void setNotifications(List<NotificationInfo> notifications) {
        this.notifications = notifications;
    }

    public boolean isUsePlaceNameSearch() {
        return usePlaceNameSearch;
    }

    public void setUsePlaceNameSearch(boolean usePlaceNameSearch) {
        this.usePlaceNameSearch = usePlaceNameSearch;
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this)
                .append("cancellationReasons", cancellationReasons)
                .append("landmarks", landmarks)
                .append("maximumBonusAmount", maximumBonusAmount)
                .append("advanceBookingPeriod", advanceBookingPeriod)
                .append("supportInfo", supportInfo)
                .append("features", features)
                .append("localities", localities)
                .append("notifications", notifications)
                .append("usePlaceNameSearch", usePlaceNameSearch)
                .toString();
    }
    /**
     * Both sides are stripped of surrounding whitespace before comparing, and a locality matches
     * on either its state name or its state code. For example, an address state of " VIC " matches
     * a locality whose state is "VIC", and that locality's isBonusEnable() is returned. The first
     * matching locality in list order decides. The address must be non-null.
     */
    public boolean checkShouldEnableBonus(Address address) {
        // The bonus setting of the locality matching the address's state wins; otherwise bonus is enabled
        for (Locality locality : localities) {
            // A null state fails this test for every locality, so the method ends with the default
            // result.
            if (address.getState() != null &&
                    (StringUtils.strip(address.getState()).equals(StringUtils.strip(locality.getStateName())) ||
                            StringUtils.strip(address.getState()).equals(StringUtils.strip(locality.getState())))) {
                return locality.isBonusEnable();
            }
        }
        return true;
    }

    /**
     * Names are compared exactly and case-sensitively, and the first feature with that name
     * decides. An unknown name, or an empty feature list, gives false. Each feature scanned before
     * a match needs a non-null name.
     */
    public boolean checkPassengerHasFeature(String featureName) {
        for (Feature feature : features) {
            if (feature.getName().equals(featureName)) {
                return feature.isEnabled();
            }
        }
        return false;
    }

    /**
     * Enum constants are compared by identity, so a null triggerType matches only a notification
     * whose trigger type is also null. It returns null when nothing matches, so callers must check
     * the result.
     */
    public NotificationInfo getNotificationByTriggerType(TriggerType triggerType){
        for(NotificationInfo notificationInfo : notifications){
            if(notificationInfo.getTriggerType() == triggerType){
                return notificationInfo;
            }
        }
        return null;
    }

    /**
     * Keeps landmarks whose location type is ANY or PICKUP in any letter case, in source order.
     * For example, "pickup" is kept and "DROPOFF" is left out. Every landmark needs a non-null
     * location type.
     */
    public List<Landmark> getPickupOnlyLandmarks() {
        List<Landmark> pickupOnlyLandmarks = new ArrayList<Landmark>();
        for(Landmark landmark:landmarks){
            if(landmark.getLocationType().equalsIgnoreCase("ANY") || landmark.getLocationType().equalsIgnoreCase("PICKUP")) {
                pickupOnlyLandmarks.add(landmark);
            }
        }

        return Collections.unmodifiableList(pickupOnlyLandmarks);
    }

    /**
     * This mirrors the pickup filter: ANY or DROPOFF in any letter case is kept, so an ANY
     * landmark appears in both lists.
     */
    public List<Landmark> getDropOffOnlyLandmarks() {
        List<Landmark> dropOffOnlyLandmarks = new ArrayList<Landmark>();
        for(Landmark landmark:landmarks){
            if(landmark.getLocationType().equalsIgnoreCase("ANY") || landmark.getLocationType().equalsIgnoreCase("DROPOFF")) {
                dropOffOnlyLandmarks.add(landmark);
            }
        }

        return Collections.unmodifiableList(dropOffOnlyLandmarks);
    }
}
