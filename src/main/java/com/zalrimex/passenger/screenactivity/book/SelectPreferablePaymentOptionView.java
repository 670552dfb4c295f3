/*
 * Shows the payment options of the current route as a tappable list so the user can choose a
 * preferred payment method. The options come from the routes view model, reached through the
 * booking view model, and the row matching the currently selected option is drawn highlighted.
 * Tapping a row saves its reference to shared preferences under "preferredPaymentMethod", emits it
 * on the routes view model's preferred-reference stream, and animates the view out. Cancel
 * animates out without changing anything.
 */
package com.zalrimex.passenger.screenactivity.book;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalrimex.passenger.R;
import com.zalrimex.passenger.actionbar.ActionBarViewModel;
import com.zalrimex.passenger.actionbar.MenuAction;
import com.zalrimex.passenger.model.PaymentOption;
import com.zalrimex.passenger.model.PaymentType;
import com.zalrimex.passenger.model.RouteOptionInfo;
import com.zalrimex.passenger.screenactivity.basicview.BaseTransitionView;
import com.zalrimex.passenger.screenactivity.mainbooking.uicomponents.RoutesViewModel;
import com.zalrimex.passenger.screenactivity.mainbooking.viewmodels.BookingViewModel;
import com.zalrimex.passenger.util.ui.PixelConverter;
import com.zalrimex.passenger.util.ui.TopActionBarView;

import java.math.BigDecimal;

import kotlin.Pair;

public class SelectPreferablePaymentOptionView extends BaseTransitionView {
    private BookingViewModel viewModel;
    @BindView(R.id.payment_method_list) LinearLayout paymentMethodListContainerLayout;
    @BindView(R.id.top_action_bar_view) TopActionBarView topActionBarView;
    private ActionBarViewModel actionBar;

    public SelectPreferablePaymentOptionView(Context context, TransitionAnimation transitionAnimation, BookingViewModel viewModel) {
        super(context, transitionAnimation);
        this.viewModel = viewModel;
        initView();
    }

