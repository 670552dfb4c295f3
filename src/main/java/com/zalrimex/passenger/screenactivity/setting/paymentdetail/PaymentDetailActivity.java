/*
 * Lists the account's cards and hands every user action to PaymentDetailPresenter. A row tap opens
 * the update screen, and the add button starts the add flow. A row's remove button opens a
 * confirmation, whose OK asks the presenter to delete the card. The presenter pushes each fresh
 * card list back through showCreditCards, and rootLayout is the container it adds its overlay
 * screens to.
 */
package com.zalrimex.passenger.screenactivity.setting.paymentdetail;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalrimex.passenger.Application;
import com.zalrimex.passenger.R;
import com.zalrimex.passenger.model.CardStatus;
import com.zalrimex.passenger.model.CreditCard;
import com.zalrimex.passenger.screenactivity.BaseActivity;
import com.zalrimex.passenger.util.ui.TopActionBarView;

import java.util.List;

/**
 * Saved payment methods (Settings, "Payment details"). Tapping a card opens its update screen over
 * the list; each card can be removed after a confirmation. Back goes to the presenter
 * (BaseActivity.onKeyDown), which stays put while a card screen is open.
 */
public class PaymentDetailActivity extends BaseActivity {

    @BindView(R.id.top_action_bar_view)
    TopActionBarView topActionBarView;
    @BindView(R.id.payment_detail_card_list)
    ListView cardListView;
    /**
     * The container that the presenter adds the update and add-card screens to, over the list.
     */
    @BindView(R.id.root_layout)
    RelativeLayout rootLayout;

    private PaymentDetailPresenter presenter;
    private CreditCardAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.view_payment_detail);
        ButterKnife.bind(this);

        presenter = new PaymentDetailPresenter((Application) getApplication(), this);

        topActionBarView.getActionBarViewModel().setHasUp(true)
                .setTitle(getString(R.string.paymentDetailView_title));

        adapter = new CreditCardAdapter(this);
        cardListView.setAdapter(adapter);
        cardListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row's card is taken from the adapter by position, and its update screen is
                // added into rootLayout.
                presenter.showUpdateCreditCardView(rootLayout, adapter.getItem(position));
            }
        });

        // Called last, so the adapter exists when the presenter shows the stored cards
        // synchronously.
        presenter.loadCreditCards();
    }

    void showCreditCards(List<CreditCard> creditCards) {
        // Clearing first makes each call replace the whole list, so a reload after a change drops
        // removed cards instead of appending duplicates; ArrayAdapter redraws the list on both
        // calls.
        adapter.clear();
        adapter.addAll(creditCards);
    }

    @OnClick(R.id.payment_detail_add_card)
    public void onAddCardClicked() {
        // Passes the container on; the presenter decides whether employer pre-selection comes
        // first.
        presenter.addCreditCard(rootLayout);
    }

    private void confirmDeleteCreditCard(final CreditCard creditCard) {
        new AlertDialog.Builder(this)
                .setTitle(R.string.paymentDetailView_deleteCard_title)
                .setMessage(R.string.paymentDetailView_deleteCard_message)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        // Nothing changes locally; the row disappears only when the presenter's
                        // reload after a successful delete comes back.
                        presenter.deleteCreditCard(creditCard);
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                })
                .show();
    }

    /**
     * One row per card: nickname, masked number, "pending verification" while the card waits for
     * its micro-debit, and a remove button.
     */
    private class CreditCardAdapter extends ArrayAdapter<CreditCard> {

        CreditCardAdapter(Context context) {
            // getView below inflates the same layout itself and never calls the superclass
            // version.
            super(context, R.layout.view_payment_detail_card_item);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused as they are, so every text, visibility and listener below
            // is set again on each call.
            View view = convertView != null ? convertView
                    : LayoutInflater.from(getContext()).inflate(R.layout.view_payment_detail_card_item, parent, false);
            final CreditCard creditCard = getItem(position);

            ((TextView) view.findViewById(R.id.payment_detail_card_nickname)).setText(creditCard.getNickname());
            ((TextView) view.findViewById(R.id.payment_detail_card_number)).setText(creditCard.getCardNumber());
            // Both states are set explicitly, because a recycled row may still show the label from
            // another card.
            view.findViewById(R.id.payment_detail_card_pending_verification).setVisibility(
                    creditCard.getStatus() == CardStatus.PendingVerification ? View.VISIBLE : View.GONE);
            // Rebound on every call, so a recycled row's button removes the card the row now
            // shows, not the one it was first built for.
            view.findViewById(R.id.payment_detail_card_remove).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmDeleteCreditCard(creditCard);
                }
            });
            return view;
        }
    }
}
