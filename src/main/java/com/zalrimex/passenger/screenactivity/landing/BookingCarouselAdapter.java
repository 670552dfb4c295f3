/*
 * Feeds a horizontal booking carousel from a live, observable collection of bookings, with one
 * bubble per booking. The constructor registers a tracker that reads the collection, so any change
 * reloads the whole list through notifyDataSetChanged and registers again for the next change.
 * Each bubble is inflated at a fixed square size and bound to its booking by position. It shows
 * the pickup time as two lines of text and reveals an accepted marker only for allocated bookings.
 * A click on a bubble goes to the booking listener with the booking that bubble currently shows.
 */
package com.zalrimex.passenger.screenactivity.landing;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.atomicleopard.expressive.Cast;
import com.bindroid.trackable.Trackable;
import com.bindroid.trackable.TrackableCollection;
import com.bindroid.trackable.Tracker;
import com.bindroid.utils.Action;
import com.zalrimex.passenger.R;
import com.zalrimex.passenger.model.Booking;
import com.zalrimex.passenger.model.BookingStatus;
import com.zalrimex.passenger.model.BookingType;
import com.zalrimex.passenger.util.Ordinal;
import com.zalrimex.passenger.util.ui.PixelConverter;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.DateTimeFormatterBuilder;

public class BookingCarouselAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int BOOKING_VIEW_TYPE = 2;
    public static final int BOOK_BUTTON_VIEW_TYPE = 1;
    public static final int MAX_BOOKINGS = 2;
    private final TrackableCollection<Booking> bookings;
    private final Tracker tracker;
    private final OnBookButtonClickListener bookButtonClickListener;
    private final OnBookingClickListener bookingClickListener;

    /**
     * Touches the collection while Trackable.track runs, which is what registers the tracker
     * against it.
     */
    private final Action<Void> trackAction = new Action<Void>() {
        @Override
        public void invoke(Void aVoid) {
            bookings.track();
        }
    };

    public BookingCarouselAdapter(TrackableCollection<Booking> bookings, OnBookButtonClickListener bookButtonClickListener, OnBookingClickListener bookingClickListener) {
        this.bookings = bookings;
        this.bookButtonClickListener = bookButtonClickListener;
        this.bookingClickListener = bookingClickListener;

        // refresh on every change to the bookings and re-register for the next one
        this.tracker = new Tracker() {
            @Override
            public void update() {
                notifyDataSetChanged();
                Trackable.track(tracker, trackAction);
            }
        };

        // First registration; without it update would never be called and the list would not
        // follow changes.
        Trackable.track(tracker, trackAction);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        // The value 210 goes through PixelConverter.toPx, twice the 105 that the carousel's item
        // decoration uses as the bubble radius, so its centring offsets assume this size.
        int size = PixelConverter.toPx(context, 210);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(size, size);

        // Inflated without a parent, so the XML root's layout params are dropped and only the ones
        // set on the next line apply.
        View inflated = inflater.inflate(R.layout.view_booking_bubble, null);

        inflated.setLayoutParams(layoutParams);

        // viewType is ignored, so every holder created here is a BookingViewHolder.
        return new BookingViewHolder(inflated, bookingClickListener, context);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The null check leaves holders of any other class untouched.
        final BookingViewHolder bookingViewHolder = Cast.as(holder, BookingViewHolder.class);
        if(bookingViewHolder != null) {
            Booking booking = bookings.get(position);
            bookingViewHolder.booking = booking;
            bookingViewHolder.updateContentByBookingState();
            bookingViewHolder.pickupDateTimeTextView.setText(String.format("%s", formatPickupDateTime(booking.getRequestedPickupDateTime())));
        }
    }

    @Override
    public int getItemCount() {
        return bookings.size();
    }

    /**
     * Builds a new formatter on each call because the ordinal day and the am/pm marker are
     * computed from this dateTime and baked in as literals. Example: a pickup at 14:05 prints the
     * short day name, a space, the ordinal day from Ordinal.toOrdinal with a trailing space, and
     * the short month. A line break follows, then " at 2:05" and the lower-cased marker. Names and
     * the marker use the default locale.
     */
    private String formatPickupDateTime(DateTime dateTime) {
        DateTimeFormatter formatter = new DateTimeFormatterBuilder()
                .appendDayOfWeekShortText()
                .appendLiteral(" ")
                .appendLiteral(Ordinal.toOrdinal(dateTime.getDayOfMonth()) + " ")
                .appendMonthOfYearShortText()
                .appendLiteral('\n')
                .appendLiteral(" at ")
                .appendClockhourOfHalfday(1)
                .appendLiteral(':')
                .appendMinuteOfHour(2)
                .appendLiteral(DateTimeFormat.forPattern("a").print(dateTime).toLowerCase())
                .toFormatter();
        return formatter.print(dateTime);
    }

    @Override
    public int getItemViewType(int position) {
        // Always the booking type, matching onCreateViewHolder, so RecyclerView never asks this
        // adapter for a book-button holder.
        return BOOKING_VIEW_TYPE;
    }

    /**
     * Holder for a book-button cell in which only makeBookingView forwards clicks; onClick calls
     * the listener directly, so it must be non-null.
     */
    static class BookButtonViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.make_booking) View makeBookingView;
        @BindView(R.id.booking_limit_reached) View bookingLimitReachedView;

        private OnBookButtonClickListener listener;

        public BookButtonViewHolder(@NonNull View itemView, OnBookButtonClickListener onBookButtonClickListener) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            listener = onBookButtonClickListener;
            // Must follow ButterKnife.bind, which is what fills makeBookingView.
            makeBookingView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            listener.onBookButtonClicked();
        }
    }

    /**
     * booking is replaced on every bind, so onClick reports whichever booking the recycled holder
     * shows now; it stays null until the first bind.
     */
    static class BookingViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final OnBookingClickListener listener;

        Booking booking;
        Context context;


        @BindView(R.id.booking_accepted)
        LinearLayout accpetedLayout;

        @BindView(R.id.pickup_date_time)
        TextView pickupDateTimeTextView;


        public BookingViewHolder(@NonNull View itemView, OnBookingClickListener onBookingClickListener, Context context) {
            super(itemView);

            listener = onBookingClickListener;
            this.context = context;
            // The listener sits on the item view itself, so it does not depend on the binding
            // below.
            itemView.setOnClickListener(this);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void onClick(View v) {
            listener.onBookingClicked(booking);
        }

        /**
         * The accepted layout is shown only for BOOKING type with ALLOCATED status. In every other
         * case it is hidden.
         */
        void updateContentByBookingState()
        {
            // Reset first because holders are recycled; without it a bubble that showed an
            // allocated booking would keep its marker.
            accpetedLayout.setVisibility(View.INVISIBLE);
            if(booking.getBookingType() == BookingType.BOOKING)
            {
                if( booking.getStatus() == BookingStatus.ALLOCATED)
                {
                    accpetedLayout.setVisibility(View.VISIBLE);
                }
                else if( booking.getStatus() == BookingStatus.AWAITING_ALLOCATION || booking.getStatus() == BookingStatus.ABANDONED ){
                    accpetedLayout.setVisibility(View.INVISIBLE);
                }
            }
        }

    }

    /**
     * Callback for the book-button cell; LandingActivity passes one that does nothing.
     */
    public interface OnBookButtonClickListener {
        void onBookButtonClicked();
    }

    /**
     * Receives the booking of the clicked bubble.
     */
    public interface OnBookingClickListener {
        void onBookingClicked(Booking booking);
    }


}
