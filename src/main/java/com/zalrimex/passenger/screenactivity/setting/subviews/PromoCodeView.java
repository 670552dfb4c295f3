/*
 * Lets the user type a promo code, submit it through a callback and see the account credit
 * balance. The view model holds the code and the balance. Bindings show the formatted balance,
 * show the submit button only while the code is non-blank, and keep the edit text and the model in
 * step. Submitting shows a loading indicator in place of the button until addPromoCodeFinished is
 * called with the new balance, which resets the field and animates the balance view.
 */
package com.zalrimex.passenger.screenactivity.setting.subviews;

import android.content.Context;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnEditorAction;
import butterknife.OnFocusChange;

import com.bindroid.BindingMode;
import com.bindroid.converters.BoolConverter;
import com.bindroid.converters.ToStringConverter;
import com.bindroid.ui.EditTextTextProperty;
import com.bindroid.ui.UiBinder;
import com.zalrimex.passenger.R;
import com.zalrimex.passenger.model.Account;
import com.zalrimex.passenger.screenactivity.basicview.BaseTransitionView;
import com.zalrimex.passenger.screenactivity.setting.promocode.PromoCodeViewModel;
import com.zalrimex.passenger.util.ui.LoadingView;
import com.zalrimex.passenger.util.ui.TopActionBarView;

import java.math.BigDecimal;

import org.apache.commons.lang3.StringUtils;

public class PromoCodeView extends BaseTransitionView {

    @BindView(R.id.top_action_bar_view)
    TopActionBarView topActionBarView;

    @BindView(R.id.promo_code_edit_text)
    EditText promoCodeEditText;

    @BindView(R.id.promo_code_submit_button)
    Button submitPromoCodeButton;

    @BindView(R.id.zalrimex_credit_balance_view)
    View zalrimexCreditBalanceView;

    @BindView(R.id.promocode_loading)
    LoadingView loadingView;

    private PromoCodeViewModel viewModel = new PromoCodeViewModel();
    private SubmitPromoCodeCallback submitPromoCodeCallback;

    public PromoCodeView(Context context, TransitionAnimation animation, Account account) {
        super(context, animation);
        // Set before initView so the first binding already shows the account's balance.
        viewModel.setCreditBalance(account.getCreditBalance());
        initView();
    }

    public void setSubmitPromoCodeCallback(SubmitPromoCodeCallback submitPromoCodeCallback) {
        this.submitPromoCodeCallback = submitPromoCodeCallback;
    }

    @Override
    public void initView() {
        View view = inflate(getContext(), R.layout.view_promo_code, null);
        addView(view, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        ButterKnife.bind(this);

        topActionBarView.setNavigationListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startViewOutAnimation();
            }
        });

        // Letters are upper-cased as they are typed, so "save10" arrives as "SAVE10" in both the
        // field and the model.
        promoCodeEditText.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        bindView();
        super.initView();
    }

    @OnFocusChange(R.id.promo_code_edit_text)
    public void onPromoCodeFieldClicked(boolean focused) {
    }

    @OnEditorAction(R.id.promo_code_edit_text)
    public boolean onPromoCodeEditorAction(int actionId, KeyEvent keyEvent) {
        // Only the keyboard's done action submits and returns true to consume it; any other action
        // returns false and keeps its default handling.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            submitPromoCode();
            return true;
        }
        return false;
    }

    @OnClick(R.id.promo_code_submit_button)
    public void onPromoCodeSubmit() {
        submitPromoCode();
    }

    private void submitPromoCode() {
        dismissKeyboard(getFocusedChild());
        // Reads the text straight from the field, and a blank or whitespace-only code sends
        // nothing.
        String promoCode = promoCodeEditText.getText().toString();
        if (StringUtils.isNotBlank(promoCode)) {
            SubmitPromoCodeCallback callback = submitPromoCodeCallback;
            if (callback != null) {
                callback.onSubmitPromoCode(promoCode);
                // Loading starts only after a callback has been handed the code, and it stays on
                // until addPromoCodeFinished or setLoading(false).
                setLoading(true);
            }
        }
    }

    public void setLoading(boolean isLoading) {
        // The spinner and the submit button swap places, so the button can't be tapped again while
        // a request is pending.
        loadingView.setVisibility(isLoading ? VISIBLE : GONE);
        submitPromoCodeButton.setVisibility(isLoading ? GONE : VISIBLE);
    }

    public void addPromoCodeFinished(BigDecimal creditBalance) {
        setLoading(false);
        viewModel.setCreditBalance(creditBalance);
        // Clearing the field runs through the two-way binding and empties the model's code, so the
        // visibility binding hides the submit button again after setLoading made it visible.
        promoCodeEditText.setText("");

        Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.promo_code_redemption_successful);
        zalrimexCreditBalanceView.startAnimation(anim);
    }

    private void bindView() {
        // Formats the balance through the credit template string, and the binding refreshes
        // whenever setCreditBalance runs.
        UiBinder.bind(this, R.id.zalrimex_credit_textview, "Text", viewModel, "CreditBalance", BindingMode.ONE_WAY,
                new ToStringConverter(getContext().getString(R.string.promoCodeView_zalrimex_credit_template)));

        // Bound to getPromoSubmit, so the button appears once the code is non-blank.
        UiBinder.bind(this, R.id.promo_code_submit_button, "Visibility", viewModel, "PromoSubmit", BindingMode.ONE_WAY,
                new BoolConverter(false));

        UiBinder.bind(new EditTextTextProperty(promoCodeEditText), viewModel, "PromoCode", BindingMode.TWO_WAY);
    }

    public interface SubmitPromoCodeCallback {
        void onSubmitPromoCode(String promoCode);
    }
}
