/*
 * Runs the passenger screen for a booking in progress: a map with cab, passenger and destination
 * markers and a route line, plus stage panels for driver found, en route, arriving and trip
 * underway. onCreate binds the layout, requests the map asynchronously, builds a TripViewModel,
 * binds widgets to its properties with UiBinder, then creates a TripInProgressPresenter that fills
 * the view model starting from the "booking.reference" intent extra. Bindings that need the
 * markers wait until onMapReady has created them and the map view has been laid out. Button taps,
 * marker taps and the stage views' passenger-action callbacks are all forwarded to the presenter,
 * so the activity itself holds almost no trip logic.
 */
package com.zalrimex.passenger.screenactivity.tripinprogress;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.atomicleopard.expressive.Cast;
import com.bindroid.BindingMode;
import com.bindroid.ValueConverter;
import com.bindroid.converters.BoolConverter;
import com.bindroid.ui.UiBinder;
import com.bindroid.utils.WeakReflectedProperty;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.zalrimex.passenger.Application;
import com.zalrimex.passenger.R;
import com.zalrimex.passenger.model.BookingStatus;
import com.zalrimex.passenger.model.Coordinates;
import com.zalrimex.passenger.screenactivity.BaseActivity;
import com.zalrimex.passenger.screenactivity.tripinprogress.tripviews.DriverPinOnRouteView;
import com.zalrimex.passenger.screenactivity.tripinprogress.tripviews.TripInProgressDriverArrivingView;
import com.zalrimex.passenger.screenactivity.tripinprogress.tripviews.TripInProgressDriverEnrouteView;
import com.zalrimex.passenger.screenactivity.tripinprogress.tripviews.TripInProgressDriverFoundView;
import com.zalrimex.passenger.screenactivity.tripinprogress.tripviews.TripInProgressPinView;
import com.zalrimex.passenger.screenactivity.tripinprogress.tripviews.TripInProgressTripUnderwayView;
import com.zalrimex.passenger.util.bindroid.AddressStreetValueConverter;
import com.zalrimex.passenger.util.bindroid.AddressSuburbValueConverter;
import com.zalrimex.passenger.util.bindroid.BackgroundColorValueConverter;
import com.zalrimex.passenger.util.bindroid.DateTimeValueConverter;
import com.zalrimex.passenger.util.bindroid.MapPolylineProperty;
import com.zalrimex.passenger.util.bindroid.MarkerLocationProperty;
import com.zalrimex.passenger.util.bindroid.TextColorValueConverter;
import com.zalrimex.passenger.util.ui.OculusView;
import com.zalrimex.passenger.util.ui.PixelConverter;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Acts as the map-ready callback, the marker and map click listener, the root layout's global
 * layout listener that keeps pin bubbles attached to the cab, and the PassengerActionsOnTripView
 * target handed to the stage sub-views.
 */
public class TripInProgressActivity extends BaseActivity implements OnMapReadyCallback, GoogleMap.OnMarkerClickListener, GoogleMap.OnMapClickListener, ViewTreeObserver.OnGlobalLayoutListener, PassengerActionsOnTripView {

    /**
     * Zoom level used by setMapBounds only when it is given exactly one coordinate.
     */
    private static final int MAP_ZOOM = 17;
    private MapFragment mapFragment;
    private GoogleMap map;
    /**
     * Set to true once onMapReady has run.
     */
    private boolean isMapReady = false;
    /**
     * The three markers are created together in addMapMarkers once the map is ready and are null
     * before that; updateMapPin checks cabMarker for null for this reason.
     */
    private Marker cabMarker;
    private Marker userMarker;
    private Marker destinationMarker;

    /**
     * Root container; its layout passes trigger updateMapPins, it is passed to presenter
     * navigation calls, and it serves as the parent height reference for
     * ProgressTextColorConverter.
     */
    @BindView(R.id.root_container)
    RelativeLayout rootLayout;

    @BindView(R.id.cancel_trip_button)
    Button cancelTripButton;

    @BindView(R.id.driver_arriving)
    TripInProgressDriverArrivingView driverArrivingView;

    @BindView(R.id.driver_found)
    TripInProgressDriverFoundView driverFoundView;

