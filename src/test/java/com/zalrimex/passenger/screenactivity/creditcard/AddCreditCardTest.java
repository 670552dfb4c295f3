/*
 * Exercises the add-card form that a new passenger reaches from the welcome screen, using the
 * Cards helpers to type into fields and to read whether Save is enabled. The tests cover four
 * cases: a saved card locking its number and nickname once the micro-debit view appears, the
 * validity of each field Save waits for, a server refusal leaving the form editable, and a card
 * picked for an employer carrying the locked business email and company link.
 */
package com.zalrimex.passenger.screenactivity.creditcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.zalrimex.passenger.Accounts;
import com.zalrimex.passenger.Host;
import com.zalrimex.passenger.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 11: a new passenger adds a payment card from the welcome screen. */
@RunWith(RobolectricTestRunner.class)
public class AddCreditCardTest {

    /**
     * The cast to TextView also covers the form's EditText fields, since EditText extends
     * TextView.
     */
    private static String text(AddCreditCardView form, int field) {
        return ((TextView) form.findViewById(field)).getText().toString();
    }

    @Test
    public void aValidCardIsSavedAndItsDetailsLocked() throws Exception {
        AddCreditCardView form = Cards.openAddCard();
        assertFalse(Cards.canSave(form));
        Cards.type(form, R.id.number_field, Cards.VISA);
        // The typed number is shown grouped in fours: "4111111111111111" reads "4111 1111 1111
        // 1111".
        assertEquals("4111 1111 1111 1111", text(form, R.id.number_field));

        // The activity's description becomes the failure message if the verify field never
        // appears.
        assertNotNull(Host.describe((Activity) form.getContext()), Cards.addCard(form));
        // Cards.microDebit returns null when the server lists no debit for this card, so non-null
        // means a debit was recorded.
        assertNotNull(Cards.microDebit(form));
        assertFalse(form.findViewById(R.id.number_field).isEnabled());
        assertFalse(form.findViewById(R.id.nickname_field).isEnabled());
    }

    /** Save waits for a Luhn-valid number, a future expiry, a CVV of the card's length, an email and a nickname. */
    @Test
    public void saveWaitsForEveryFieldToBeValid() throws Exception {
        AddCreditCardView form = Cards.openAddCard();
        // This is the errored foreground colour, compared later with the number field's text
        // colour once the number fails.
        int errored = form.getResources().getColor(R.color.field_errored_foreground);
        Cards.fill(form, Cards.VISA, "07", "30", "123", "pat@example.com", "Personal");
        assertTrue(Cards.canSave(form));

        // Changing the last digit from 1 to 2 breaks the Luhn check, so Save turns off and the
        // field shows the errored colour.
        Cards.type(form, R.id.number_field, "4111111111111112");
        assertFalse(Cards.canSave(form));
        assertEquals(errored, ((EditText) form.findViewById(R.id.number_field)).getCurrentTextColor());
        Cards.type(form, R.id.number_field, Cards.VISA);
        // Month 13 does not exist, so Save stays off until a real month is typed back.
        Cards.type(form, R.id.mm_field, "13");
        assertFalse(Cards.canSave(form));
        Cards.type(form, R.id.mm_field, "07");
        // A YY of 20 is refused here, while 30 is accepted.
        Cards.type(form, R.id.yy_field, "20");
        assertFalse(Cards.canSave(form));
        Cards.type(form, R.id.yy_field, "30");
        // An email whose domain lacks a dot is refused.
        Cards.type(form, R.id.email_address_field, "pat@example");
        assertFalse(Cards.canSave(form));
        Cards.type(form, R.id.email_address_field, "pat@example.com");
        Cards.type(form, R.id.nickname_field, "");
        assertFalse(Cards.canSave(form));
        Cards.type(form, R.id.nickname_field, "Personal");

        // The CVV "123" from before is still in the field, so the 15-digit Amex number keeps Save
        // off until four digits are typed.
        Cards.type(form, R.id.number_field, "378282246310005");
        assertFalse("an Amex number wants a 4-digit CVV", Cards.canSave(form));
        Cards.type(form, R.id.cvv_field, "1234");
        assertTrue(Cards.canSave(form));
    }

    /** A number the server refuses (Luhn-valid but only 12 digits) leaves the form open and Save on. */
    @Test
    public void aCardTheServerRefusesCanBeCorrected() throws Exception {
        AddCreditCardView form = Cards.openAddCard();
        // The number passes the form's own checks, so Save is on, but the server refuses it.
        Cards.fill(form, "424242424242", "07", "30", "123", "pat@example.com", "Personal");
        assertTrue(Cards.canSave(form));
        Cards.tap(form, R.id.top_action_bar_primary_action);
        // Save coming back on shows the refusal was handled. The number must still be editable,
        // with no verify view opened.
        assertTrue(Host.idleUntil(() -> Cards.canSave(form), 10_000));
        assertTrue(form.findViewById(R.id.number_field).isEnabled());
        assertNull(form.findViewById(R.id.verifyEditText));
    }

    /** A passenger linked to a business picks the employer: its email is locked and the card is linked to it. */
    @Test
    public void aCardForAnEmployerIsLinkedToItsBusiness() throws Exception {
        Accounts.join();
        // Joining starts the profile screen asynchronously, so the test waits until a started
        // activity is queued before taking it.
        Host.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 10_000);
        Activity profiles = Host.next();
        Accounts.tap(profiles, R.id.business_profile_button);
        Accounts.type(profiles, R.id.business_email_address_field, "pat@acme.example");
        Accounts.tap(profiles, R.id.top_action_bar_primary_action);
        Host.idleUntil(profiles::isFinishing, 10_000);
        Activity welcome = Host.next();
        Accounts.tap(welcome, R.id.add_credit_card);

        // Cards.find returns the front-most shown view of this type under the root layout.
        ExpenseManagementPreSelectionView employers = Cards.find(welcome.findViewById(R.id.root_layout), ExpenseManagementPreSelectionView.class);
        assertTrue(Host.describe(welcome), Host.describe(welcome).contains("Acme Logistics Pty Ltd"));
        TextView acme = null;
        android.view.ViewGroup list = employers.findViewById(R.id.expense_management_employer_list);
        // The last row whose text equals the company name is kept.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i)).getText().toString().equals("Acme Logistics Pty Ltd")) {
                acme = (TextView) list.getChildAt(i);
            }
        }
        acme.performClick();
        Host.idle();
        AddCreditCardView form = Cards.find(welcome.findViewById(R.id.root_layout), AddCreditCardView.class);
        // The email comes from the business profile entered earlier and is locked against editing.
        assertEquals("pat@acme.example", text(form, R.id.email_address_field));
        assertFalse(form.findViewById(R.id.email_address_field).isEnabled());

        Cards.type(form, R.id.number_field, Cards.VISA);
        Cards.type(form, R.id.mm_field, "07");
        Cards.type(form, R.id.yy_field, "30");
        Cards.type(form, R.id.cvv_field, "123");
        Cards.type(form, R.id.nickname_field, "Acme");
        Cards.tap(form, R.id.top_action_bar_primary_action);
        // The linked-business view appears only after the server accepts the card, hence the wait
        // of up to 10 seconds.
        assertTrue(Host.idleUntil(() -> form.findViewById(R.id.business_linked_view).isShown(), 10_000));
        assertEquals("Acme Logistics Pty Ltd", text(form, R.id.item_business_link_company_name));
    }
}