    @Override
    public void initView() {
        View view = inflate(getContext(), R.layout.view_select_preferred_payment_method, null);
        addView(view, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ButterKnife.bind(this);
        actionBar = topActionBarView.getActionBarViewModel();
        configureActionBar();
        super.initView();
        addPaymentMethodList();
    }

    private void configureActionBar() {
        MenuAction cancelAction = new MenuAction("Cancel");

        cancelAction.setListener(new MenuAction.OnMenuActionClickListener() {
            @Override
            public void onMenuActionClicked() {
                startViewOutAnimation();
            }
        });

        actionBar.setHasUp(false)
                .setSecondaryAction(cancelAction);
    }

    void addPaymentMethodList() {
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Each row gets a 2 dp bottom margin, converted to pixels for this device, which leaves a
        // thin gap between rows.
        linearLayoutParams.setMargins(0, 0, 0, PixelConverter.toPx(getContext(), 2));

        RoutesViewModel routesViewModel = viewModel.getMapDetailViewModel().getRoutesViewModel();
        PaymentOption selectedPaymentOption = routesViewModel.getSelectedPaymentOption().getValue();
        // The second element of the routes pair holds the route whose payment options are listed.
        RouteOptionInfo route = routesViewModel.getRoutes().getValue().component2();

        // One row per option, in list order; an empty list leaves the container empty.
        for (int i = 0; i < route.getPaymentOptions().size(); i++) {
            View rootView = inflate(getContext(), R.layout.view_select_preferred_payment_method_list_item, null);
            final PaymentMethodListItemViewHolder viewHolder = new PaymentMethodListItemViewHolder(rootView);

            final PaymentOption currentPaymentOption = route.getPaymentOptions().get(i);

            PaymentType paymentType = PaymentType.fromString(currentPaymentOption.getType());

            // Types that PaymentType does not recognise give null and keep the layout's default
            // icon.
            if (paymentType != null) {
                viewHolder.cardIcon.setImageResource(paymentType.icon());
            }

            // The selected row gets a dark background with white text; other rows keep the
            // layout's colours.
            if (wasPreviouslySelected(selectedPaymentOption, currentPaymentOption)) {
                viewHolder.containerLayout.setBackgroundColor(getResources().getColor(R.color.dark_selected_field_background));
                viewHolder.creditAmountTextView.setTextColor(getResources().getColor(R.color.white));
                viewHolder.totalFareTextView.setTextColor(getResources().getColor(R.color.white));
                viewHolder.paymentMethodDisplayName.setTextColor(getResources().getColor(R.color.white));
            }

            viewHolder.paymentMethodDisplayName.setText(currentPaymentOption.getDisplayName());
            // The amount follows a dollar sign in its string form, so 12.50 shows as "$12.50".
            String totalFareText = String.format("$%s", currentPaymentOption.getTotalDue());
            viewHolder.totalFareTextView.setText(totalFareText);

            // Credit text appears only for a positive amount, and null, zero or negative hides the
            // line entirely; for example 5.00 shows "5.00 Zalrimex credit applied" while 0 hides
            // it.
            if (currentPaymentOption.getCreditAmount() != null && currentPaymentOption.getCreditAmount().compareTo(BigDecimal.ZERO) > 0) {
                String creditAppliedText = currentPaymentOption.getCreditAmount() + " Zalrimex credit applied";
                viewHolder.creditAmountTextView.setText(creditAppliedText);
            } else {
                viewHolder.creditAmountTextView.setVisibility(View.GONE);
            }

            rootView.setTag(i);

            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View currentView) {
                    viewHolder.containerLayout.setBackgroundColor(getResources().getColor(R.color.dark_selected_field_background));

                    String reference;

                    // An OTHER option is saved as the literal "OTHER"; every other type saves its
                    // payment method reference.
                    if (currentPaymentOption.getType().equals("OTHER")) {
                        reference = "OTHER";
                    } else reference = currentPaymentOption.getPaymentMethodReference();

                    viewModel.getSharedPreferencesRepository().putString("preferredPaymentMethod", reference);
                    routesViewModel.getPreferredPaymentReference().onNext(reference);

                    startViewOutAnimation();
                }
            });

            paymentMethodListContainerLayout.addView(rootView, linearLayoutParams);
        }
    }

    /**
     * Matches an option to the selected one. If the selection has no reference and type OTHER, any
     * OTHER option matches; otherwise an option matches only when its non-null reference equals
     * the selection's. For example, a selection with a null reference and type OTHER marks every
     * OTHER row, and a selection with reference A marks only rows whose reference is A.
     */
    private boolean wasPreviouslySelected(PaymentOption selectedPaymentOption, PaymentOption currentPaymentOption) {
        if (selectedPaymentOption.getPaymentMethodReference() == null && selectedPaymentOption.getType().equals("OTHER")) {
            return currentPaymentOption.getType().equals("OTHER");
        }

        if (currentPaymentOption.getPaymentMethodReference() != null) {
            return currentPaymentOption.getPaymentMethodReference().equals(selectedPaymentOption.getPaymentMethodReference());
        }
        // An option with no reference never matches unless the OTHER case above applied.
        return false;
    }

    /**
     * Holds the views of one inflated payment row; its constructor binds them from the given row
     * view.
     */
    static class PaymentMethodListItemViewHolder {
        @BindView(R.id.card_icon) ImageView cardIcon;
        @BindView(R.id.payment_method_display_name) TextView paymentMethodDisplayName;
        @BindView(R.id.zalrimex_credit_amount_text_view) TextView creditAmountTextView;
        @BindView(R.id.payment_method_item_main_layout) LinearLayout containerLayout;
        @BindView(R.id.total_fare_text_view) TextView totalFareTextView;

        PaymentMethodListItemViewHolder(View itemView) {
            ButterKnife.bind(this, itemView);
        }
    }
}
