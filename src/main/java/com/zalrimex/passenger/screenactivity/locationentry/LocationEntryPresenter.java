/*
 * Drives the location search screen. It merges matches from stored recent trips and from
 * pickup-only or drop-off-only landmarks with Google Places autocomplete suggestions, then turns
 * the picked item into an Address and returns it to the previous screen as JSON in the activity
 * result. A picked Places suggestion is resolved through place details, with an optional fallback
 * to a name geocode, and a missing suburb is filled by device geocoding. The address is then
 * checked against the passenger API's landmark search, or local reference data if that call fails,
 * and may switch the list to an airport's terminals. cachedAirportLandmark is the shared state: it
 * is set while terminals are shown, read by the next selection and cleared by each new search.
 */
package com.zalrimex.passenger.screenactivity.locationentry;

import static java.util.Objects.isNull;
import static java.util.Objects.nonNull;

import android.app.Activity;
import android.content.Intent;
import android.util.Pair;

import com.google.gson.GsonBuilder;
import com.zalrimex.passenger.Application;
import com.zalrimex.passenger.R;
import com.zalrimex.passenger.ScreenNavigator;
import com.zalrimex.passenger.model.Address;
import com.zalrimex.passenger.model.AirportLandmark;
import com.zalrimex.passenger.model.Landmark;
import com.zalrimex.passenger.model.Location;
import com.zalrimex.passenger.model.RecentLocation;
import com.zalrimex.passenger.model.ReferenceData;
import com.zalrimex.passenger.repository.SharedPreferencesRepository;
import com.zalrimex.passenger.screenactivity.BaseActivity;
import com.zalrimex.passenger.screenactivity.BasePresenter;
import com.zalrimex.passenger.screenactivity.mainbooking.viewmodels.LocationType;
import com.zalrimex.passenger.service.location.LocationService;
import com.zalrimex.passenger.service.mapsapi.GoogleMapsApiService;
import com.zalrimex.passenger.service.notification.NotificationService;
import com.zalrimex.passenger.service.notification.NotificationType;
import com.zalrimex.passenger.service.passengerapi.PassengerApiService;
import com.zalrimex.passenger.service.placesapi.GooglePlacesApiClient;
import com.zalrimex.passenger.service.placesapi.GooglePlacesAutocompleteResponse;
import com.zalrimex.passenger.service.placesapi.GooglePlacesAutocompleteResponse.GooglePlace;
import com.zalrimex.passenger.util.JsonMap;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;

import timber.log.Timber;

public class LocationEntryPresenter extends BasePresenter {

    private static final String GOOGLE_API_KEY = "YOUR_GOOGLE_API_KEY";

    @Inject
    LocationService locationService;

    @Inject
    ScreenNavigator navigator;

    @Inject
    SharedPreferencesRepository sharedPreferencesRepository;

    @Inject
    GoogleMapsApiService googleMapsApiService;

    @Inject
    GooglePlacesApiClient googlePlacesApiClient;

    @Inject
    GsonBuilder gsonBuilder;

    @Inject
    NotificationService notificationService;

    @Inject
    PassengerApiService passengerApiService;

    /**
     * Holds the latest text passed to search; it is used to drop Places responses that arrive
     * after a newer query.
     */
    private String lastQuery;
    /**
     * Non-null only while the list shows an airport's terminals. In that state the next selected
     * item is treated as a terminal Landmark.
     */
    private AirportLandmark cachedAirportLandmark;
    /**
     * Its enum name is sent as the search type in the passenger API landmark lookup.
     */
    private LocationType locationType;
    /**
     * Turns on the name-search fallback when place details report NOT_FOUND. It is set from
     * reference data in the constructor and stays false when none is stored.
     */
    private boolean shouldUsePlaceNameSearch = false;
    private ReferenceData referenceData = sharedPreferencesRepository.getObject("referenceData", ReferenceData.class, null);


    public LocationEntryPresenter(Application application, BaseActivity baseActivity, LocationType locationType) {
        super(application, baseActivity);
        this.locationType = locationType;
        if(nonNull(referenceData)) {
            shouldUsePlaceNameSearch = referenceData.isUsePlaceNameSearch();
        }

        // Runs during construction so recent locations appear before any typing. The cast in
        // getLocationEntryActivity requires the base activity to already be a
        // LocationEntryActivity.
        addRecentLocations();
    }


    private void addRecentLocations() {
        // With no reference data or no recent trips, the initial list is left untouched.
        if(nonNull(referenceData) && referenceData.getRecentTrips().size() > 0) {
            getLocationEntryActivity().addInitRecentLocations(getValidRecentLocation());
        }
    }

