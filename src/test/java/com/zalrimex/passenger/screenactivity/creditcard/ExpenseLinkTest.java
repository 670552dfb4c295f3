/*
 * Checks that a card that has just been added and verified can be linked to three
 * expense-management providers and a business, and unlinked from each, all on the add-card form.
 * Both tests start from verifiedCard, because the link controls are used only once the card has
 * been added and verified. The shows helper waits for a result that arrives later, and text reads
 * what a field or label displays. The first test links and then unlinks everything. The second
 * checks that a blank, malformed or unknown entry links nothing, and that an unlink the user
 * cancels keeps the link.
 */
package com.zalrimex.passenger.screenactivity.creditcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.zalrimex.passenger.Host;
import com.zalrimex.passenger.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 13: a card just added and verified is linked to, and unlinked from, expense management and a business. */
@RunWith(RobolectricTestRunner.class)
public class ExpenseLinkTest {

    /**
     * The calls must run in this order: open the form, add the card, then verify it, since each
     * step needs the one before it.
     */
    private static AddCreditCardView verifiedCard() throws Exception {
        AddCreditCardView form = Cards.openAddCard();
        Cards.addCard(form);
        Cards.verify(form);
        return form;
    }

    /**
     * Returns false rather than failing when the view is not shown within 10 000 ms, so every
     * caller wraps it in an assertion.
     */
    private static boolean shows(View form, int view) throws InterruptedException {
        return Host.idleUntil(() -> form.findViewById(view).isShown(), 10_000);
    }

    /**
     * Casts to TextView, so it throws ClassCastException if the id points to any other kind of
     * view.
     */
    private static String text(View form, int view) {
        return ((TextView) form.findViewById(view)).getText().toString();
    }

    @Test
    public void eachProviderAndABusinessAreLinkedAndUnlinked() throws Exception {
        AddCreditCardView form = verifiedCard();

        // The first provider links with a single tap and needs no entry.
        Cards.tap(form, R.id.item_concur_link_button);
        assertTrue(shows(form, R.id.concur_linked_view));

        // The second provider links only after an email address is typed and submitted, and the
        // linked view then shows that address.
        Cards.tap(form, R.id.fraedom_not_linked_view);
        Cards.type(form, R.id.fraedom_email_address_field, "pat@fraedom.example");
        Cards.tap(form, R.id.item_fraedom_email_submit_button);
        assertTrue(shows(form, R.id.fraedom_linked_view));
        assertEquals("pat@fraedom.example", text(form, R.id.item_fraedom_linked_email_address_text_view));

        // The third provider's field is already filled with the card's receipt email, so it is
        // submitted without typing anything.
        Cards.tap(form, R.id.chrome_river_not_linked_view);
        assertEquals("the receipt email is offered", "pat@example.com", text(form, R.id.item_enter_chrome_river_link_email_address_field));
        Cards.tap(form, R.id.item_enter_chrome_river_link_email_submit_button);
        assertTrue(shows(form, R.id.chrome_river_linked_view));

        // A business links by a code, and the linked view shows the company name the server
        // returns for it.
        Cards.tap(form, R.id.business_not_linked_view);
        Cards.type(form, R.id.item_business_link_code_field, "ACME01");
        Cards.tap(form, R.id.item_business_link_submit_button);
        assertTrue(shows(form, R.id.business_linked_view));
        assertEquals("Acme Logistics Pty Ltd", text(form, R.id.item_business_link_company_name));

        // Each unlink first asks for confirmation, so the not-linked view comes back only after
        // answer(true).
        Cards.tap(form, R.id.concur_linked_remove_link_button);
        Cards.answer(true);
        assertTrue(shows(form, R.id.concur_not_linked_view));
        Cards.tap(form, R.id.item_fraedom_unlink_button);
        Cards.answer(true);
        assertTrue(shows(form, R.id.fraedom_not_linked_view));
        Cards.tap(form, R.id.item_creditCard_detail_reimbursment_chrome_river_unlink_button);
        Cards.answer(true);
        assertTrue(shows(form, R.id.chrome_river_not_linked_view));
        Cards.tap(form, R.id.item_business_unlink_button);
        Cards.answer(true);
        assertTrue(shows(form, R.id.business_not_linked_view));
    }

    /**
     * A blank code or email closes its entry form without a request, a malformed email cannot be
     * submitted, Cancel keeps a link, and a code the server does not know links nothing.
     */
    @Test
    public void linksNeedAValidEntryAndUnlinksAConfirmation() throws Exception {
        AddCreditCardView form = verifiedCard();

        // A blank submit sends no request, so the not-linked view is checked right away without
        // waiting on the main thread.
        Cards.tap(form, R.id.business_not_linked_view);
        Cards.tap(form, R.id.item_business_link_submit_button);
        assertTrue(form.findViewById(R.id.business_not_linked_view).isShown());
        Cards.tap(form, R.id.fraedom_not_linked_view);
        Cards.tap(form, R.id.item_fraedom_email_submit_button);
        assertTrue(form.findViewById(R.id.fraedom_not_linked_view).isShown());

        Cards.tap(form, R.id.chrome_river_not_linked_view);
        // "pat@" has no domain, so the submit button stays disabled and the email cannot be sent.
        Cards.type(form, R.id.item_enter_chrome_river_link_email_address_field, "pat@");
        assertFalse(form.findViewById(R.id.item_enter_chrome_river_link_email_submit_button).isEnabled());

        Cards.tap(form, R.id.business_not_linked_view);
        Cards.type(form, R.id.item_business_link_code_field, "NOSUCHCODE");
        Cards.tap(form, R.id.item_business_link_submit_button);
        // The first provider's link button becoming enabled again marks the end of the rejected
        // business request; after that the business must still be unlinked.
        assertTrue(Host.idleUntil(() -> form.findViewById(R.id.item_concur_link_button).isEnabled(), 10_000));
        assertFalse(form.findViewById(R.id.business_linked_view).isShown());

        Cards.tap(form, R.id.item_concur_link_button);
        assertTrue(shows(form, R.id.concur_linked_view));
        Cards.tap(form, R.id.concur_linked_remove_link_button);
        // Cancel dismisses the dialog, and Host.idle runs any queued work so that an unlink, if
        // one had started, would have shown by now.
        Cards.answer(false);
        Host.idle();
        assertTrue(form.findViewById(R.id.concur_linked_view).isShown());
    }
}
