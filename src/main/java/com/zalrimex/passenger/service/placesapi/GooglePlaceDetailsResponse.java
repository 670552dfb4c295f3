/*
 * Holds only the status string of a Places details reply.
 */
package com.zalrimex.passenger.service.placesapi;

public class GooglePlaceDetailsResponse {

    public String status;
}
