package com.zalrimex.passenger.screenactivity.creditcard;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.zalrimex.passenger.Accounts;
import com.zalrimex.passenger.Host;
import com.zalrimex.passenger.R;
import com.zalrimex.passenger.util.ui.MicroDebitVerifyView;

import java.time.Duration;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** A new passenger's card form, reached from the welcome screen, and what the server debited. */
public final class Cards {

    /** A number that passes the Luhn check (a Visa test number). */
    public static final String VISA = "4111111111111111";

    private Cards() {
    }

    /** Joins, picks the personal profile and taps "add a card" on the welcome screen. */
    public static AddCreditCardView openAddCard() throws Exception {
        Accounts.join();
        Host.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 10_000);
        Accounts.tap(Host.next(), R.id.personal_profile_button);
        Activity welcome = Host.next();
        Accounts.tap(welcome, R.id.add_credit_card);
        return find(welcome.findViewById(R.id.root_layout), AddCreditCardView.class);
    }

    /** The front-most view of the type under root, or null. */
    public static <T extends View> T find(View root, Class<T> type) {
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

    public static void type(View screen, int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
        Host.idle();
    }

    public static void tap(View screen, int view) {
        screen.findViewById(view).performClick();
        Host.idle();
    }

    /** Types a whole card: number, MM, YY, CVV, receipt email, nickname. */
    public static void fill(View form, String number, String month, String year, String cvv, String email, String nickname) {
        type(form, R.id.number_field, number);
        type(form, R.id.mm_field, month);
        type(form, R.id.yy_field, year);
        type(form, R.id.cvv_field, cvv);
        type(form, R.id.email_address_field, email);
        type(form, R.id.nickname_field, nickname);
    }

    /** Whether the form's Save (its action bar's primary action) can be tapped. */
    public static boolean canSave(View form) {
        return form.findViewById(R.id.top_action_bar_primary_action).isEnabled();
    }

    /** Adds a valid Visa card and waits for the micro-debit view the server's answer opens. */
    public static View addCard(AddCreditCardView form) throws InterruptedException {
        fill(form, VISA, "07", "30", "123", "pat@example.com", "Personal");
        tap(form, R.id.top_action_bar_primary_action);
        Host.idleUntil(() -> form.findViewById(R.id.verifyEditText) != null, 10_000);
        return form.findViewById(R.id.verifyEditText);
    }

    /** The last amount the server debited from the card the front verify view asks about, e.g. "0.42". */
    public static String microDebit(View screen) throws Exception {
        String card = find(screen, MicroDebitVerifyView.class).getViewModel().getCard().getPaymentMethodReference();
        try (Response response = new OkHttpClient().newCall(new Request.Builder()
                .url("http://127.0.0.1:8990/control/microDebits").build()).execute()) {
            String amount = null;
            for (JsonElement debit : JsonParser.parseString(response.body().string()).getAsJsonObject().getAsJsonArray("data")) {
                if (debit.getAsJsonObject().get("paymentMethodReference").getAsString().equals(card)) {
                    amount = debit.getAsJsonObject().get("amount").getAsString();
                }
            }
            return amount;
        }
    }

    /** Types the amount into the front verify view and taps Verify. */
    public static void verify(View screen, String amount) throws InterruptedException {
        MicroDebitVerifyView view = find(screen, MicroDebitVerifyView.class);
        type(view, R.id.verifyEditText, amount);
        // A person takes a moment between taps: the button lets one tap through per 400 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        tap(view, R.id.verifyButton);
        Host.idleUntil(() -> view.getParent() == null || view.findViewById(R.id.verifyButton).getVisibility() == View.VISIBLE, 10_000);
    }

    /** Verifies the card the front verify view asks about with the amount debited, until the view closes. */
    public static void verify(View screen) throws Exception {
        MicroDebitVerifyView view = find(screen, MicroDebitVerifyView.class);
        verify(screen, microDebit(screen));
        Host.idleUntil(() -> view.getParent() == null, 10_000);
    }

    /** Taps the button of the dialog on show: OK (true) or Cancel. */
    public static void answer(boolean ok) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(ok ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
        Host.idle();
    }
}
