/*
 * Runs the welcome screen, where a passenger can add a credit card or redeem a promo code, and
 * leaves the work to WelcomePresenter. onCreate inflates the layout and binds views, then builds
 * the PromoCodeViewModel and the presenter. The presenter reads the stored account and may call
 * showCreditBalanceView while it is being constructed. Data binding links the model's
 * CreditBalance, PromoSubmit and PromoCode properties to the credit text, the submit button's
 * visibility and the code field. The presenter later toggles setLoading and, after a successful
 * redemption, calls hidePromoCodeEditView.
 */
package com.zalrimex.passenger.screenactivity.welcome;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bindroid.BindingMode;
import com.bindroid.converters.BoolConverter;
import com.bindroid.converters.ToStringConverter;
import com.bindroid.ui.EditTextTextProperty;
import com.bindroid.ui.UiBinder;
import com.zalrimex.passenger.Application;
import com.zalrimex.passenger.R;
import com.zalrimex.passenger.screenactivity.BaseActivity;
import com.zalrimex.passenger.screenactivity.setting.promocode.PromoCodeViewModel;
import com.zalrimex.passenger.util.ui.AnimationListenerAdapter;
import com.zalrimex.passenger.util.ui.LoadingView;
import com.zalrimex.passenger.util.ui.TopActionBarView;

import org.apache.commons.lang3.StringUtils;

public class WelcomeActivity extends BaseActivity {

    @BindView(R.id.loading_for_submit_promocode_in_welcome)
    LoadingView loadingView;

    @BindView(R.id.welcome_promo_code_edit_text)
    EditText promoCodeEditText;
    @BindView(R.id.root_layout)
    RelativeLayout rootLayout;

    @BindView(R.id.welcome_credit_balance_view)
    View creditBalanceView;
    @BindView(R.id.welcome_promo_code_edit_view)
    View promoCodeEditView;
    @BindView(R.id.add_promo_code)
    Button promoCodeButton;
    @BindView(R.id.top_action_bar_view)
    TopActionBarView topActionBarView;
    @BindView(R.id.welcome_promo_code_submit_button)
    Button submitPromoCodeButton;

    PromoCodeViewModel viewModel;
    private WelcomePresenter presenter;

    @SuppressWarnings("RedundantCast")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_welcome);
        // Views must be bound before the presenter is built, because its constructor can call
        // showCreditBalanceView, which touches promoCodeButton and creditBalanceView.
        ButterKnife.bind(this);
        viewModel = new PromoCodeViewModel();
        // The presenter takes the action bar model from topActionBarView, which also depends on
        // the binding above.
        presenter = new WelcomePresenter((Application) getApplication(), this,
                topActionBarView.getActionBarViewModel(), viewModel);

        // AllCaps upper-cases typed characters, so "abc" enters the field, and through the two-way
        // binding the model, as "ABC".
        promoCodeEditText.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        bindViews();
    }

    @OnClick(R.id.add_credit_card)
    public void onAddCreditCardButtonClicked() {
        hideKeyboard();
        // rootLayout is handed over so the presenter can add the employer picker or card view on
        // top of this screen.
        presenter.addCreditCard(rootLayout);
    }

    @OnClick(R.id.add_promo_code)
    public void onAddPromoCodeButtonClicked() {
        // Hides the add button and shows the credit area, then slides the code entry in;
        // setDuration(300) overrides whatever duration the animation resource defines.
        showCreditBalanceView();
        promoCodeEditView.setVisibility(View.VISIBLE);
        Animation bottomUp = AnimationUtils.loadAnimation(this, R.anim.slide_down_top);
        bottomUp.setDuration(300);
        promoCodeEditView.startAnimation(bottomUp);
    }

    @OnClick(R.id.welcome_promo_code_submit_button)
    public void onPromoCodeSubmit() {
        submitPromoCode();
    }

    private void submitPromoCode() {
        hideKeyboard();
        String promoCode = promoCodeEditText.getText().toString();
        // Blank or whitespace-only input is ignored silently, though the keyboard has already been
        // hidden.
        if (StringUtils.isNotBlank(promoCode)) {
            presenter.onSubmitPromoCode(promoCode);
        }
    }

    public void setLoading(boolean loading) {
        // The spinner and the submit button swap places, so the button cannot be pressed again
        // while a request is running.
        loadingView.setVisibility(loading ? View.VISIBLE : View.GONE);
        submitPromoCodeButton.setVisibility(loading ? View.GONE : View.VISIBLE);
    }

    private void bindViews() {
        // ONE_WAY means only model changes reach the view; the balance is formatted through the
        // credit template string before display.
        UiBinder.bind(this, R.id.zalrimex_credit_textview, "Text", viewModel, "CreditBalance", BindingMode.ONE_WAY
                , new ToStringConverter(getString(R.string.promoCodeView_zalrimex_credit_template))
        );

        // The submit button's visibility follows the model's PromoSubmit value through
        // BoolConverter.
        UiBinder.bind(this, R.id.welcome_promo_code_submit_button, "Visibility", viewModel, "PromoSubmit", BindingMode.ONE_WAY,
                new BoolConverter(false));

        UiBinder.bind(new EditTextTextProperty(promoCodeEditText), viewModel, "PromoCode", BindingMode.TWO_WAY);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void showCreditBalanceView() {
        promoCodeButton.setVisibility(View.GONE);
        creditBalanceView.setVisibility(View.VISIBLE);
    }

    public void hidePromoCodeEditView() {
        // Clearing the field also clears the model's PromoCode through the two-way binding set in
        // bindViews.
        promoCodeEditText.setText("");
        Animation fadeOutAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_out);
        fadeOutAnimation.setDuration(200);
        promoCodeEditView.startAnimation(fadeOutAnimation);
        fadeOutAnimation.setAnimationListener(new AnimationListenerAdapter() {
            @Override
            public void onAnimationEnd(Animation animation) {
                // The entry view is hidden only once the 200 ms fade has ended, so it stays
                // visible while fading out.
                promoCodeEditView.setVisibility(View.GONE);
                creditBalanceView.startAnimation(AnimationUtils.loadAnimation(
                        WelcomeActivity.this, R.anim.promo_code_redemption_successful
                ));
            }
        });
    }
}