    @BindView(R.id.driver_enroute)
    TripInProgressDriverEnrouteView driverEnrouteView;

    @BindView(R.id.trip_underway)
    TripInProgressTripUnderwayView tripUnderwayView;

    @BindView(R.id.bottom_control_container)
    RelativeLayout bottomControlContainerView;

    /**
     * Progress, Clickable and Mode of this view are all driven by view model bindings in
     * bindViews.
     */
    @BindView(R.id.oculus)
    OculusView oculusView;

    /**
     * Info bubble that updateMapPin positions under the cab marker while it is visible;
     * tripProgressPinInfo is handled the same way.
     */
    @BindView(R.id.driver_enroute_pin_info)
    DriverPinOnRouteView driverEnroutePinInfo;

    @BindView(R.id.trip_progress_pin_info)
    TripInProgressPinView tripProgressPinInfo;

    @BindView(R.id.call_driver_button_icon)
    View callDriverButton;

    @BindView(R.id.message_driver_button_view)
    View messageDriverButton;

    @BindView(R.id.report_driver_button)
    View reportDriverButton;

    @BindView(R.id.prefer_driver_button)
    View preferDriverButton;

    @BindView(R.id.tag_trip_button)
    View tagTripButton;

    @BindView(R.id.address_layout_container)
    View addressContainerView;

    @BindView(R.id.pickup_time_label_text_view)
    TextView pickupTimeTextView;

    /**
     * Created at the end of onCreate, after the view model and its bindings exist.
     */
    TripInProgressPresenter presenter;
    /**
     * Shared state for the whole screen: every binding, every stage sub-view and the presenter
     * read or write this one instance.
     */
    TripViewModel viewModel;


    /**
     * The order here matters: ButterKnife must bind the fields before initViews and
     * setupSubViewsWithViewModel use them, and the view model must exist before those bindings are
     * made. The presenter is registered for events and given the booking reference last, so the
     * state it sets is pushed through bindings that are already in place.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_trip);
        ButterKnife.bind(this);
        initMap();

        viewModel = new TripViewModel();
        initViews();
        setupSubViewsWithViewModel();
        presenter = new TripInProgressPresenter((Application) this.getApplication(), this, viewModel);
        presenter.registerEventBus(true);
        presenter.initWithCurrentBooking(getIntent().getStringExtra("booking.reference"));
    }

    /**
     * Unregisters the presenter from the event bus and stops its location updates before the
     * activity is torn down.
     */
    @Override
    protected void onDestroy() {
        presenter.registerEventBus(false);
        presenter.stopUpdateLocation();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Looks the map fragment up in the inflated layout; the map itself arrives later through
     * onMapReady.
     */
    private void initMap() {
        mapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.trip_map_container);
        mapFragment.getMapAsync(this);
    }

    /**
     * The oculus view and the view model's OculusMode are both set to FULL, so the Mode binding
     * made in bindViews starts from the value the view already shows.
     */
    private void initViews() {
        oculusView.setMode(OculusView.Mode.FULL, false);
        viewModel.setOculusMode(OculusView.Mode.FULL);
        bindViews();
    }

    /**
     * Fades the bottom control container in.
     */
    void renderUI() {
        fadeVisibility(bottomControlContainerView, true);
    }

    /**
     * Every stage view shares the same view model; those that offer passenger actions also get
     * this activity as their callback, while driverFoundView and tripProgressPinInfo get none.
     */
    private void setupSubViewsWithViewModel() {
        driverEnroutePinInfo.bindViewWithModel(viewModel);
        driverEnroutePinInfo.setPassengerActions(this);
        tripProgressPinInfo.bindViewWithViewModel(viewModel);
        driverFoundView.bindViewWithViewModel(viewModel);
        driverEnrouteView.bindViewWithViewModel(viewModel);
        driverEnrouteView.setPassengerActionsOnTripView(this);

        driverArrivingView.bindViewWithViewModel(viewModel);
        driverArrivingView.setPassengerActionsOnTripView(this);
        tripUnderwayView.bindViewsWithViewModel(viewModel);
        tripUnderwayView.setPassengerActionsOnTripView(this);
    }