    private List<RecentLocation> getValidRecentLocation() {
        List<RecentLocation> recentLocations =  new ArrayList<>();
        for(RecentLocation recentLocation : referenceData.getRecentTrips()) {
            // Keeps only trips whose address is a valid pickup, has both coordinates and is not
            // suburb-only. onItemSelected later reads these coordinates for the landmark lookup.
            if(recentLocation.getAddress().isValidPickupLocation() && recentLocation.getAddress().getLatitude() != null && recentLocation.getAddress().getLongitude() != null && !recentLocation.getAddress().isSuburbAddress()) {
                recentLocations.add(recentLocation);
            }
        }
        return recentLocations;
    }

    private boolean isFromLocation() {
        // Reads the type from the activity, not from the locationType field.
        return getLocationEntryActivity().getLocationType() == LocationType.PICKUP;
    }

    private LocationEntryActivity getLocationEntryActivity() {
        // Throws ClassCastException if the presenter is attached to any other activity type.
        return ((LocationEntryActivity) getBaseActivity());
    }

    void search(final String query) {
        lastQuery = query;

        // Local matches and then Places predictions are all added to this one list, and each
        // onResultsUpdated passes the same growing list. For example, if "air" matches 1 recent
        // trip and 2 landmarks, the view gets 1 item, then 3, then 3 plus the predictions.
        final List<Object> results = new ArrayList<>();
        if(nonNull(referenceData)) {
            if(searchLocations(query, results, getValidRecentLocation())) getLocationEntryActivity().onResultsUpdated(results);
            if(searchLocations(query, results, isFromLocation() ? referenceData.getPickupOnlyLandmarks() : referenceData.getDropOffOnlyLandmarks())) {
                getLocationEntryActivity().onResultsUpdated(results);
            }
        }

        // Clearing this leaves terminal-selection mode, so the next tap is handled as a normal
        // place.
        cachedAirportLandmark = null;

        getLocationEntryActivity().setLoading(true);
        // The request runs on the io scheduler and its callbacks run on the main thread.
        registerAsync(googlePlacesApiClient.autocomplete(GOOGLE_API_KEY, query)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<GooglePlacesAutocompleteResponse>() {
                    @Override
                    public void accept(GooglePlacesAutocompleteResponse response) throws Exception {
                        getLocationEntryActivity().setLoading(false);

                        // Drops stale responses while still clearing the spinner above. If the
                        // response for "ai" arrives after search("air"), "ai" no longer equals
                        // lastQuery, so it is ignored.
                        if (query.equals(lastQuery)) {
                            for (GooglePlace p : response.getPredictions()) {
                                // don't display suburb only addresses
                                if (p.isSuburbOnly()) {
                                    continue;
                                }

                                results.add(p);
                            }

                            getLocationEntryActivity().onResultsUpdated(results);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        Timber.e(e, "Error calling Places API");
                        getLocationEntryActivity().setLoading(false);
                    }
                }));
    }

