/*
 * Declares the Retrofit endpoints for the Google Maps geocoding, directions and time zone web
 * services. Each call takes the API key as a query parameter and returns an RxJava Observable of
 * the parsed response, with geocoding results left as an untyped map.
 */
package com.zalrimex.passenger.service.mapsapi;

import io.reactivex.Observable;

import java.util.HashMap;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface GoogleMapsApiClient {
    @GET("geocode/json?sensor=false")
    Observable<HashMap> reverseGeolocation(@Query("key") String apiKey, @Query("latlng") String latlng);
    @GET("geocode/json?sensor=false")
    Observable<HashMap> reverseGeolocationByAddress(@Query("key") String apiKey, @Query("address") String address);

    @GET("directions/json?sensor=false&region=AU&language=en-AU")
    Observable<DirectionApiResonse> directions(@Query("key") String apiKey, @Query("origin") String origin, @Query("destination") String destination);

    @GET("timezone/json?language=en-AU")
    Observable<TimezoneApiResponse> timezone(@Query("key") String apiKey, @Query("location") String location, @Query("timestamp") String timestamp);
}
