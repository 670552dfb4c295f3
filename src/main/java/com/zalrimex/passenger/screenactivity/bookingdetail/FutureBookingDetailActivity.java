/*
 * Displays one future booking, named by the "booking.reference" intent extra. onCreate binds the
 * views, builds a BookingDetailsViewModel that is shared with a FutureBookingDetailPresenter, and
 * asks the presenter to load the booking into it. Address, flight, pickup-time and status views
 * are bound one way to paths under the view model's Booking, and converters turn booking data into
 * text or visibility. A four-slot vehicle option panel is filled by hand whenever the booking
 * changes: a specific vehicle type takes the first slot, up to two options follow, and a note
 * marker takes the next free slot. The presenter listens for booking update events from onCreate
 * until onDestroy.
 */
package com.zalrimex.passenger.screenactivity.bookingdetail;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.atomicleopard.expressive.Cast;
import com.bindroid.BindingMode;
import com.bindroid.ValueConverter;
import com.bindroid.converters.BoolConverter;
import com.bindroid.ui.UiBinder;
import com.zalrimex.passenger.Application;
import com.zalrimex.passenger.R;
import com.zalrimex.passenger.model.Booking;
import com.zalrimex.passenger.model.BookingStatus;
import com.zalrimex.passenger.model.VehicleAttributeType;
import com.zalrimex.passenger.model.VehicleOptionInfo;
import com.zalrimex.passenger.screenactivity.BaseActivity;
import com.zalrimex.passenger.screenactivity.mainbooking.BookingExtensionsKt;
import com.zalrimex.passenger.util.DateTimeHelper;
import com.zalrimex.passenger.util.bindroid.AddressStreetValueConverter;
import com.zalrimex.passenger.util.bindroid.AddressSuburbValueConverter;
import com.zalrimex.passenger.util.bindroid.BookingStatusVisibilityConverter;
import com.zalrimex.passenger.util.bindroid.ViewModelBinder;
import com.zalrimex.passenger.util.ui.TopActionBarView;

import java.util.List;

import org.apache.commons.lang3.text.WordUtils;
import org.jetbrains.annotations.NotNull;
import org.joda.time.DateTime;

import timber.log.Timber;

/**
 * Shows details of a booking.
 */
public class FutureBookingDetailActivity extends BaseActivity {

    /**
     * Loads the booking into viewModel, drives the action bar and handles cancel and back
     * navigation.
     */
    FutureBookingDetailPresenter presenter;

    /**
     * The same instance is handed to the presenter, which writes bookings into it, while the
     * bindings and the slot setup read from it.
     */
    BookingDetailsViewModel viewModel;

    /**
     * Panel holding the four slots. It is hidden only when the booking has no note, no vehicle
     * type other than "ANY" and no options.
     */
    @BindView(R.id.vehicle_option_in_future_booking_detail_layout)
    RelativeLayout vehicleOptionLayout;

    /**
     * Slot one shows the vehicle type when one is chosen; otherwise it shows the first option, or
     * the note when there are no options.
     */
    @BindView(R.id.first_vehicle_option_layout_container)
    RelativeLayout firstVehicleOptionLayout;
    @BindView(R.id.first_vehicle_option_image)
    ImageView firstVehicleOptionImage;
    @BindView(R.id.first_vehicle_option_type_name_text_view)
    TextView firstVehicleOptionTextView;

    /**
     * Slot two shows the first option after a vehicle type, the second option without one, or the
     * note.
     */
    @BindView(R.id.second_vehicle_option_layout_container)
    RelativeLayout secondVehicleOptionLayout;
    @BindView(R.id.second_vehicle_option_image)
    ImageView secondVehicleOptionImage;
    @BindView(R.id.second_vehicle_option_type_name_text_view)
    TextView secondVehicleOptionTextView;

