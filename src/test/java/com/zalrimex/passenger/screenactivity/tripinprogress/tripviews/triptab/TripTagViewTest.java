package com.zalrimex.passenger.screenactivity.tripinprogress.tripviews.triptab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.zalrimex.passenger.R;
import com.zalrimex.passenger.actionbar.MenuAction;
import com.zalrimex.passenger.model.TripReason;
import com.zalrimex.passenger.screenactivity.basicview.BaseTransitionView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Job 26: Save is offered for any non-empty reason (whitespace counts) and sends the typed reason. */
@RunWith(RobolectricTestRunner.class)
public class TripTagViewTest {

    @Test
    public void saveNeedsANonEmptyReasonAndSendsIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TripTagView view = new TripTagView(activity, BaseTransitionView.TransitionAnimation.ENTER_FROM_BOTTOM_EXIST_TO_BOTTOM);
        List<TripReason> sent = new ArrayList<>();
        view.setTripCallback(sent::add);
        MenuAction save = view.topActionBarView.getActionBarViewModel().getPrimaryAction();
        assertFalse(save.getEnabled());

        view.reasonEditText.setText(" ");
        assertTrue(save.getEnabled());
        view.reasonEditText.setText("");
        assertFalse(save.getEnabled());

        view.reasonEditText.setText("Client meeting");
        view.findViewById(R.id.top_action_bar_primary_action).performClick();
        assertEquals(1, sent.size());
        assertEquals("Client meeting", sent.get(0).getTripReason());
    }
}
