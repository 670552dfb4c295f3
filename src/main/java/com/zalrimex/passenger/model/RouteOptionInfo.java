/*
 * One candidate route with its duration, distance, payment options, segments and toll data, plus
 * the text used to present it. getDuration turns the stored duration into whole minutes, and every
 * piece of display text is built from that number. getPreferredPaymentOption chooses one option
 * from the list by payment method reference, then by type, then by position.
 */
package com.zalrimex.passenger.model;

import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

public class RouteOptionInfo {
    private RouteType type;
    private Duration duration;
    private Float distance;
    private String fareReference;
    private List<PaymentOption> paymentOptions;
    private List<RouteSegmentInfo> routeSegments;
    private String tollRoads;
    private String tollAmounts;

    /**
     * Integer division drops leftover seconds, and a result of 0 becomes 1. For example, 150 s
     * gives 2, 30 s gives 1 and 0 s also gives 1. Only a null duration gives 0.
     */
    private int getDuration() {
        if (duration != null) {
            int min = duration.getSeconds() / 60;
            return min == 0? 1: min;
        } else {
            return 0;
        }
    }

    public void setDuration(Duration duration) {
        this.duration = duration;
    }

    public String getDurationString() {
        int minutes = getDuration();
        // Only values above 1 take the plural, so a missing duration reads "0 min".
        if (minutes > 1) {
            return String.format(Locale.UK, "%s mins", minutes);
        } else {
            return String.format(Locale.UK, "%s min", minutes);
        }
    }

    /**
     * Both routes are rounded to minutes first. For example, this route at 12 and the selected one
     * at 9 give "3 mins\nslower". Equal minutes give null, so callers must handle that. The text
     * always says "mins", and selectedRouteInfo must be non-null.
     */
    public String getComparedRouteInfoWithSelectedRoute(RouteOptionInfo selectedRouteInfo) {
        int selectedDurationInMin = selectedRouteInfo.getDuration();
        int compareRouteDurationInMin = getDuration();
        if (compareRouteDurationInMin > selectedDurationInMin) {
            return String.format(Locale.UK, "%s mins\nslower", compareRouteDurationInMin - selectedDurationInMin);
        } else if (compareRouteDurationInMin < selectedDurationInMin) {
            return String.format(Locale.UK, "%s mins\nfaster", selectedDurationInMin - compareRouteDurationInMin);
        } else {
            return null;
        }
    }

    /**
     * isEmpty treats null and "" alike. A 7-minute route gives "7 mins no tolls", or "7 mins via X
     * (tolls included)" when tollRoads is "X".
     */
    public String getTollRoadsDisplayText() {
        if (StringUtils.isEmpty(tollRoads)) {
            return String.format("%s no tolls", getDurationString());
        }
        return String.format("%s via %s (tolls included)", getDurationString(), tollRoads);
    }

    public String getRouteTypeDisplayText() {
        String result = "";
        // type must be set, because a switch on null throws a NullPointerException.
        switch (getType()) {
            case CHEAPEST:
                result = "Cheapest Route";
                break;
            case FASTEST:
                result = "Fastest Route";
                break;
            case RECOMMENDED:
                result = "Recommended Route";
                break;
        }
        return result;
    }

    public String getFareReference() {
        return fareReference;
    }

    public void setFareReference(String fareReference) {
        this.fareReference = fareReference;
    }

    public List<PaymentOption> getPaymentOptions() {
        return paymentOptions;
    }

    public void setPaymentOptions(List<PaymentOption> paymentOptions) {
        this.paymentOptions = paymentOptions;
    }

    public List<RouteSegmentInfo> getRouteSegments() {
        return routeSegments;
    }

    public void setRouteSegments(List<RouteSegmentInfo> routeSegments) {
        this.routeSegments = routeSegments;
    }

    public void setDistance(Float distance) {
        this.distance = distance;
    }

    public RouteType getType() {
        return type;
    }

    public void setType(RouteType type) {
        this.type = type;
    }

    public String getTollRoads() {
        return tollRoads;
    }

    public void setTollRoads(String tollRoads) {
        this.tollRoads = tollRoads;
    }

    public String getTollAmounts() {
        return tollAmounts;
    }

    public void setTollAmounts(String tollAmounts) {
        this.tollAmounts = tollAmounts;
    }

    /**
     * Goes through the options in order and returns the first one whose payment method reference
     * equals the preference exactly, or whose type equals it ignoring case. Null entries are
     * skipped. With an empty preference, or no match, the first option is returned, even if it is
     * null. An empty list gives null. paymentOptions must be non-null, and a non-null entry whose
     * reference does not match needs a non-null type.
     */
    public PaymentOption getPreferredPaymentOption(String preferredPaymentOption) {
        if (!StringUtils.isEmpty(preferredPaymentOption)) {

            for (PaymentOption paymentOption : paymentOptions) {
                if (paymentOption != null) {
                    if (paymentOption.getPaymentMethodReference() != null &&
                            paymentOption.getPaymentMethodReference().equals(preferredPaymentOption)) {
                        return paymentOption;
                    } else if (paymentOption.getType().equalsIgnoreCase(preferredPaymentOption)) {
                        return paymentOption;
                    }
                }
            }
        }

        if (paymentOptions.size() > 0) {
            return paymentOptions.get(0);
        }

        return null;
    }
}