    /**
     * Slot three shows the second option after a vehicle type, or the note when it is the first
     * free slot.
     */
    @BindView(R.id.third_vehicle_option_layout_container)
    RelativeLayout thirdVehicleOptionLayout;
    @BindView(R.id.third_vehicle_option_image)
    ImageView thirdVehicleOptionImage;
    @BindView(R.id.third_vehicle_option_type_name_text_view)
    TextView thirdVehicleOptionTextView;

    /**
     * Slot four is used only by the note, when a vehicle type and two options fill the first three
     * slots.
     */
    @BindView(R.id.fourth_vehicle_option_layout_container)
    RelativeLayout fourthVehicleOptionLayout;
    @BindView(R.id.fourth_vehicle_option_image)
    ImageView fourthVehicleOptionImage;
    @BindView(R.id.fourth_vehicle_option_type_name_text_view)
    TextView fourthVehicleOptionTextView;

    /**
     * Its action bar view model is given to the presenter, which uses it to show loading and to
     * add the cancel action.
     */
    @BindView(R.id.top_action_bar_view)
    TopActionBarView topActionBarView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.view_booking_details);
        // Must follow setContentView, because the views are looked up in that layout, and must
        // come before the presenter is built, because topActionBarView is read there.
        ButterKnife.bind(this);
        viewModel = new BookingDetailsViewModel();
        presenter = new FutureBookingDetailPresenter((Application) getApplication(), this, viewModel, topActionBarView.getActionBarViewModel());

        Timber.d("Booking Detail Activity...");

        bindViews();

        // The reference arrives under the same extra key that the presenter uses when it opens the
        // cancel screen.
        presenter.getBookingById(getIntent().getStringExtra("booking.reference"));

        presenter.registerEventBus(true);
        // The slots are filled from the booking the view model holds at this point (a stored
        // booking found synchronously), and again for each booking set later, from the network
        // fetch or an update event.
        setupVehicleOptionsLayout();
        ViewModelBinder.watch(viewModel, "Booking", booking -> setupVehicleOptionsLayout());
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Stops update events before the activity is torn down, so the presenter no longer writes
        // into the view model of a destroyed screen.
        presenter.registerEventBus(false);
        super.onDestroy();
    }

    /**
     * Each binding is one way from the view model to a view: it names a view id, a view property,
     * a path under the view model and, for most bindings, a converter. Bindings on the plain
     * "Booking" path run their converter again each time a whole booking is set.
     */
    private void bindViews() {
        // One location path feeds two views: the street converter fills this view and the suburb
        // converter fills the next one.
        UiBinder.bind(this, R.id.pickup_street_address, "Text", viewModel, "Booking.PickupLocation", BindingMode.ONE_WAY, new AddressStreetValueConverter());
        UiBinder.bind(this, R.id.pickup_suburb_text_view, "Text", viewModel, "Booking.PickupLocation", BindingMode.ONE_WAY, new AddressSuburbValueConverter());

        UiBinder.bind(this, R.id.destination_street_address, "Text", viewModel, "Booking.DestinationLocation", BindingMode.ONE_WAY, new AddressStreetValueConverter());
        UiBinder.bind(this, R.id.destination_suburb_text_view, "Text", viewModel, "Booking.DestinationLocation", BindingMode.ONE_WAY, new AddressSuburbValueConverter());

        // The flight row's visibility follows the arrival flight through BoolConverter, and the
        // row's text is that flight's number.
        UiBinder.bind(this, R.id.flight_container, "Visibility", viewModel, "Booking.ArrivalFlight", BindingMode.ONE_WAY, BoolConverter.get());
        UiBinder.bind(this, R.id.flight, "Text", viewModel, "Booking.ArrivalFlight.FlightNumber", BindingMode.ONE_WAY);

        UiBinder.bind(this, R.id.booking_details_time, "Text", viewModel, "Booking", BindingMode.ONE_WAY, new BookingPickupTimeConverter());
        // not_accepted has two bindings. Its visibility comes from the status checked against
        // AWAITING_ALLOCATION and ABANDONED, and its text comes from
        // BookingDescriptionTextConverter, which has a string only for those same two statuses.
        UiBinder.bind(this, R.id.not_accepted, "Visibility", viewModel, "Booking.Status", BindingMode.ONE_WAY,
                new BookingStatusVisibilityConverter(BookingStatus.AWAITING_ALLOCATION, BookingStatus.ABANDONED));
        UiBinder.bind(this, R.id.not_accepted, "Text", viewModel, "Booking", BindingMode.ONE_WAY, new BookingDescriptionTextConverter());
        UiBinder.bind(this, R.id.accepted, "Visibility", viewModel, "Booking.Status", BindingMode.ONE_WAY,
                new BookingStatusVisibilityConverter(BookingStatus.ALLOCATED));
        // The template is resolved from the activity's resources at this point and stored in the
        // converter, so the static converter class needs no activity reference.
        UiBinder.bind(this, R.id.accepted_text, "Text", viewModel, "Booking", BindingMode.ONE_WAY,
                new AcceptedTextValueConverter(getString(R.string.bookingdetailsview_accepted_text_template)));
    }

    /**
     * With a null booking, nothing is changed. Otherwise, for example, type "MAXI", options A and
     * B and a note fill slots one to four as MAXI, A, B, Note. With type "ANY", option A only and
     * a note, slot one gets A and slot two gets Note.
     */
    private void setupVehicleOptionsLayout() {
        Booking booking = viewModel.getBooking();
        if (null != booking) {
            String vehicleType = booking.getVehicleType();
            List<VehicleOptionInfo> vehicleOptionTypes = booking.getVehicleOptionTypes();

            boolean hasAdditionalInfo = null != booking.getAdditionalInfo();
            // "ANY", in any letter case, counts as having no vehicle type, both here and in the
            // branch below.
            boolean hasVehicleType = null != vehicleType && !vehicleType.equalsIgnoreCase("ANY");
            boolean hasOptions = null != vehicleOptionTypes && vehicleOptionTypes.size() != 0;

            if (!hasAdditionalInfo && !hasVehicleType && !hasOptions) {
                vehicleOptionLayout.setVisibility(View.GONE);
            } else {
                vehicleOptionLayout.setVisibility(View.VISIBLE);
                if (null != vehicleType && !vehicleType.equalsIgnoreCase("ANY")) {
                    setImageAndTextForAttribute(getImageResourceByTypeName(vehicleType), vehicleType,
                            firstVehicleOptionImage, firstVehicleOptionTextView, firstVehicleOptionLayout, vehicleType);
                    // Passing true moves the options and the note one slot to the right, to make
                    // room for the vehicle type in slot one.
                    setupVehicleAttributeWithVehicleTypePreselected(true);
                    setupNoteAttributeLayoutWithVehicleTypePreselected(true);
                } else {
                    setupVehicleAttributeWithVehicleTypePreselected(false);
                    setupNoteAttributeLayoutWithVehicleTypePreselected(false);
                }
            }
        }
    }

    /**
     * Shows at most the first two options; any further options are not displayed. Without a
     * preselected type, the options go into slots one and two; with one, they go into slots two
     * and three.
     */
    private void setupVehicleAttributeWithVehicleTypePreselected(boolean preselected) {
        Booking booking = viewModel.getBooking();
        if (booking != null) {
            List<VehicleOptionInfo> vehicleOptionTypes = booking.getVehicleOptionTypes();
            if (null != vehicleOptionTypes && vehicleOptionTypes.size() > 0) {
                int optionSize = booking.getVehicleOptionTypes().size();
                if (!preselected) {
                    if (optionSize > 0) {
                        VehicleOptionInfo option = booking.getVehicleOptionTypes().get(0);
                        // The option's name is used as the label, while its type picks the image
                        // and decides whether the child seat label is used.
                        setImageAndTextForAttribute(getImageResourceByTypeName(option.getOptionType()), option.getName(),
                                firstVehicleOptionImage, firstVehicleOptionTextView, firstVehicleOptionLayout, option.getOptionType());

                        if (optionSize > 1) {
                            option = booking.getVehicleOptionTypes().get(1);
                            setImageAndTextForAttribute(getImageResourceByTypeName(option.getOptionType()), option.getName(),
                                    secondVehicleOptionImage, secondVehicleOptionTextView, secondVehicleOptionLayout, option.getOptionType());
                        }
                    }
                } else {
                    if (optionSize > 0) {
                        VehicleOptionInfo option = booking.getVehicleOptionTypes().get(0);
                        setImageAndTextForAttribute(getImageResourceByTypeName(option.getOptionType()), option.getName(),
                                secondVehicleOptionImage, secondVehicleOptionTextView, secondVehicleOptionLayout, option.getOptionType());
                        if (optionSize > 1) {
                            option = booking.getVehicleOptionTypes().get(1);
                            setImageAndTextForAttribute(getImageResourceByTypeName(option.getOptionType()), option.getName(),
                                    thirdVehicleOptionImage, thirdVehicleOptionTextView, thirdVehicleOptionLayout, option.getOptionType());
                        }
                    }
                }
            }
        }
    }

    /**
     * Places the note marker only when the booking has additional info. The slot number is one,
     * plus one when there is a vehicle type, plus the option count capped at two. For example, a
     * type with two options gives 1+1+2, the fourth slot.
     */
    private void setupNoteAttributeLayoutWithVehicleTypePreselected(boolean hasVehicleType) {
        Booking booking = viewModel.getBooking();
        if (null != booking) {
            String note = booking.getAdditionalInfo();
            if (null != note) {
                List<VehicleOptionInfo> vehicleOptionTypes = booking.getVehicleOptionTypes();
                int typeSize = 0;
                if (null != vehicleOptionTypes) {
                    // The cap of two matches the two option slots filled above, so the note never
                    // lands beyond the fourth slot.
                    typeSize = Math.min(vehicleOptionTypes.size(), 2);
                }
                // The note takes the first slot left free by the vehicle type and options
                if (!hasVehicleType && typeSize == 0) {
                    // No vehicle type is passed, so the label goes through capitalizeFully and
                    // stays "Note".
                    setImageAndTextForAttribute(R.drawable.vehicle_option_note, "Note", firstVehicleOptionImage, firstVehicleOptionTextView, firstVehicleOptionLayout, null);
                } else if (hasVehicleType && typeSize == 0 || !hasVehicleType && typeSize == 1) {
                    setImageAndTextForAttribute(R.drawable.vehicle_option_note, "Note", secondVehicleOptionImage, secondVehicleOptionTextView, secondVehicleOptionLayout, null);
                } else if (hasVehicleType && typeSize == 1 || !hasVehicleType && typeSize == 2) {
                    setImageAndTextForAttribute(R.drawable.vehicle_option_note, "Note", thirdVehicleOptionImage, thirdVehicleOptionTextView, thirdVehicleOptionLayout, null);
                } else {
                    setImageAndTextForAttribute(R.drawable.vehicle_option_note, "Note", fourthVehicleOptionImage, fourthVehicleOptionTextView, fourthVehicleOptionLayout, null);
                }
            }
        }
    }

    /**
     * Compares the name, ignoring letter case, with the MAXI, WAGON, CARSEAT and SILVER constant
     * names; for example "maxi" gives the maxi drawable. Any other name returns 0.
     */
    @DrawableRes
    private int getImageResourceByTypeName(@NotNull String vehicleTypeName) {
        int drawableId = 0;
        if (vehicleTypeName.equalsIgnoreCase(VehicleAttributeType.MAXI.name())) {
            drawableId = R.drawable.vehicle_option_maxi;
        } else if (vehicleTypeName.equalsIgnoreCase(VehicleAttributeType.WAGON.name())) {
            drawableId = R.drawable.vehicle_option_wagon;
        } else if (vehicleTypeName.equalsIgnoreCase(VehicleAttributeType.CARSEAT.name())) {
            drawableId = R.drawable.vehicle_option_car_seat;
        } else if (vehicleTypeName.equalsIgnoreCase(VehicleAttributeType.SILVER.name())) {
            drawableId = R.drawable.vehicle_option_silver;
        }

        return drawableId;
    }

    /**
     * Makes the slot visible and sets its image and label. Only the caller decides which slot is
     * used, so a later call for the same slot overwrites it.
     */
    private void setImageAndTextForAttribute(@DrawableRes int drawableId, @NotNull String attributeName,
                                             @NotNull ImageView imageView, @NotNull TextView textView, @NotNull RelativeLayout layout,
                                             String vehicleType) {
        String name;
        if (null != vehicleType && vehicleType.equalsIgnoreCase(VehicleAttributeType.CARSEAT.name())) {//We want to show CHILD SEAT as 'Child' and 'Seat' on two lines
            name = "Child\nseat";
        } else {
            // capitalizeFully lowercases each word and then capitalizes its first letter; for
            // example "STATION WAGON" becomes "Station Wagon".
            name = WordUtils.capitalizeFully(attributeName);
        }

        layout.setVisibility(View.VISIBLE);
        imageView.setImageResource(drawableId);
        textView.setText(name);
    }

    /**
     * Static because it needs nothing from the activity; formatting the time is left to
     * formatBookingTime.
     */
    private static class BookingPickupTimeConverter extends ValueConverter {
        @Override
        public Object convertToTarget(Object value, Class<?> valueType) {
            Booking bookingState = Cast.as(value, Booking.class);
            return BookingExtensionsKt.formatBookingTime(bookingState);
        }
    }

    /**
     * An inner class, unlike the other converters, because it reads strings through the activity's
     * getString.
     */
    private class BookingDescriptionTextConverter extends ValueConverter {
        @Override
        public Object convertToTarget(Object value, Class<?> valueType) {
            Booking bookingState = Cast.as(value, Booking.class);

            if (bookingState != null && bookingState.getStatus() == BookingStatus.AWAITING_ALLOCATION)
                return getString(R.string.bookingdetailsview_not_yet_accepted);

            if (bookingState != null && bookingState.getStatus() == BookingStatus.ABANDONED)
                return getString(R.string.finding_cab_view_find_another_driver);

            // For all other cases, don't show any text.
            return null;
        }
    }

    /**
     * Builds the text for the accepted state from the template passed in from bindViews.
     */
    private static class AcceptedTextValueConverter extends ValueConverter {

        @NonNull
        private final String format;

        private AcceptedTextValueConverter(@NonNull String format) {
            this.format = format;
        }

        @Override
        public Object convertToTarget(Object sourceValue, Class<?> valueType) {
            Booking booking = Cast.as(sourceValue, Booking.class);

            // The plate stays empty when the booking has no driver yet.
            String regPlate = "";
            if (booking != null && booking.getDriver() != null) {
                regPlate = booking.getDriver().getVehiclePlate();
            }

            // Text is produced only for an ALLOCATED booking whose cancellation penalty has both a
            // deadline and an amount; in every other case the result is null.
            if (booking != null && booking.getStatus() == BookingStatus.ALLOCATED
                    && booking.getCancellationPenalty() != null && booking.getCancellationPenalty().getBefore() != null
                    && booking.getCancellationPenalty().getPenaltyAmount() != null) {
                final DateTime cancellationPenaltyTime = booking.getCancellationPenalty().getBefore();
                final String formattedCancellationTime = DateTimeHelper.formatTime(cancellationPenaltyTime) +
                        " on " + DateTimeHelper.toStandardDateWithSeparator(cancellationPenaltyTime);
                // Adds a dollar sign in front of the amount; for example, an amount of 15 becomes
                // "$15".
                final String formattedCancellationPenalty = String.format("$%s", booking.getCancellationPenalty().getPenaltyAmount());

                // The template receives the plate, the deadline text (time, then " on ", then
                // date) and the penalty, in that order.
                return String.format(format, regPlate, formattedCancellationTime, formattedCancellationPenalty);
            }

            return null;
        }
    }
}
