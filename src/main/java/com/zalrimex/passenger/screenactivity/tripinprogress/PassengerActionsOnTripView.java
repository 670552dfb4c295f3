package com.zalrimex.passenger.screenactivity.tripinprogress;

/**
 * What the passenger can do from the trip-in-progress panels and pins; TripInProgressActivity
 * carries each action out through its presenter.
 */
public interface PassengerActionsOnTripView {

    void onPassengerCallDriver();

    void onPassengerMessageDriver();

    void onPassengerTagTrip();

    void onPassengerReportNotInCab();

    void onPreferDriver();

    void onReportDriver();
}