    /**
     * Stores the map, shows the my-location layer without its built-in button (the locate_me
     * button goes through the presenter instead), registers the click listeners and creates the
     * markers. bindMapViews must wait for the markers, since its bindings wrap those marker
     * objects, and for a first layout of the map view, because the bounds update built in
     * setMapBounds needs a map that has been measured.
     */
    @Override
    public void onMapReady(final GoogleMap map) {
        isMapReady = true;
        MapsInitializer.initialize(this);
        this.map = map;
        this.map.setMyLocationEnabled(true);
        this.map.getUiSettings().setMyLocationButtonEnabled(false);
        this.map.setOnMarkerClickListener(this);
        this.map.setOnMapClickListener(this);
        addMapMarkers();
        final ViewTreeObserver viewTreeObserver = mapFragment.getView().getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // The listener removes itself first so that it runs exactly once; if the
                        // captured observer is no longer alive, it is removed from the view's
                        // current observer instead.
                        if (viewTreeObserver.isAlive()) {
                            viewTreeObserver.removeOnGlobalLayoutListener(this);
                        } else {
                            mapFragment.getView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                        // Map bindings are created here, after layout; the first MapBounds push
                        // then moves the camera, and the presenter centres on the driver without
                        // animation.
                        bindMapViews();
                        presenter.centerMapOnDriver(false);
                    }
                });
        // The activity itself listens to every layout pass of the root so the pin bubbles are
        // re-placed whenever the map or the screen layout changes.
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(this);
        presenter.getRouteInfo();
    }

    /**
     * The oculus is clickable only in CLOSED or FLASH mode, per the Clickable binding. Tapping it
     * hides the address block and asks the presenter to open it; ShouldShowAddress also drives the
     * address visibility bindings and the bottom container background.
     */
    @OnClick(R.id.oculus)
    public void onOculusTapped() {
        fadeVisibility(addressContainerView, false);
        presenter.openOcculus();
        viewModel.setShouldShowAddress(false);
    }

    @OnClick(R.id.cancel_trip_button)
    public void onCancelTripButtonClicked() {
        presenter.cancelTrip(rootLayout);
    }

    @OnClick(R.id.locate_me)
    public void onLocateMeTapped() {
        presenter.locateMe();
    }

    /**
     * Reverses onOculusTapped: shows the address block again and marks the oculus closed.
     */
    @OnClick(R.id.close_occulus_button_view)
    public void onCloseOculusTapped() {
        fadeVisibility(addressContainerView, true);
        presenter.setOculusOpen(false);
        viewModel.setShouldShowAddress(true);
    }

    /**
     * Returning true consumes the tap, so the map's default marker handling (centring and showing
     * an info window) is skipped for the cab and user markers; the destination marker returns
     * false and keeps that default behaviour.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        if (marker.equals(cabMarker)) {
            presenter.onCabMarkerClicked();
            return true;
        }
        if (marker.equals(userMarker)) {
            presenter.onUserMarkerClicked();
            return true;
        }
        return false;
    }

    /**
     * Any tap on the map itself hides both pin bubbles through the view model, whose Visibility
     * bindings hide the views.
     */
    @Override
    public void onMapClick(LatLng latLng) {

        viewModel.setDriverEnroutePinVisible(false);
        viewModel.setTripProgressPinVisible(false);
    }


    /**
     * Called on every root layout pass, as registered in onMapReady.
     */
    @Override
    public void onGlobalLayout() {
        updateMapPins();
    }

    public TripInProgressDriverArrivingView getDriverArrivingView() {
        return driverArrivingView;
    }

    /**
     * Target of the "MapBounds" reflected binding. A single coordinate centres the camera at
     * MAP_ZOOM; any other list is fitted as a bounds box with 48 dp of padding converted to
     * pixels. For example, pickup and destination give a box enclosing both. A running camera
     * animation is stopped first so it cannot override the new update, and the view model decides
     * between animating and jumping.
     */
    public void setMapBounds(List<Coordinates> coordinates)
    {
        map.stopAnimation();
        CameraUpdate cameraUpdate;
        if (coordinates.size() == 1) {
            cameraUpdate = CameraUpdateFactory.newLatLngZoom(coordinates.get(0).toLatLng(), MAP_ZOOM);
        }
        else {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for(Coordinates point : coordinates){
                builder.include(point.toLatLng());
            }
            cameraUpdate = CameraUpdateFactory.newLatLngBounds(builder.build(), PixelConverter.toPx(this, 48));
        }
        if (viewModel.getAnimateMapMovements()) {
            map.animateCamera(cameraUpdate);
        }
        else {
            map.moveCamera(cameraUpdate);
        }
    }

    /**
     * These four setters are found by name through the WeakReflectedProperty bindings
     * ("DriverFoundVisible" and the others), so renaming them breaks those bindings; each one
     * routes the change through fadeVisibility.
     */
    public void setDriverArrivingVisible(boolean visible) {
        fadeVisibility(driverArrivingView, visible);
    }

    public void setDriverEnrouteVisible(boolean visible) {
        fadeVisibility(driverEnrouteView, visible);
    }

    public void setDriverFoundVisible(boolean visible) {
        fadeVisibility(driverFoundView, visible);
    }

    public void setTripUnderwayVisible(boolean visible) {
        fadeVisibility(tripUnderwayView, visible);
    }

    /**
     * Repositions both bubbles; each call does nothing while its bubble is hidden.
     */
    void updateMapPins() {
        updateMapPin(driverEnroutePinInfo);
        updateMapPin(tripProgressPinInfo);
    }

    /**
     * Converts the cab's map position to screen pixels and centres the bubble horizontally under
     * it, with its top edge at the marker's anchor point. Example: the marker projects to x=540,
     * y=800 and the bubble measures 300 px wide, so the margins become left 390, top 800, right
     * -390. Nothing happens before the map and markers exist or while the bubble is not VISIBLE.
     */
    void updateMapPin(View pinInfo) {
        if (cabMarker != null && map != null && pinInfo.getVisibility() == View.VISIBLE) {
            LatLng cabPosition = cabMarker.getPosition();
            Point markerScreenPosition = map.getProjection().toScreenLocation(cabPosition);

            int newPositionX = markerScreenPosition.x - pinInfo.getMeasuredWidth()/2;
            int newPositionY = markerScreenPosition.y;

            RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) pinInfo.getLayoutParams();
            relativeParams.setMargins(newPositionX, newPositionY, -newPositionX, 0);

            pinInfo.requestLayout();
            rootLayout.requestLayout();
        }

    }

    /**
     * Picks the cancel button's text colour from the driver progress value. The views are held
     * weakly so the binding does not keep them alive. Null progress and anything below 90 give
     * black, exactly 100 gives white. Between 90 and 100 the filled height is measured up from the
     * parent's bottom: with a height of 2000 and progress 95 the fill top is at 2000 - 1900 = 100,
     * so a button at window y 150 lies inside the fill and gets white; at y 50 it gets black.
     */
    private static class ProgressTextColorConverter extends ValueConverter {

        private final WeakReference<View> weakParentView;
        private final WeakReference<View> weakTargetView;

        private ProgressTextColorConverter(View parentView, View targetView) {

            this.weakParentView = new WeakReference<>(parentView);
            this.weakTargetView = new WeakReference<>(targetView);
        }

        @Override
        public Object convertToTarget(final Object progressValue, Class<?> targetPropertyType) {
            final Float progress = Cast.as(progressValue, Float.class);
            int textColor = Color.WHITE;
            if (progress == null) {
                textColor = Color.BLACK;
            } else if (progress == 100) {
                textColor =  Color.WHITE;
            } else if (progress >= 90) {
                View parentView = weakParentView.get();
                if (parentView == null) {
                    textColor = Color.BLACK;
                } else {
                    final int[] location = new int[2];
                    weakTargetView.get().getLocationInWindow(location);
                    final int y = location[1];
                    float percent = (parentView.getHeight() / 100f) * progress;
                    float myY = parentView.getHeight() - percent;
                    if (myY < y) {
                        textColor = Color.WHITE;
                    } else {
                        textColor = Color.BLACK;
                    }
                }
            } else {
                textColor = Color.BLACK;
            }

            // Plain colour above API 25, a ColorStateList otherwise
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
                return textColor;
            } else {
                return ColorStateList.valueOf(textColor);
            }
        }
    }

    /**
     * Yields true only when the source value is one of the modes given to the constructor;
     * identity comparison is enough because the modes are enum constants. An empty mode list
     * always yields false.
     */
    private static class OculusModeBooleanValueConverter extends ValueConverter {

        private final OculusView.Mode[] modes;

        private OculusModeBooleanValueConverter(OculusView.Mode... modes) {

            this.modes = modes;
        }

        @Override
        public Object convertToTarget(Object sourcePropertyValue, Class<?> targetPropertyType) {
            for (OculusView.Mode mode : modes) {
                if (sourcePropertyValue == mode) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Titles the time field "Est. Arrival" once the booking is en route to or approaching the
     * destination; any other status, including a null value, gives "Pickup".
     */
    private static class PickupTitleTextValueConverter extends ValueConverter {

        @Override
        public Object convertToTarget(final Object statusValue, Class<?> targetPropertyType) {
            BookingStatus bookingStatus = Cast.as(statusValue, BookingStatus.class);
            if(bookingStatus == BookingStatus.APPROACHING_DESTINATION || bookingStatus == BookingStatus.EN_ROUTE_TO_DESTINATION)
            {
                return "Est. Arrival";
            }
            return "Pickup";
        }
    }
    /**
     * All bindings are one-way from view model property paths to widget properties; dotted paths
     * such as Booking.Driver.VehiclePlate follow nested objects. Several widgets receive more than
     * one binding (pickup time has Text, Visibility and TextColor), so changing one path can
     * affect many views.
     */
    private void bindViews() {

        UiBinder.bind(this, R.id.pickup_time_label_text_view, "Text", viewModel, "Booking.ExpectedPickupDateTime", BindingMode.ONE_WAY, new DateTimeValueConverter(null, true));
        UiBinder.bind(this, R.id.arrival_time_label_text_view, "Text", viewModel, "EstimatedArrivalTime", BindingMode.ONE_WAY, new DateTimeValueConverter(null, true));
        // These bindings target the activity's own setters rather than the views' Visibility
        // property, so stage panel changes are animated through fadeVisibility.
        UiBinder.bind(new WeakReflectedProperty(this, "DriverFoundVisible"), viewModel, "DriverFound", BindingMode.ONE_WAY);
        UiBinder.bind(new WeakReflectedProperty(this, "DriverEnrouteVisible"), viewModel, "DriverEnroute", BindingMode.ONE_WAY);
        UiBinder.bind(new WeakReflectedProperty(this, "DriverArrivingVisible"), viewModel, "DriverArriving", BindingMode.ONE_WAY);
        UiBinder.bind(new WeakReflectedProperty(this, "TripUnderwayVisible"), viewModel, "TripUnderway", BindingMode.ONE_WAY);
        UiBinder.bind(this, R.id.pickup_or_arrival_time_title_text_view, "Text", viewModel, "Booking.Status", BindingMode.ONE_WAY, new PickupTitleTextValueConverter());
        UiBinder.bind(this, R.id.oculus, "Progress", viewModel, "DriverProgress", BindingMode.ONE_WAY);
        // Restricts oculus taps to the CLOSED and FLASH modes; in any other mode onOculusTapped
        // cannot fire.
        UiBinder.bind(this, R.id.oculus, "Clickable", viewModel, "OculusMode", BindingMode.ONE_WAY, new OculusModeBooleanValueConverter(OculusView.Mode.CLOSED, OculusView.Mode.FLASH));
        UiBinder.bind(this, R.id.oculus, "Mode", viewModel, "OculusMode", BindingMode.ONE_WAY);
        UiBinder.bind(this, R.id.cancel_trip_button, "Visibility", viewModel, "CancelButtonVisible", BindingMode.ONE_WAY, BoolConverter.get());
        // Recomputed whenever DriverProgress changes, using the layout positions of rootLayout and
        // the cancel button.
        UiBinder.bind(this, R.id.cancel_trip_button, "TextColor", viewModel, "DriverProgress", BindingMode.ONE_WAY, new ProgressTextColorConverter(rootLayout, cancelTripButton));
        UiBinder.bind(this, R.id.driver_enroute_pin_info, "Visibility", viewModel, "DriverEnroutePinVisible", BindingMode.ONE_WAY, BoolConverter.get());
        UiBinder.bind(this, R.id.trip_progress_pin_info, "Visibility", viewModel, "TripProgressPinVisible", BindingMode.ONE_WAY, BoolConverter.get());
        // The bottom container switches between the two given colours as the address block is
        // shown or hidden.
        UiBinder.bind(this, R.id.bottom_control_container, "BackgroundColor", viewModel, "ShouldShowAddress", BindingMode.ONE_WAY, new BackgroundColorValueConverter(getResources().getColor(R.color.transparent_color), getResources().getColor(R.color.light_blue_transparent)));

        UiBinder.bind(this, R.id.driver_plate_number_text_view, "Text", viewModel, "Booking.Driver.VehiclePlate", BindingMode.ONE_WAY);
        UiBinder.bind(this, R.id.driver_display_name_text_view, "Text", viewModel, "Booking.Driver.DriverName", BindingMode.ONE_WAY);
        UiBinder.bind(this, R.id.messages_number, "Visibility", viewModel, "UnreadMessageCountVisible", BindingMode.ONE_WAY, BoolConverter.get());
        UiBinder.bind(this, R.id.messages_number, "Text", viewModel, "TotalUnreadMessageCount", BindingMode.ONE_WAY);


        // BeforeCollected drives two groups: the contact controls and pickup details use
        // BoolConverter.get(), while tag, report, prefer and the arrival time use
        // BoolConverter.get(true).
        UiBinder.bind(this, R.id.message_driver_button_container_view, "Visibility", viewModel, "BeforeCollected", BindingMode.ONE_WAY, BoolConverter.get());
        UiBinder.bind(this, R.id.call_driver_button_icon, "Visibility", viewModel, "BeforeCollected", BindingMode.ONE_WAY, BoolConverter.get());
        UiBinder.bind(this, R.id.tag_trip_button, "Visibility", viewModel, "BeforeCollected", BindingMode.ONE_WAY, BoolConverter.get(true));
        UiBinder.bind(this, R.id.report_driver_button, "Visibility", viewModel, "BeforeCollected", BindingMode.ONE_WAY, BoolConverter.get(true));
        UiBinder.bind(this, R.id.prefer_driver_button, "Visibility", viewModel, "BeforeCollected", BindingMode.ONE_WAY, BoolConverter.get(true));
        UiBinder.bind(this, R.id.address_layout_container, "Visibility", viewModel, "ShouldShowAddress", BindingMode.ONE_WAY, BoolConverter.get());
        UiBinder.bind(this, R.id.address_container_top_line_view, "Visibility", viewModel, "ShouldShowAddress", BindingMode.ONE_WAY, BoolConverter.get());
        UiBinder.bind(this, R.id.from_address_title, "Visibility", viewModel, "BeforeCollected", BindingMode.ONE_WAY, BoolConverter.get());
        UiBinder.bind(this, R.id.pickup_time_label_text_view, "Visibility", viewModel, "BeforeCollected", BindingMode.ONE_WAY, BoolConverter.get());
        UiBinder.bind(this, R.id.arrival_time_label_text_view, "Visibility", viewModel, "BeforeCollected", BindingMode.ONE_WAY, BoolConverter.get(true));
        UiBinder.bind(this, R.id.from_address_street_text_view, "Visibility", viewModel, "BeforeCollected", BindingMode.ONE_WAY, BoolConverter.get());
        UiBinder.bind(this, R.id.from_address_suburb_text_view, "Visibility", viewModel, "BeforeCollected", BindingMode.ONE_WAY, BoolConverter.get());
        UiBinder.bind(this, R.id.from_address_street_text_view, "Text", viewModel, "Booking.PickupLocation", BindingMode.ONE_WAY, new AddressStreetValueConverter());
        UiBinder.bind(this, R.id.from_address_suburb_text_view, "Text", viewModel, "Booking.PickupLocation", BindingMode.ONE_WAY, new AddressSuburbValueConverter());
        UiBinder.bind(this, R.id.to_address_street_text_view, "Text", viewModel, "Booking.DestinationLocation", BindingMode.ONE_WAY, new AddressStreetValueConverter());
        UiBinder.bind(this, R.id.to_address_suburb_text_view, "Text", viewModel, "Booking.DestinationLocation", BindingMode.ONE_WAY, new AddressSuburbValueConverter());


        //Text colors
        int lightTextColor = getResources().getColor(R.color.white);
        int darkTextColor = getResources().getColor(R.color.dark_text);
        // Address, driver and time texts switch between the dark and light colours according to
        // BeforeArriving.
        UiBinder.bind(this, R.id.from_address_title, "TextColor", viewModel, "BeforeArriving", BindingMode.ONE_WAY, new TextColorValueConverter(darkTextColor, lightTextColor));
        UiBinder.bind(this, R.id.to_address_title, "TextColor", viewModel, "BeforeArriving", BindingMode.ONE_WAY, new TextColorValueConverter(darkTextColor, lightTextColor));
        UiBinder.bind(this, R.id.from_address_street_text_view, "TextColor", viewModel, "BeforeArriving", BindingMode.ONE_WAY, new TextColorValueConverter(darkTextColor, lightTextColor));
        UiBinder.bind(this, R.id.from_address_street_text_view, "TextColor", viewModel, "BeforeArriving", BindingMode.ONE_WAY, new TextColorValueConverter(darkTextColor, lightTextColor));
        UiBinder.bind(this, R.id.from_address_suburb_text_view, "TextColor", viewModel, "BeforeArriving", BindingMode.ONE_WAY, new TextColorValueConverter(darkTextColor, lightTextColor));
        UiBinder.bind(this, R.id.driver_plate_number_text_view, "TextColor", viewModel, "BeforeArriving", BindingMode.ONE_WAY, new TextColorValueConverter(darkTextColor, lightTextColor));
        UiBinder.bind(this, R.id.driver_display_name_text_view, "TextColor", viewModel, "BeforeArriving", BindingMode.ONE_WAY, new TextColorValueConverter(darkTextColor, lightTextColor));
        UiBinder.bind(this, R.id.to_address_street_text_view, "TextColor", viewModel, "BeforeArriving", BindingMode.ONE_WAY, new TextColorValueConverter(darkTextColor, lightTextColor));
        UiBinder.bind(this, R.id.to_address_suburb_text_view, "TextColor", viewModel, "BeforeArriving", BindingMode.ONE_WAY, new TextColorValueConverter(darkTextColor, lightTextColor));
        UiBinder.bind(this, R.id.pickup_time_label_text_view, "TextColor", viewModel, "BeforeArriving", BindingMode.ONE_WAY, new TextColorValueConverter(darkTextColor, lightTextColor));
        UiBinder.bind(this, R.id.pickup_or_arrival_time_title_text_view, "TextColor", viewModel, "BeforeArriving", BindingMode.ONE_WAY, new TextColorValueConverter(darkTextColor, lightTextColor));

    }


    /**
     * Must run after addMapMarkers, because each MarkerLocationProperty wraps a marker instance,
     * and after the map view's first layout, because the MapBounds binding calls setMapBounds
     * straight away. The route is drawn as a polyline with separate outer and inner colours.
     */
    private void bindMapViews() {

        UiBinder.bind(new WeakReflectedProperty(this, "MapBounds"), viewModel, "MapBounds", BindingMode.ONE_WAY);
        UiBinder.bind(new MarkerLocationProperty(cabMarker), viewModel, "CabPosition", BindingMode.ONE_WAY);
        UiBinder.bind(new MarkerLocationProperty(userMarker), viewModel, "UserPosition", BindingMode.ONE_WAY);
        UiBinder.bind(new WeakReflectedProperty(userMarker, "Visible"), viewModel, "ShowUserPin", BindingMode.ONE_WAY, BoolConverter.get());
        UiBinder.bind(new MarkerLocationProperty(destinationMarker), viewModel, "DestinationPosition", BindingMode.ONE_WAY);
        UiBinder.bind(new MapPolylineProperty(map,
                        getResources().getColor(R.color.selected_outer_route_colour),
                        getResources().getColor(R.color.selected_inner_route_colour)),
                viewModel, "Route", BindingMode.ONE_WAY);
    }

    /**
     * The button handlers below forward to the same presenter calls that the matching
     * PassengerActionsOnTripView callbacks use.
     */
    @OnClick(R.id.tag_trip_button)
    public void onTagTripButtonClicked() {
        presenter.goToTagTripView(rootLayout);
    }

    @OnClick(R.id.report_driver_button)
    public void onReportDriverButtonClicked() {
        presenter.goToReportDriver(rootLayout);
    }

    @OnClick(R.id.prefer_driver_button)
    public void onPreferDriverButtonClicked() {
        presenter.goToPreferDriver();
    }

    @OnClick(R.id.message_driver_button_view)
    public void onMessageDriverClicked() {
        presenter.goToMessageDriverView(rootLayout, false);
    }

    @OnClick(R.id.call_driver_button_icon)
    public void onCallDriverButtonClick() {
        presenter.callDriver();
    }

    /**
     * Creates the markers that bindMapViews and the click and pin handlers rely on; this needs a
     * non-null map.
     */
    private void addMapMarkers() {
        cabMarker = createCabMarker(this.map);
        userMarker = createUserMarker(this.map);
        destinationMarker = createDestinationMaker(this.map);
    }

    /**
     * Each marker starts at 0,0; its real position arrives through the location bindings made in
     * bindMapViews.
     */
    private Marker createDestinationMaker(GoogleMap map) {
        Marker marker = map.addMarker(new MarkerOptions().position(new LatLng(0, 0))
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.destination_pin))
        );
        return marker;
    }

    /**
     * Visibility is set from the view model here because the ShowUserPin binding is made only
     * after the map's first layout.
     */
    private Marker createUserMarker(GoogleMap map) {
        Marker marker = map.addMarker(new MarkerOptions().position(new LatLng(0, 0))
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.passenger_pin))
        );
        marker.setVisible(viewModel.getShowUserPin());
        return marker;
    }

    /**
     * The cab marker is the one whose screen position anchors the pin bubbles and whose taps go to
     * presenter.onCabMarkerClicked.
     */
    private Marker createCabMarker(GoogleMap map) {

        Marker marker = map.addMarker(new MarkerOptions().position(new LatLng(0, 0))
                .title("cab")
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.driver_pin))

        );
        return marker;
    }

    /**
     * Acts only when the visibility actually changes, so repeated calls with the same value do not
     * replay the fade. Hiding uses GONE, which also removes the view from layout.
     */
    private void fadeVisibility(View view, boolean visible) {
        int newVisibility = visible ? View.VISIBLE : View.GONE;
        if (view.getVisibility() != newVisibility) {
            view.setAnimation(AnimationUtils.loadAnimation(this, visible ? R.anim.fade_in : R.anim.fade_out));
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The presenter's back handling runs only when the superclass reports the key as handled.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (super.onKeyDown(keyCode, event)) {
            presenter.handleBackButton(rootLayout);
        }
        return false;
    }

    /**
     * The callbacks below are invoked by the stage sub-views wired in setupSubViewsWithViewModel.
     * Each forwards to the same presenter call as its on-screen button, and reporting not in cab
     * exists only as a callback.
     */
    @Override
    public void onPassengerCallDriver() {
        presenter.callDriver();
    }

    @Override
    public void onPassengerMessageDriver() {
        presenter.goToMessageDriverView(rootLayout, false);
    }

    @Override
    public void onPassengerTagTrip() {
        presenter.goToTagTripView(rootLayout);
    }

    @Override
    public void onPassengerReportNotInCab() {
        presenter.goToNotInCab(rootLayout);
    }

    @Override
    public void onPreferDriver() {
        presenter.goToPreferDriver();
    }

    @Override
    public void onReportDriver() {
        presenter.goToReportDriver(rootLayout);
    }
}
