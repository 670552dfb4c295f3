package com.zalrimex.passenger.screenactivity.setting.subviews;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;
import com.zalrimex.passenger.R;
import com.zalrimex.passenger.model.ReferralDetail;
import com.zalrimex.passenger.screenactivity.basicview.BaseTransitionView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 38: the fetched referral code and description are shown, and the SMS share carries the message. */
@RunWith(RobolectricTestRunner.class)
public class ReferFriendViewTest {

    @Test
    public void showsTheReferralAndSharesItsMessageBySms() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ReferFriendView view = new ReferFriendView(activity, BaseTransitionView.TransitionAnimation.ENTER_FROM_RIGHT_EXIST_TO_RIGHT, new Bus(ThreadEnforcer.ANY));
        ReferralDetail detail = new ReferralDetail();
        detail.setCode("RIDE42");
        detail.setDescription("Give a friend their first ride");
        detail.setMessage("Ride with me http://example.test/r/RIDE42");

        view.mapToViewModel(detail);
        assertEquals("RIDE42", ((TextView) view.findViewById(R.id.referral_code)).getText().toString());
        assertEquals("Give a friend their first ride", ((TextView) view.findViewById(R.id.referral_code_description)).getText().toString());

        view.findViewById(R.id.sms_button).performClick();
        Intent sms = shadowOf(activity).getNextStartedActivity();
        assertEquals("sms:", sms.getDataString());
        assertEquals("Ride with me http://example.test/r/RIDE42", sms.getStringExtra("sms_body"));
    }
}
