/*
 * Wraps the Maps client calls in RxJava pipelines that run each request on the IO scheduler and
 * deliver results on the Android main thread. It turns raw responses into app models: the first
 * directions route, a java.util.TimeZone, or an Address built from the first geocoding result.
 * Coordinates are sent as "latitude,longitude" text built from the Coordinates string getters, and
 * every request passes the same GOOGLE_API_KEY constant. Both geocoding methods share
 * composeFirstAddressFromResults, which walks the loosely typed JSON map through JsonMap.
 */
package com.zalrimex.passenger.service.mapsapi;

import com.zalrimex.passenger.model.Address;
import com.zalrimex.passenger.model.Coordinates;
import com.zalrimex.passenger.util.JsonMap;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;
import org.joda.time.DateTime;

import timber.log.Timber;

public class GoogleMapsApiService {

    public static final String GOOGLE_API_KEY = "YOUR_GOOGLE_API_KEY";

    private GoogleMapsApiClient apiClient;


    @Inject
    public GoogleMapsApiService(GoogleMapsApiClient apiClient) {
        this.apiClient = apiClient;
    }

    /**
     * Emits at most one route, the first one the directions service returns from origin to
     * destination. Both points are formatted by toCoordinateString.
     */
    public Observable<DirectionApiResonse.Route> getRoute(Coordinates from, Coordinates to) {
        String origin = toCoordinateString(from);
        String destination = toCoordinateString(to);
        // subscribeOn puts the HTTP call on the IO pool, and observeOn moves the flatMap and the
        // subscriber onto the main thread.
        return apiClient.directions(GOOGLE_API_KEY, origin, destination)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(new ObservableTransformer<DirectionApiResonse, DirectionApiResonse.Route>() {
                    @Override
                    public ObservableSource<DirectionApiResonse.Route> apply(Observable<DirectionApiResonse> objectObservable) {

                        return objectObservable.flatMap(new Function<DirectionApiResonse, ObservableSource<DirectionApiResonse.Route>>() {

                            @Override
                            public ObservableSource<DirectionApiResonse.Route> apply(DirectionApiResonse directionApiResonse) throws Exception {
                                List<DirectionApiResonse.Route> routes = directionApiResonse.getRoutes();
                                // A null or empty route list completes without a route instead
                                // of an index error.
                                if (routes != null && !routes.isEmpty()) {
                                    return Observable.just(routes.get(0));
                                }
                                return Observable.empty();
                            }
                        });
                    }
                });
    }

    /**
     * Looks up the time zone at the given point as of the current moment. It falls back to the
     * device default zone when the service does not answer OK with an id.
     */
    public Observable<TimeZone> getTimezone(Coordinates fromCoordinates) {
        String location = fromCoordinates.getLatitudeAsString() + "," + fromCoordinates.getLongitudeAsString();
        // The time zone service expects seconds since the epoch, so milliseconds are divided by
        // 1000 with integer truncation, e.g. 1234567 ms becomes "1234".
        String timestamp = String.valueOf(new DateTime().getMillis() / 1000);
        return apiClient.timezone(GOOGLE_API_KEY, location, timestamp)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(new ObservableTransformer<TimezoneApiResponse, TimeZone>() {
                    @Override
                    public ObservableSource<TimeZone> apply(Observable<TimezoneApiResponse> timezoneApiResponseObservable) {
                        return timezoneApiResponseObservable.map(new Function<TimezoneApiResponse, TimeZone>() {
                            @Override
                            public TimeZone apply(TimezoneApiResponse timezoneApiResponse) throws Exception {
                                if ("OK".equals(timezoneApiResponse.getStatus())
                                        && timezoneApiResponse.getTimeZoneId() != null) {
                                    // An id that Java does not recognise yields the GMT zone
                                    // rather than an error.
                                    return TimeZone.getTimeZone(timezoneApiResponse.getTimeZoneId());
                                } else {
                                    return TimeZone.getDefault();
                                }
                            }
                        });
                    }
                });
    }

    /**
     * Reads the travel time of the first element of the first row, in whole minutes. It returns
     * null with a warning when the overall status or the element status is not OK, or when a list
     * is empty.
     */
    private Integer extractDurationInMinutes(DistanceMatrixApiResponse apiResponse) {
        if ("OK".equals(apiResponse.getStatus())
                && !apiResponse.getRows().isEmpty()) {

            DistanceMatrixApiResponse.Result result =
                    apiResponse.getRows().get(0);

            if (!result.getElements().isEmpty()) {
                DistanceMatrixApiResponse.Element element =
                        result.getElements().get(0);
                if ("OK".equals(element.getStatus())) {
                    // Dividing by 60.0 keeps the fraction so Math.round rounds to the nearest
                    // minute, e.g. 150 gives 2.5 and rounds to 3, while 125 gives 2.08 and rounds
                    // to 2.
                    return (int) Math.round(
                            element.getDuration().getValue() / 60.0);
                }
            }
        }

        Timber.w(
                "Cannot extract duration from %s, returning null. API responded with: %s",
                DistanceMatrixApiResponse.class.getSimpleName(),
                apiResponse);

        return null;
    }

