/*
 * Shows the payment options of the view model's booking as a list, lets the passenger pick one,
 * and hands the pick to a callback on confirm. initView inflates the layout, binds the views,
 * wires back navigation, then builds the confirm action and fills the list. The view model holds
 * both the options and the current selection, and a one-way binding lets it drive whether confirm
 * is enabled. A list click stores the option in the view model. Confirm disables itself and passes
 * the stored option to the callback, which can re-enable it with resetConfirmMenuWhileErrorOccurs.
 */
package com.zalrimex.passenger.screenactivity.ingogoflag;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnItemClick;

import com.bindroid.BindingMode;
import com.bindroid.ui.UiBinder;
import com.bindroid.utils.WeakReflectedProperty;
import com.zalrimex.passenger.R;
import com.zalrimex.passenger.actionbar.MenuAction;
import com.zalrimex.passenger.model.Coordinates;
import com.zalrimex.passenger.model.Payment;
import com.zalrimex.passenger.model.PaymentOption;
import com.zalrimex.passenger.screenactivity.basicview.BaseTransitionView;
import com.zalrimex.passenger.screenactivity.creditcard.online.PayOnlineViewModel;
import com.zalrimex.passenger.screenactivity.creditcard.online.PaymentOptionsAdapter;
import com.zalrimex.passenger.util.ui.TopActionBarView;

import timber.log.Timber;

public class SelectPaymentOptionForZalrimexFlagView extends BaseTransitionView {

    @BindView(R.id.top_action_bar_view) TopActionBarView topActionBarView;
    @BindView(R.id.payment_options) ListView paymentOptionsListView;

    private PaymentOptionsAdapter paymentOptionsAdapter;
    private MenuAction confirmMenuAction;
    private PayOnlineViewModel viewModel;

    /**
     * May stay null; back navigation and confirm both check it, so without it back only plays the
     * out animation and confirm does nothing.
     */
    private SelectPaymentForZalrimexFlagCallback selectPaymentForZalrimexFlagCallback;

    public SelectPaymentOptionForZalrimexFlagView(Context context, TransitionAnimation transitionAnimation, PayOnlineViewModel viewModel){
        super(context, transitionAnimation);
        // Must be assigned before initView, because setupView reads the booking and selection from
        // it.
        this.viewModel = viewModel;
        initView();

    }

    public void setSelectPaymentForZalrimexFlagCallback(SelectPaymentForZalrimexFlagCallback selectPaymentForZalrimexFlagCallback) {
        this.selectPaymentForZalrimexFlagCallback = selectPaymentForZalrimexFlagCallback;
    }

    @Override
    public void initView(){
        View view = inflate(getContext(), R.layout.view_pay_online, null);
        // -1 is MATCH_PARENT, so the inflated layout fills this view in both directions.
        addView(view, new RelativeLayout.LayoutParams(-1, -1));

        // Has to follow addView, since the bound views live in the inflated layout and cannot be
        // found before it is attached.
        ButterKnife.bind(this);

        topActionBarView.setNavigationListener(new OnClickListener(){
            @Override
            public void onClick(View v){
                // The out animation starts before the callback is told, so the callback runs while
                // the view is leaving.
                startViewOutAnimation();
                if (selectPaymentForZalrimexFlagCallback != null)
                    selectPaymentForZalrimexFlagCallback.onGoBackToDiscoverableDriver();
            }

        });

        super.initView();
        configureActionBar();

        setupView();
    }

    private void configureActionBar(){
        // The action starts disabled, so nothing can be confirmed until the binding below enables
        // it.
        confirmMenuAction = new MenuAction(getContext().getString(R.string.payonlineview_confirm_button)).withEnabled(false).withListener(new MenuAction.OnMenuActionClickListener(){
            @Override
            public void onMenuActionClicked(){
                // Disabling first blocks a second confirm until the action is enabled again, for
                // example by resetConfirmMenuWhileErrorOccurs after a failure.
                confirmMenuAction.setEnabled(false);
                confirmPayment();
            }
        });

        topActionBarView.getActionBarViewModel().setPrimaryAction(confirmMenuAction);
    }

    private void setupView(){
        paymentOptionsAdapter = new PaymentOptionsAdapter(getContext());
        // Requires a non-null booking; its options are copied into the adapter in list order.
        paymentOptionsAdapter.addAll(viewModel.getBooking().getPaymentOptions());
        paymentOptionsListView.setAdapter(paymentOptionsAdapter);


        //set selected payment option...
        if (viewModel.getSelectedPaymentOption() != null) {
            PaymentOption selectedPaymentOption = viewModel.getSelectedPaymentOption();
            for (int i = 0; i < paymentOptionsAdapter.getCount(); i++) {
                PaymentOption item = paymentOptionsAdapter.getItem(i);
                // Compares references, so only the very instance held by the view model is marked,
                // not an equal copy. The loop does not stop at a match, so every index holding
                // that instance gets marked.
                if (item == selectedPaymentOption)
                    paymentOptionsAdapter.markSelected(i);
            }
        }

        // confirm button is enabled whenever the view model allows it
        UiBinder.bind(new WeakReflectedProperty(confirmMenuAction, "Enabled"), viewModel, "ShouldEnableConfirmButton", BindingMode.ONE_WAY);
    }

    @OnItemClick(R.id.payment_options)
    public void onPaymentOptionClicked(int position){
        // The position indexes the adapter directly. For example, tapping the third row marks
        // index 2 and stores adapter item 2.
        paymentOptionsAdapter.markSelected(position);
        PaymentOption item = paymentOptionsAdapter.getItem(position);

        viewModel.setSelectedPaymentOption(item);

    }

    private void confirmPayment(){
        if (selectPaymentForZalrimexFlagCallback != null)
            selectPaymentForZalrimexFlagCallback.confirmPayForBooking( viewModel.getSelectedPaymentOption());

    }

    private void pay(Coordinates coordinates, String bookingRef){
        // Pairs the given coordinates with the current option and only logs the payment with
        // bookingRef.
        Payment payment = new Payment(coordinates, this.viewModel.getSelectedPaymentOption());


        Timber.i("Attempting payment for booking %s with payment %s", bookingRef, payment );
    }


    public void resetConfirmMenuWhileErrorOccurs() {
        // Undoes the disable done in the confirm listener, so the passenger can try again after an
        // error.
        confirmMenuAction.setEnabled(true);
    }

    /**
     * Implemented by the screen's owner: one method receives the confirmed option, the other is
     * called after back navigation has started.
     */
    public interface SelectPaymentForZalrimexFlagCallback{
        void confirmPayForBooking(PaymentOption paymentOption);
        void onGoBackToDiscoverableDriver();

    }

}
