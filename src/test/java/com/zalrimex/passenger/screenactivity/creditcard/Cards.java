package com.zalrimex.passenger.screenactivity.creditcard;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.zalrimex.passenger.Accounts;
import com.zalrimex.passenger.Host;
import com.zalrimex.passenger.R;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.robolectric.RuntimeEnvironment;

/** A new passenger's card form, reached from the welcome screen, and what the server debited. */
final class Cards {

    /** A number that passes the Luhn check (a Visa test number). */
    static final String VISA = "4111111111111111";

    private Cards() {
    }

    /** Joins, picks the personal profile and taps "add a card" on the welcome screen. */
    static AddCreditCardView openAddCard() throws Exception {
        Accounts.join();
        Host.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 10_000);
        Accounts.tap(Host.next(), R.id.personal_profile_button);
        Activity welcome = Host.next();
        Accounts.tap(welcome, R.id.add_credit_card);
        return find(welcome.findViewById(R.id.root_layout), AddCreditCardView.class);
    }

    /** The front-most view of the type under root, or null. */
    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root) && root.isShown()) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static void type(View screen, int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
        Host.idle();
    }

    static void tap(View screen, int view) {
        screen.findViewById(view).performClick();
        Host.idle();
    }

    /** Types a whole card: number, MM, YY, CVV, receipt email, nickname. */
    static void fill(View form, String number, String month, String year, String cvv, String email, String nickname) {
        type(form, R.id.number_field, number);
        type(form, R.id.mm_field, month);
        type(form, R.id.yy_field, year);
        type(form, R.id.cvv_field, cvv);
        type(form, R.id.email_address_field, email);
        type(form, R.id.nickname_field, nickname);
    }

    /** Whether the form's Save (its action bar's primary action) can be tapped. */
    static boolean canSave(View form) {
        return form.findViewById(R.id.top_action_bar_primary_action).isEnabled();
    }

    /** Adds a valid Visa card and waits for the micro-debit view the server's answer opens. */
    static View addCard(AddCreditCardView form) throws InterruptedException {
        fill(form, VISA, "07", "30", "123", "pat@example.com", "Personal");
        tap(form, R.id.top_action_bar_primary_action);
        Host.idleUntil(() -> form.findViewById(R.id.verifyEditText) != null, 10_000);
        return form.findViewById(R.id.verifyEditText);
    }

    /** The last amount the server debited from the passenger's card to verify it, e.g. "0.42". */
    static String microDebit(String passengerReference) throws Exception {
        try (Response response = new OkHttpClient().newCall(new Request.Builder()
                .url("http://127.0.0.1:8990/control/microDebits").build()).execute()) {
            String amount = null;
            for (JsonElement debit : JsonParser.parseString(response.body().string()).getAsJsonObject().getAsJsonArray("data")) {
                if (debit.getAsJsonObject().get("passengerReference").getAsString().equals(passengerReference)) {
                    amount = debit.getAsJsonObject().get("amount").getAsString();
                }
            }
            return amount;
        }
    }
}
