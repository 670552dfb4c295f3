package com.zalrimex.passenger.screenactivity.locationentry;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import com.zalrimex.passenger.Accounts;
import com.zalrimex.passenger.Host;
import com.zalrimex.passenger.R;
import com.zalrimex.passenger.screenactivity.mainbooking.BookingSteps;
import com.zalrimex.passenger.screenactivity.mainbooking.MainBookingActivity;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LocationEntryTest {

    @Rule
    public final TestRule sydney = BookingSteps.deviceInSydney();

    /**
     * Job 16: a pickup search lists the landmarks and places whose name matches, but no
     * suburb-only place, and its attribution row selects nothing; a place at the airport (in no
     * terminal) lists the airport's terminals, and the terminal tapped becomes the pickup, with
     * the flight button.
     */
    @Test
    public void anAirportPickupIsChosenByItsTerminal() throws Exception {
        MainBookingActivity booking = BookingSteps.open(BookingSteps.joinWithCard());
        BookingSteps.tap(booking, R.id.fromButton);
        Activity entry = Host.next();
        ListView list = entry.findViewById(R.id.result_list);
        Accounts.type(entry, R.id.searchQuery, "sydney");
        Host.idleUntil(() -> String.join("|", BookingSteps.rows(list)).contains("Sydney Opera House"), 10_000);
        List<String> rows = BookingSteps.rows(list);
        assertTrue(rows.toString(), rows.toString().contains("Sydney Airport"));
        assertFalse(rows.toString(), rows.stream().anyMatch(row -> row.startsWith("Sydney\n")));
        // The last row, the attribution image, selects nothing.
        list.performItemClick(null, list.getCount() - 1, 0);
        assertFalse(entry.isFinishing());

        BookingSteps.choose(entry, "airport taxi", "Sydney Airport Taxi Rank");
        Host.idleUntil(() -> BookingSteps.rows(list).size() == 3, 10_000);
        assertTrue(BookingSteps.rows(list).toString(), BookingSteps.rows(list).get(0).startsWith("Sydney Airport T1 International\n"));
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Host.idleUntil(entry::isFinishing, 10_000);
        Host.backWithResult();
        assertTrue(Host.describe(booking), Host.describe(booking).contains("Arrivals Court"));
        assertTrue(booking.findViewById(R.id.flightButton).isShown());
    }
}
