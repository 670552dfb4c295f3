package com.zalrimex.passenger.screenactivity.bookingcomplete;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.gson.Gson;
import com.zalrimex.passenger.R;
import com.zalrimex.passenger.actionbar.MenuAction;
import com.zalrimex.passenger.model.Feedback;
import com.zalrimex.passenger.screenactivity.basicview.BaseTransitionView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Job 27: Save is offered only once feedback is typed, and sends that text. */
@RunWith(RobolectricTestRunner.class)
public class ReportDriverViewTest {

    @Test
    public void saveNeedsTextAndSendsIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ReportDriverView view = new ReportDriverView(activity, BaseTransitionView.TransitionAnimation.ENTER_FROM_BOTTOM_EXIST_TO_BOTTOM);
        List<Feedback> sent = new ArrayList<>();
        view.setReportDriverCallback(sent::add);
        MenuAction save = view.topActionBarView.getActionBarViewModel().getPrimaryAction();
        assertFalse(save.getEnabled());

        view.feedback.setText("Drove too fast");
        assertTrue(save.getEnabled());

        view.findViewById(R.id.top_action_bar_primary_action).performClick();
        assertEquals(1, sent.size());
        assertEquals("{\"feedback\":{\"comments\":\"Drove too fast\"}}", new Gson().toJson(sent.get(0)));
    }
}
