package com.zalrimex.passenger;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.security.SecureRandom;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.robolectric.RuntimeEnvironment;

/** Signs passengers in through the program's own screens, against the stand-in servers. */
public final class Accounts {

    private static final SecureRandom RANDOM = new SecureRandom();

    private Accounts() {
    }

    /** A mobile number no passenger has yet. */
    public static String newMobileNumber() {
        return String.format("04%08d", RANDOM.nextInt(100_000_000));
    }

    /** The last verification code the server sent to the number. */
    public static String smsCode(String mobileNumber) throws Exception {
        try (Response response = new OkHttpClient().newCall(new Request.Builder()
                .url("http://127.0.0.1:8990/control/sms").build()).execute()) {
            String code = null;
            for (JsonElement sms : JsonParser.parseString(response.body().string()).getAsJsonObject().getAsJsonArray("data")) {
                if (sms.getAsJsonObject().get("mobileNumber").getAsString().equals(mobileNumber)) {
                    code = sms.getAsJsonObject().get("code").getAsString();
                }
            }
            return code;
        }
    }

    /** Types the text into the screen's field. */
    public static void type(Activity screen, int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
    }

    /** Taps the screen's view. */
    public static void tap(Activity screen, int view) {
        screen.findViewById(view).performClick();
        Host.idle();
    }

    /**
     * Launches the program, joins as a new passenger with the number (Join, name, number, Next,
     * the code sent, Verify) and returns the screen the program reaches: Landing.
     */
    public static Activity join(String mobileNumber) throws Exception {
        tap(Host.launch(), R.id.join_button);
        Activity register = Host.next();
        type(register, R.id.name_field, "Pat Passenger");
        type(register, R.id.mobile_number_field, mobileNumber);
        tap(register, R.id.top_action_bar_primary_action);
        View code = register.findViewById(R.id.verification_code_field);
        Host.idleUntil(code::isShown, 10_000);
        type(register, R.id.verification_code_field, smsCode(mobileNumber));
        tap(register, R.id.top_action_bar_primary_action);
        Host.idleUntil(register::isFinishing, 10_000);
        Host.back();
        return next();
    }

    /** Waits for the program to ask for another screen and starts it (null when it asks for none). */
    public static Activity next() throws Exception {
        Host.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 10_000);
        return Host.next();
    }

    /** Joins as a new passenger; see join(String). */
    public static Activity join() throws Exception {
        return join(newMobileNumber());
    }
}