    /**
     * Formats a point as "lat,lng" for the directions origin and destination parameters. The
     * timezone and reverse-geocoding methods build the same text inline.
     */
    private String toCoordinateString(Coordinates coordinates) {
        return String.format("%s,%s",
                coordinates.getLatitudeAsString(),
                coordinates.getLongitudeAsString());
    }

    /**
     * Turns a coordinate pair into an Address from the first geocoding result. The map step runs
     * on the main thread because it follows observeOn, while subscribeOn still moves the request
     * to the IO pool.
     */
    public Observable<Address> reverseGeocodingByLocation(Coordinates location) {
        String latlng = location.getLatitudeAsString() + "," + location.getLongitudeAsString();

        return apiClient.reverseGeolocation(GOOGLE_API_KEY, latlng)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .compose(new ObservableTransformer<HashMap, Address>() {
                    @Override
                    public ObservableSource<Address> apply(Observable<HashMap> hashMapObservable) {

                        return hashMapObservable.map(new Function<HashMap, Address>() {
                            @Override
                            public Address apply(HashMap resultsMap) throws Exception {
                                return composeFirstAddressFromResults(resultsMap);
                            }
                        });
                    }
                });
    }

    /**
     * Sends the free-text address as the address query parameter and converts the first match the
     * same way as reverseGeocodingByLocation.
     */
    public Observable<Address> reverseGeocodingByAddressString(String addressString) {
        return apiClient.reverseGeolocationByAddress(GOOGLE_API_KEY, addressString)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .compose(new ObservableTransformer<HashMap, Address>() {
                    @Override
                    public ObservableSource<Address> apply(Observable<HashMap> hashMapObservable) {
                        return hashMapObservable.map(new Function<HashMap, Address>() {
                            @Override
                            public Address apply(HashMap resultsMap) throws Exception {
                                return composeFirstAddressFromResults(resultsMap);
                            }
                        });
                    }
                });
    }

    /**
     * Builds an Address from results[0] of a geocoding response, or returns null when results is
     * missing or empty. The casts and JsonMap getters assume geometry.location holds numeric lat
     * and lng values.
     */
    private Address composeFirstAddressFromResults(HashMap resultsMap) {
        ArrayList resultList = (ArrayList) resultsMap.get("results");
        if (resultList != null && !resultList.isEmpty()) {
            Map firstResultMap = (Map) resultList.get(0);
            JsonMap result = new JsonMap(firstResultMap);
            Address.Builder builder = new Address.Builder();
            // The place name is the text before the first comma of the formatted address, e.g. "A,
            // B, C" gives "A". With no comma, the whole string is kept.
            String placeName = result.getString("formatted_address").split(",")[0];

            builder.placeName(placeName);
            builder.placeId(result.getString("place_id"));
            // Latitude and longitude come from the result's own geometry as strings, so they can
            // differ from a queried point.
            builder.latitude(result.getMap("geometry").getMap("location").getNumber("lat").toString());
            builder.longitude(result.getMap("geometry").getMap("location").getNumber("lng").toString());

            String addressLine1 = "";
            // Each component goes to the first branch whose type it carries, so branch order
            // matters. A locality also tagged colloquial_area falls through to the later checks,
            // and when several components match one branch, the last one wins.
            for (Map component : (List<Map>) result.getList("address_components")) {
                JsonMap addressComponents = new JsonMap(component);
                List types = addressComponents.getList("types");
                if (types.contains("locality") && !types.contains("colloquial_area")) {
                    builder.suburb(addressComponents.getString("long_name"));
                } else if (types.contains("postal_code")) {
                    builder.postcode(addressComponents.getString("long_name"));
                } else if (types.contains("administrative_area_level_1")) {
                    builder.state(addressComponents.getString("short_name"));
                } else if (types.contains("street_number")) {
                    builder.streetNumber(addressComponents.getString("long_name"));
                } else if (types.contains("route")) {
                    // The route is held in a local rather than set directly, so the placeName
                    // fallback below can stand in when no route component exists.
                    addressLine1 = addressComponents.getString("short_name");
                }
            }
            // if no route in the json, use placeName
            if (StringUtils.isEmpty(addressLine1) && StringUtils.isNotEmpty(placeName))
                addressLine1 = placeName;

            builder.addressLine1(addressLine1);
            return builder.build();
        }

        return null;
    }



}