    /**
     * Appends every location whose name or address suburb contains the query, ignoring case, and
     * returns true only if at least one was added, so callers refresh only on a match. A null or
     * empty list returns false; a null name or suburb never matches.
     */
    protected boolean searchLocations(String query, List<Object> outResults, List<? extends Location> locations) {
        boolean result = false;
        if(nonNull(locations) && locations.size() > 0) {
            for(Location loc : locations) {
                if(StringUtils.containsIgnoreCase(loc.getName(), query) || StringUtils.containsIgnoreCase(loc.getAddress().getSuburb(), query)) {
                    outResults.add(loc);
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * Converts a Places details response into an address.
     *
     * @param details selected place details
     * @param place selected place
     *
     * @return address
     */
    public Address placeDetailsToAddress(Map details, GooglePlace place) {
        // Coordinates are read from the result.geometry.location path as numbers and stored as
        // their string form.
        JsonMap map = new JsonMap(details);

        final Address.Builder b = new Address.Builder();
        b.latitude(map.getMap("result").getMap("geometry").getMap("location").getNumber("lat").toString());
        b.longitude(map.getMap("result").getMap("geometry").getMap("location").getNumber("lng").toString());

        // Components are mapped before the place fields, so the name and place_id set below are
        // not overwritten.
        mapPlacesAddressComponents(map, b);

        // Always use the place description we selected.
        b.place(place.getDescription());
        b.placeName(map.getMap("result").getString("name"));
        b.placeId(map.getMap("result").getString("place_id"));

        return b.build();
    }

    private void mapPlacesAddressComponents(JsonMap map, Address.Builder b) {
        // The route is collected first and only written after the loop, because addressLine1
        // depends on whether a route was found.
        String route = "";
        String pickupName = map.getMap("result").getString("name");
        for (Object comp : map.getMap("result").getList("address_components")) {
            JsonMap component = new JsonMap((Map)comp);

            List<Object> types = component.getList("types");

            // The else-if chain maps a component to the first matching type only. Street number,
            // locality and postcode take long_name; route and state take short_name.
            if (types.contains("street_number")) {
                b.streetNumber(component.getString("long_name"));
            } else if (types.contains("route")) {
                route = component.getString("short_name");
            } else if (types.contains("locality")) {
                b.suburb(component.getString("long_name"));
            } else if (types.contains("postal_code")) {
                b.postcode(component.getString("long_name"));
            } else if (types.contains("administrative_area_level_1")) {
                b.state(component.getString("short_name"));
            }
        }

        mapAddressLine1(b, pickupName, route);
    }

    private void mapAddressLine1(Address.Builder b, String pickupName, String route) {
        // use the place name when no route was returned
        if(StringUtils.isEmpty(route) && StringUtils.isNotEmpty(pickupName)) {
            b.addressLine1(pickupName);
        } else {
            // Also reached when both route and place name are empty, which gives an empty
            // addressLine1.
            b.addressLine1(route);
        }
    }

    private void goBackWithResult(Address address, AirportLandmark selectedAirportAsLandmark) {
        Intent intent = new Intent();
        // Builds a new Gson from the injected builder and stores the serialized
        // LocationSearchResult under the "result" extra. The airport argument is null for plain
        // addresses.
        intent.putExtra("result", gsonBuilder.create().toJson(new LocationSearchResult(address, selectedAirportAsLandmark)));
        // The result is set before navigating back so the calling screen receives it.
        getBaseActivity().setResult(Activity.RESULT_OK, intent);
        goBack();
    }

    @Override
    public void goBack() {
        navigator.goBackToPreviousScreen(ScreenNavigator.TRANSITION_OUT_DIRECTION.SLIDE_OUT_TO_RIGHT, getBaseActivity());
    }

    public void onItemSelected(final Object placeAsObject) {
        if (nonNull(cachedAirportLandmark)) {
            // Relies on the list showing only terminals; any other item type would fail this cast.
            Landmark selectedTerminal = (Landmark) placeAsObject;
            cachedAirportLandmark.setSelectedTerminal(selectedTerminal);
            // Returns the terminal's own address, with the airport object carrying which terminal
            // was chosen.
            goBackWithResult(selectedTerminal.getAddress(), cachedAirportLandmark);
        } else {
            // Besides the spinner, this disables the view, which blocks further taps until
            // doFinally re-enables it.
            setLoading(true);
            // A GooglePlace goes through a details lookup; any other item must be a Location, and
            // its stored address is used. The landmark search sends the type name and coordinates,
            // and any error is replaced by a local lookup, so a failed call still produces an
            // (address, landmarks) pair.
            registerAsync(Observable.just(placeAsObject)
                    .flatMap(k -> (k instanceof GooglePlace) ? this.placeIdSearch((GooglePlace) k) : Observable.<Address>just(((Location)k).getAddress()))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .flatMap(address -> passengerApiService.landMarkSearch(locationType.name(), address.getCoordinates().getLatitudeAsString(), address.getCoordinates().getLongitudeAsString())
                            .map(res -> new Pair<>(address, res))
                            .onErrorReturn(e ->
                                new Pair<>(address, searchLandmarkFromReferenceData(address))
                            )
                    )
                    .doFinally(() -> setLoading(false))
                    .subscribe(itemAddressLandmarkPair -> {
                        Address pickupAddress = itemAddressLandmarkPair.first;

                        // Rejects a suburb-only address that matched no landmark. The alert is
                        // shown, and the thrown exception ends the subscription and reaches the
                        // error consumer, so no result is returned and the screen stays open.
                        if (nonNull(pickupAddress) && pickupAddress.isSuburbAddress() && (isNull(itemAddressLandmarkPair.second) || itemAddressLandmarkPair.second.length == 0)) {
                            String errorMessage = getBaseActivity().getString(R.string.invalid_suburb_only_address_error_message, isFromLocation() ? "pickup" : "destination");
                            notificationService.showAlertNotification(NotificationType.ERROR, true, errorMessage, true);
                            throw new Exception("Cannot select suburb ONLY address. Aborted");
                        }
                        Timber.d("land mark search result :%s", itemAddressLandmarkPair);
                        // Only the first returned landmark decides the outcome.
                        if (nonNull(itemAddressLandmarkPair.second) && itemAddressLandmarkPair.second.length != 0) {
                            Landmark foundLandmark = itemAddressLandmarkPair.second[0];
                            // A landmark that is neither an airport nor a terminal replaces the
                            // searched address with its own.
                            if(!foundLandmark.isAirport() && !foundLandmark.isTerminal()) {
                                goBackWithResult(foundLandmark.getAddress(), null);
                                return;
                            }
                            // The airport object is built from every returned landmark, not just
                            // the first.
                            cachedAirportLandmark = new AirportLandmark(itemAddressLandmarkPair.second);
                            // If terminals exist and none is chosen yet, the list switches to the
                            // terminals and waits. cachedAirportLandmark is now non-null, so the
                            // next tap takes the first branch of onItemSelected.
                            if(nonNull(cachedAirportLandmark.getTerminals()) && cachedAirportLandmark.getTerminals().size() != 0 && cachedAirportLandmark.getSelectedTerminal() == null) {
                                getLocationEntryActivity().onResultsUpdated(new ArrayList<>(cachedAirportLandmark.getTerminals()));
                                return;
                            } else {
                                goBackWithResult(cachedAirportLandmark.getAddress(), cachedAirportLandmark);
                                return;
                            }
                        }
                        Timber.d("Not a airport or terminal landmark, returning address");
                        // Reached only when no landmark was found, so the resolved address is
                        // returned as it is.
                        goBackWithResult(itemAddressLandmarkPair.first, null);
                    }, e -> {
                        // Errors, including the suburb-only rejection, are only logged here; the
                        // loading state is restored by doFinally.
                        Timber.e(e, "on error handling landmark search:  %s", e.getLocalizedMessage());
                    })
             );

        }
    }

    private Landmark[] searchLandmarkFromReferenceData(Address pickupAndDropOffAddress) {
        if (isNull(referenceData)) {
            // A null result is treated by the caller the same as no landmark.
            return null;
        }
        List<Landmark> resultLandMark = referenceData.getLandmarkFilter().findLandmarksContainingCoordinates(pickupAndDropOffAddress.getCoordinates());
        // Wraps only the first landmark containing the coordinates in a one-element array. No
        // match gives null, which onItemSelected checks together with the array length.
        return resultLandMark.size() > 0 ? new Landmark[] {resultLandMark.get(0)} : null;
    }

    private Observable<Address> placeIdSearch(GooglePlace place) {
        return googlePlacesApiClient.placeDetails(GOOGLE_API_KEY, place.getPlaceId())
                .subscribeOn(Schedulers.io())
                .flatMap(result -> {
                    // The name fallback runs only when the flag is on and the status is NOT_FOUND
                    // (compared ignoring case); otherwise the details are parsed directly.
                    if (shouldUsePlaceNameSearch && nonNull(result) && result.containsKey("status") && ((String) result.get("status")).equalsIgnoreCase("NOT_FOUND")) {
                        Timber.d("google placeId api fail status :%s, falling back to google name search now...", result.get("status"));
                        return addressNameSearch(place);
                    }
                    final Address placesAddress = placeDetailsToAddress(result, place);

                    // fill in the missing suburb by geocoding the coordinates
                    if (StringUtils.isBlank(placesAddress.getSuburb())) {
                        // A blank suburb triggers device geocoding of the coordinates to fill it
                        // in.
                        return geocode(placesAddress, place.getPlaceId());
                    }

                    return Observable.just(placesAddress);
                });
    }

    private Observable<Address> addressNameSearch(GooglePlace place) {
        // The geocoding query joins the suggestion's title and description with a single space.
        String addressQuery = place.asTitleDescription().first + " " + place.asTitleDescription().second;
        return googleMapsApiService.reverseGeocodingByAddressString(addressQuery)
                .flatMap(addressBuilder -> {
                    // fill in the missing suburb by geocoding the coordinates
                    if (StringUtils.isBlank(addressBuilder.getSuburb())) {
                        return geocode(addressBuilder, place.getPlaceId());
                    }

                    return Observable.just(addressBuilder);
                });
    }

    private Observable<Address> geocode(Address addressBuilder, String placeId) {

        // Rebuilds the address from the input's coordinates, postcode, address line, street number
        // and place name. State and suburb come from the geocode result, and the place id is the
        // one passed in.
        return locationService.geocode(addressBuilder.getCoordinates())
                .map(address -> new Address.Builder()
                        .latitude(String.valueOf(addressBuilder.getLatitude())).longitude(String.valueOf(addressBuilder.getLongitude()))
                        .state(address.getAdminArea()).suburb(address.getLocality())
                        .postcode(addressBuilder.getPostcode()).addressLine1(addressBuilder.getAddressLine1())
                        .streetNumber(addressBuilder.getStreetNumber()).placeName(addressBuilder.getPlaceName()).placeId(placeId)
                        .build());
    }

    private void setLoading(boolean show) {
        getLocationEntryActivity().setLoading(show);
        // The view is disabled while loading and re-enabled when loading ends.
        getBaseActivity().setViewEnable(!show);
    }
}
