/*
 * Declares Retrofit calls to the Places autocomplete and details endpoints, each sending the API
 * key and returning an Observable of the reply.
 */
package com.zalrimex.passenger.service.placesapi;

import io.reactivex.Observable;

import java.util.HashMap;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface GooglePlacesApiClient {

    /**
     * Fixed query parameters set Australian English, restrict results to Australia and add a
     * radius of 500; the user's text goes in input.
     */
    @GET("autocomplete/json?language=en-AU&components=country:au&radius=500")
    Observable<GooglePlacesAutocompleteResponse> autocomplete(@Query("key") String apiKey, @Query("input") String query);

    /**
     * Details come back as a raw HashMap rather than a typed response class.
     */
    @GET("details/json?language=en-AU&components=country:au")
    Observable<HashMap> placeDetails(@Query("key") String apiKey, @Query("placeid") String placeId);
}
