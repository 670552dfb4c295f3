/*
 * Builds the credit card screen. It inflates a layout of card-detail fields and expense-management
 * link sections and binds them to a CreditCardViewModel through Bindroid, then formats the card
 * number and moves focus as the user types. A caller must set the view model, and optionally a
 * CreditCardAction, before initView runs, because bindings, text watchers and the first section
 * visibility are set up only when a view model is present. Link, unlink and update requests first
 * lock interaction, dim the link sections and show the action bar's loading state, then hand the
 * work to CreditCardAction; enabledUserInteractionAndHideLoading restores the screen afterwards.
 * Each link section switches among linked, not-linked and entry sub-views according to the view
 * model's link state, and card verification screens are stacked on top of this view as child views
 * that open each other.
 */
package com.zalrimex.passenger.screenactivity.creditcard;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bindroid.BindingMode;
import com.bindroid.ui.EditTextTextProperty;
import com.bindroid.ui.UiBinder;
import com.bindroid.utils.WeakReflectedProperty;
import com.zalrimex.passenger.R;
import com.zalrimex.passenger.actionbar.MenuAction;
import com.zalrimex.passenger.model.CardVerificationInfo;
import com.zalrimex.passenger.model.ChromeRiverLink;
import com.zalrimex.passenger.model.ConcurLink;
import com.zalrimex.passenger.model.CreditCard;
import com.zalrimex.passenger.model.FraedomLink;
import com.zalrimex.passenger.screenactivity.basicview.BaseTransitionView;
import com.zalrimex.passenger.screenactivity.creditcard.addcard.CreditCardAddViewModel;
import com.zalrimex.passenger.screenactivity.creditcard.card.CreditCardViewModel;
import com.zalrimex.passenger.util.TextWatcherAdapter;
import com.zalrimex.passenger.util.ViewHelper;
import com.zalrimex.passenger.util.bindroid.TextColorValueConverter;
import com.zalrimex.passenger.util.ui.DebitVerifyViewModel;
import com.zalrimex.passenger.util.ui.MicroDebitVerifyView;
import com.zalrimex.passenger.util.ui.PixelConverter;
import com.zalrimex.passenger.util.ui.TopActionBarView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.apache.commons.lang3.StringUtils;

/**
 * Subclasses use the bound fields directly. Every BindView field is null until ButterKnife.bind
 * runs inside initView, so nothing may touch them before that.
 */
public class BaseCreditCardView extends BaseTransitionView {
    /**
     * Alpha given to disabled fields and link sections. Re-enabling animates alpha back to 1
     * rather than reusing this constant.
     */
    protected static final float DISABLED_ALPHA_VALUE = 0.3f;
    @BindView(R.id.container_scroll_view)
    ScrollView containerScrollView;
    @BindView(R.id.top_action_bar_view)
    TopActionBarView topActionBarView;
    @BindView(R.id.nickname_field)
    protected EditText nicknameEditText;
    @BindView(R.id.email_address_field)
    protected EditText emailAddressEditText;
    @BindView(R.id.number_field)
    protected EditText numberEditText;
    @BindView(R.id.mm_field)
    protected EditText mmEditText;
    @BindView(R.id.yy_field)
    protected EditText yyEditText;
    @BindView(R.id.cvv_field)
    protected EditText cvvEditText;
    @BindView(R.id.credit_card_description)
    protected TextView creditCardActionTypeDescription;

    @BindView(R.id.concur_not_linked_view)
    protected View concurNotLinkedView;
    @BindView(R.id.concur_linked_view)
    protected View concurLinkedView;
    @BindView(R.id.concur_link_pending_view)
    protected View concurLinkPendingView;

    @BindView(R.id.enter_business_link_view)
    protected View enterBusinessLinkView;
    @BindView(R.id.business_linked_view)
    protected View businessLinkedView;
    @BindView(R.id.business_not_linked_view)
    protected View businessNotLinkedView;
    @BindView(R.id.item_business_link_code_field)
    protected EditText businessLinkCodeEditText;

    @BindView(R.id.enter_fraedom_email_link_view)
    protected View fraedomAddEmailView;
    @BindView(R.id.fraedom_linked_view)
    protected View fraedomLinkedView;
    @BindView(R.id.fraedom_not_linked_view)
    protected View fraedomNotLinkedView;
    @BindView(R.id.fraedom_email_address_field)
    protected EditText fraedomEmailEditText;
    @BindView(R.id.item_fraedom_email_submit_button)
    protected Button fraedomEmailSubmitButton;

    @BindView(R.id.enter_chrome_river_email_link_view)
    protected View chromeRiverAddEmailView;
    @BindView(R.id.chrome_river_linked_view)
    protected View chromeRiverLinkedView;
    @BindView(R.id.chrome_river_not_linked_view)
    protected View chromeRiverNotLinkedView;
    @BindView(R.id.item_enter_chrome_river_link_email_address_field)
    protected EditText chromeRiverEmailEditText;
    @BindView(R.id.item_enter_chrome_river_link_email_submit_button)
    protected Button chromeRiverEmailSubmitButton;

    /**
     * Receives every link, unlink and update request. Each delegating method skips the call when
     * this is null.
     */
    protected CreditCardAction creditCardAction;
    /**
     * Bound state for the whole screen. If it is not set before initView, no bindings, text
     * watchers or initial link-section visibility are set up.
     */
    protected CreditCardViewModel viewModel;
    /**
     * Optional. When present, its enabled state is set from isExpenseManagementSectionUpdate each
     * time interaction is restored.
     */
    protected MenuAction menuAction;
    /**
     * Decides what enabledUserInteractionAndHideLoading restores. While false, the card-detail
     * fields are disabled again after the global re-enable, and menuAction is disabled.
     */
    private boolean isExpenseManagementSectionUpdate = false;

    public BaseCreditCardView(Context context, TransitionAnimation animation) {
        super(context, animation);
    }

    public void setCreditCardAction(CreditCardAction creditCardAction) {
        this.creditCardAction = creditCardAction;
    }

    public void setViewModel(CreditCardViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void initView() {
        // The layout is added at full size before ButterKnife.bind, because binding looks up the
        // annotated ids among this view's children.
        addView(inflate(getContext(), R.layout.view_creditcard_actions, null), new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        ButterKnife.bind(this);

        // The navigation button runs goBack, which only plays the exit animation.
        topActionBarView.setNavigationListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });

        // Base initialisation runs after inflation and binding, so it already sees the inflated
        // children.
        super.initView();

        // Without a view model the fields stay unbound and no section visibility is chosen. The
        // business-link section is not toggled here in either case.
        if (viewModel != null) {
            bindView();
            setupTextWatchers();
            toggleConcurViews();
            toggleFraedomViews();
            toggleChromeRiverViews();
        }
    }

    /**
     * Both colours are read once and shared by the field validity converters: a true flag maps to
     * the normal field colour, a false flag to the error colour.
     */
    protected void bindView() {
        final int foregroundColor = getResources().getColor(R.color.field_foreground);
        final int errorColor = getResources().getColor(R.color.field_errored_foreground);

        // Bindroid resolves these strings by reflection as view model property names, so they must
        // match the view model exactly. Two-way bindings push typed text into the view model and
        // push model changes back into the field.
        UiBinder.bind(new EditTextTextProperty(numberEditText), viewModel, "CardNumber", BindingMode.TWO_WAY);
        UiBinder.bind(new EditTextTextProperty(mmEditText), viewModel, "ExpiryMonth", BindingMode.TWO_WAY);
        UiBinder.bind(new EditTextTextProperty(yyEditText), viewModel, "ExpiryYear", BindingMode.TWO_WAY);
        UiBinder.bind(new EditTextTextProperty(cvvEditText), viewModel, "Cvv", BindingMode.TWO_WAY);
        UiBinder.bind(new EditTextTextProperty(emailAddressEditText), viewModel, "ReceiptEmailAddress", BindingMode.TWO_WAY);
        // Validity bindings are one-way: the view model's boolean drives the field's text colour
        // through the converter, never the reverse.
        UiBinder.bind(this, R.id.email_address_field, "TextColor", viewModel, "ReceiptEmailAddressValid", BindingMode.ONE_WAY, new TextColorValueConverter(foregroundColor, errorColor));
        UiBinder.bind(new EditTextTextProperty(nicknameEditText), viewModel, "Nickname", BindingMode.TWO_WAY);

        UiBinder.bind(new EditTextTextProperty(businessLinkCodeEditText), viewModel, "BusinessLinkCode", BindingMode.TWO_WAY);

        UiBinder.bind(this, R.id.number_field, "TextColor", viewModel, "CreditCardNumberValid", BindingMode.ONE_WAY, new TextColorValueConverter(foregroundColor, errorColor));
        UiBinder.bind(this, R.id.mm_field, "TextColor", viewModel, "ExpiryMonthValid", BindingMode.ONE_WAY, new TextColorValueConverter(foregroundColor, errorColor));
        UiBinder.bind(this, R.id.yy_field, "TextColor", viewModel, "ExpiryYearValid", BindingMode.ONE_WAY, new TextColorValueConverter(foregroundColor, errorColor));
        UiBinder.bind(this, R.id.cvv_field, "TextColor", viewModel, "CVVValid", BindingMode.ONE_WAY, new TextColorValueConverter(foregroundColor, errorColor));
        // Dotted paths reach a property of the nested link object held by the view model. The
        // pending and linked text views here show the same email.
        UiBinder.bind(this, R.id.item_concur_link_pending_email_address_text_view, "Text", viewModel, "ConcurLink.Email", BindingMode.TWO_WAY);
        UiBinder.bind(this, R.id.item_concur_linked_email_address_text_view, "Text", viewModel, "ConcurLink.Email", BindingMode.TWO_WAY);
        UiBinder.bind(this, R.id.item_business_link_company_name, "Text", viewModel, "BusinessLink.CompanyName", BindingMode.TWO_WAY);
        UiBinder.bind(this, R.id.item_business_link_submit_button, "Text", viewModel, "SaveBusinessLinkButtonDisplayText", BindingMode.ONE_WAY);
        UiBinder.bind(new EditTextTextProperty(fraedomEmailEditText), viewModel, "FraedomEmailAddress", BindingMode.TWO_WAY);
        UiBinder.bind(this, R.id.fraedom_email_address_field, "TextColor", viewModel, "FraedomEmailAddressValid", BindingMode.ONE_WAY, new TextColorValueConverter(foregroundColor, errorColor));
        UiBinder.bind(this, R.id.item_fraedom_linked_email_address_text_view, "Text", viewModel, "FraedomLink.Email", BindingMode.TWO_WAY);
        UiBinder.bind(this, R.id.item_fraedom_email_submit_button, "Text", viewModel, "SaveFraedomEmailButtonDisplayText", BindingMode.ONE_WAY);
        // The submit button's enabled state follows the address validity. Its text colour switches
        // between the two resource colours for valid and invalid.
        UiBinder.bind(this, R.id.item_fraedom_email_submit_button, "Enabled", viewModel, "FraedomEmailAddressValid", BindingMode.TWO_WAY);
        UiBinder.bind(this, R.id.item_fraedom_email_submit_button, "TextColor", viewModel, "FraedomEmailAddressValid", BindingMode.ONE_WAY, new TextColorValueConverter(this.getResources().getColor(R.color.brand_blue), this.getResources().getColor(R.color.mountain_mist)));
        UiBinder.bind(new EditTextTextProperty(chromeRiverEmailEditText), viewModel, "ChromeRiverEmailAddress", BindingMode.TWO_WAY);
        UiBinder.bind(this, R.id.item_enter_chrome_river_link_email_address_field, "TextColor", viewModel, "ChromeRiverEmailAddressValid", BindingMode.ONE_WAY, new TextColorValueConverter(foregroundColor, errorColor));
        UiBinder.bind(this, R.id.item_chrome_river_linked_email_address_text_view, "Text", viewModel, "ChromeRiverLink.Email", BindingMode.TWO_WAY);
        UiBinder.bind(this, R.id.item_enter_chrome_river_link_email_submit_button, "Text", viewModel, "SaveChromeRiverEmailButtonDisplayText", BindingMode.ONE_WAY);
        UiBinder.bind(this, R.id.item_enter_chrome_river_link_email_submit_button, "Enabled", viewModel, "ChromeRiverEmailAddressValid", BindingMode.TWO_WAY);
        UiBinder.bind(this, R.id.item_enter_chrome_river_link_email_submit_button, "TextColor", viewModel, "ChromeRiverEmailAddressValid", BindingMode.ONE_WAY, new TextColorValueConverter(this.getResources().getColor(R.color.brand_blue), this.getResources().getColor(R.color.mountain_mist)));

        // The action bar's primary action is enabled only while the view model reports AllValid.
        UiBinder.bind(new WeakReflectedProperty(topActionBarView.getActionBarViewModel(), "PrimaryAction.Enabled"), viewModel, "AllValid", BindingMode.ONE_WAY);
    }

    /**
     * Only these four fields get watchers. Together they move focus forward from number to month
     * to year to CVV to nickname as each field becomes valid.
     */
    private void setupTextWatchers() {
        numberEditText.addTextChangedListener(getCreditCardNumberTextWatcher());
        mmEditText.addTextChangedListener(getMonthTextWatcher());
        yyEditText.addTextChangedListener(getYearTextWatcher());
        cvvEditText.addTextChangedListener(getCVVTextWatcher());
    }

    /**
     * Reformats the number on each change and repositions the cursor so it stays beside the
     * character just typed or deleted.
     */
    private TextWatcherAdapter getCreditCardNumberTextWatcher() {
        TextWatcherAdapter ccTextWatcher;

        ccTextWatcher = new TextWatcherAdapter() {
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

                // The listener removes itself before setText, otherwise replacing the text would
                // re-enter this callback. It is added back after the cursor is placed.
                numberEditText.removeTextChangedListener(this);
                String prettyNumber = CreditCardAddViewModel.prettyCardNumber(numberEditText.getText().toString());
                // The cursor position is read before setText, because replacing the text moves the
                // selection.
                int selectionEnd = numberEditText.getSelectionEnd();
                // A null result leaves the typed text as it is, and the cursor logic below still
                // runs against that text.
                if (prettyNumber != null)
                    numberEditText.setText(prettyNumber);
                // A count of 0 means characters were removed and none inserted. If the cursor then
                // sits on a multiple of 5, it steps back one: selectionEnd 5 becomes 4. Position 0
                // is left unchanged.
                if ((count == 0 && start > 0 && prettyNumber != null && prettyNumber.length() > start) || (count == 0 && start == 0)) {
                    int newSelectionEnd = selectionEnd;
                    if (selectionEnd % 5 == 0 && selectionEnd > 0) {
                        newSelectionEnd -= 1;
                    }
                    numberEditText.setSelection(newSelectionEnd);
                } else if (count == 1) {
                    int newSelectionEnd = selectionEnd;
                    if (selectionEnd % 5 == 0) {
                        newSelectionEnd += 1;
                    }
                    numberEditText.setSelection(newSelectionEnd);
                } else {
                    numberEditText.setSelection(numberEditText.getText().length());
                }
                numberEditText.addTextChangedListener(this);

                // Focus moves to the month field only when the view model accepts the number and
                // the formatted text is exactly 19 characters, so a valid shorter number keeps
                // focus here.
                if (viewModel.isCreditCardNumberValid() && numberEditText.getText().length() == 19) {
                    mmEditText.requestFocus();
                }

                super.onTextChanged(charSequence, start, before, count);
            }
        };
        return ccTextWatcher;
    }

    /**
     * Moves focus to the year field once two characters are entered and the view model accepts the
     * month. A valid one-digit month does not advance focus.
     */
    private TextWatcherAdapter getMonthTextWatcher() {
        return new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.toString().length() == 2 && viewModel.isCreditCardExpiryMonthValid()) {
                    yyEditText.requestFocus();
                }
            }
        };
    }

    /**
     * There is no length check here, unlike the month watcher. Focus moves to the CVV field as
     * soon as the view model reports the year valid.
     */
    private TextWatcherAdapter getYearTextWatcher() {
        return new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable editable) {
                if (viewModel.isCreditCardExpiryYearValid()) {
                    cvvEditText.requestFocus();
                }
            }
        };
    }

    /**
     * Moves focus to the nickname field once the view model accepts the CVV.
     */
    private TextWatcherAdapter getCVVTextWatcher() {
        return new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable editable) {
                if (viewModel.isCreditCardCVVValid()) {
                    nicknameEditText.requestFocus();
                }
            }
        };
    }

    /**
     * Chooses between the not-linked view and the linked/pending pair. A null link counts as not
     * linked.
     */
    public void toggleConcurViews() {
        if (concurIsNotLinked()) {
            showConcurNotLinked();
        } else {
            showConcurLinkedOrPending();
        }
    }

    /**
     * Shows either the linked view or the not-linked prompt. The email entry view is hidden in
     * both cases, so calling this also closes an open entry form.
     */
    public void toggleFraedomViews() {
        if (fraedomIsNotLinked()) {
            fraedomLinkedView.setVisibility(GONE);
            fraedomAddEmailView.setVisibility(GONE);
            fraedomNotLinkedView.setVisibility(VISIBLE);
        } else {
            fraedomLinkedView.setVisibility(VISIBLE);
            fraedomAddEmailView.setVisibility(GONE);
            fraedomNotLinkedView.setVisibility(GONE);
        }
    }

    /**
     * Same visibility rule as the other email-based section: the entry form is hidden, and either
     * the linked or the not-linked view is shown.
     */
    public void toggleChromeRiverViews() {
        if (chromeRiverIsNotLinked()) {
            chromeRiverLinkedView.setVisibility(GONE);
            chromeRiverAddEmailView.setVisibility(GONE);
            chromeRiverNotLinkedView.setVisibility(VISIBLE);
        } else {
            chromeRiverLinkedView.setVisibility(VISIBLE);
            chromeRiverAddEmailView.setVisibility(GONE);
            chromeRiverNotLinkedView.setVisibility(GONE);
        }
    }

    private void showConcurNotLinked() {
        concurNotLinkedView.setVisibility(VISIBLE);
        concurLinkedView.setVisibility(GONE);
        concurLinkPendingView.setVisibility(GONE);
    }

    /**
     * Reached only when the link is non-null and not NOT_LINKED. PENDING and LINKED each show
     * their own view, and any other status leaves both hidden.
     */
    private void showConcurLinkedOrPending() {
        concurNotLinkedView.setVisibility(GONE);
        concurLinkPendingView.setVisibility(viewModel.getConcurLink().getStatus() == ConcurLink.ConcurLinkStatus.PENDING ? VISIBLE : GONE);
        concurLinkedView.setVisibility(viewModel.getConcurLink().getStatus() == ConcurLink.ConcurLinkStatus.LINKED ? VISIBLE : GONE);
    }

    /**
     * A missing link object and an explicit NOT_LINKED status both count as not linked.
     */
    private boolean concurIsNotLinked() {
        return viewModel.getConcurLink() == null
                || viewModel.getConcurLink().getStatus() == ConcurLink.ConcurLinkStatus.NOT_LINKED;
    }

    private boolean fraedomIsNotLinked() {
        return viewModel.getFraedomLink() == null
                || viewModel.getFraedomLink().getStatus() == FraedomLink.FraedomLinkStatus.NOT_LINKED;
    }

    private boolean chromeRiverIsNotLinked() {
        return this.viewModel.getChromeRiverLink() == null
                || this.viewModel.getChromeRiverLink().getStatus() == ChromeRiverLink.ChromeRiverLinkStatus.NOT_LINKED;
    }

    /**
     * Not called from initView, so the business section's first visibility is set by whoever calls
     * this.
     */
    public void toggleBusinessLinkViews() {
        if (isBusinessLinked()) {
            showBusinessLinkedView();
        } else {
            showBusinessNotLinkedView();
        }
    }

    /**
     * A business link counts as linked only once it carries an organisation reference. A link
     * object without one shows the not-linked view.
     */
    private boolean isBusinessLinked() {
        return viewModel.getBusinessLink() != null && viewModel.getBusinessLink().getOrganisationReference() != null;
    }

    private void showBusinessLinkedView() {
        enterBusinessLinkView.setVisibility(GONE);
        businessLinkedView.setVisibility(VISIBLE);
        businessNotLinkedView.setVisibility(GONE);
    }

    /**
     * Protected so subclasses can reset the business section to not-linked. It also hides the
     * code-entry view.
     */
    protected void showBusinessNotLinkedView() {
        enterBusinessLinkView.setVisibility(GONE);
        businessNotLinkedView.setVisibility(VISIBLE);
        businessLinkedView.setVisibility(GONE);
    }

    /**
     * Starts linking at once. This link type has no entry form or email step.
     */
    @OnClick(R.id.item_concur_link_button)
    public void onConcurlinkClicked() {
        linkCardWithConcur();
    }

    /**
     * The pending and linked remove buttons lead to the same confirmation dialog for this link
     * type.
     */
    @OnClick(R.id.concur_link_pending_remove_link_button)
    public void onConcurLinkPendingRemoveLinkClicked() {
        removeLinkFromCard(ExpenseManagementLinkType.CONCUR);
    }

    @OnClick(R.id.concur_linked_remove_link_button)
    public void onConcurLinkedRemoveLinkClicked() {
        removeLinkFromCard(ExpenseManagementLinkType.CONCUR);
    }

    /**
     * A blank code, meaning empty or whitespace only, just collapses the entry view back to linked
     * or not-linked. Otherwise the raw field text is sent. The keyboard is dismissed either way.
     */
    @OnClick(R.id.item_business_link_submit_button)
    public void onSubmitBusinessLinkClicked() {
        if (StringUtils.isBlank(businessLinkCodeEditText.getText().toString())) {
            toggleBusinessLinkViews();
        } else {
            linkCardWithBusiness(businessLinkCodeEditText.getText().toString());
        }
        dismissKeyboard(businessLinkCodeEditText);
    }

    /**
     * Blankness is checked on the view model's address, which the two-way binding keeps in step
     * with the field. The text actually sent is read from the field.
     */
    @OnClick(R.id.item_fraedom_email_submit_button)
    public void onSubmitFraedomEmailSubmitClicked() {
        if (StringUtils.isBlank(viewModel.getFraedomEmailAddress())) {
            toggleFraedomViews();
        } else {
            linkCardWithFraedom(fraedomEmailEditText.getText().toString());
        }
        dismissKeyboard(fraedomEmailEditText);
    }

    @OnClick(R.id.item_fraedom_unlink_button)
    public void onFraedomUnlinkClicked() {
        removeLinkFromCard(ExpenseManagementLinkType.FRAEDOM);
    }

    /**
     * Tapping the not-linked prompt swaps it for the email entry view and focuses the field with
     * the keyboard shown.
     */
    @OnClick(R.id.fraedom_not_linked_view)
    public void onFraedomNotLinkedView() {
        fraedomNotLinkedView.setVisibility(GONE);
        fraedomLinkedView.setVisibility(GONE);
        fraedomAddEmailView.setVisibility(VISIBLE);
        fraedomEmailEditText.requestFocus();
        showKeyboard(fraedomEmailEditText);
    }

    @OnClick(R.id.item_enter_chrome_river_link_email_submit_button)
    public void onSubmitChromeRiverEmailSubmitClicked() {
        if (StringUtils.isBlank(viewModel.getChromeRiverEmailAddress())) {
            toggleChromeRiverViews();
        } else {
            linkCardWithChromeRiver(chromeRiverEmailEditText.getText().toString());
        }
        dismissKeyboard(chromeRiverEmailEditText);
    }

    @OnClick(R.id.item_creditCard_detail_reimbursment_chrome_river_unlink_button)
    public void onChromeRiverUnlinkClicked() {
        removeLinkFromCard(ExpenseManagementLinkType.CHROME_RIVER);
    }

    /**
     * Works like the other email entry view, but an empty field is pre-filled with the view
     * model's receipt email address. Text already typed is kept.
     */
    @OnClick(R.id.chrome_river_not_linked_view)
    public void onChromeRiverNotLinkedView() {
        chromeRiverNotLinkedView.setVisibility(GONE);
        chromeRiverLinkedView.setVisibility(GONE);
        chromeRiverAddEmailView.setVisibility(VISIBLE);
        chromeRiverEmailEditText.requestFocus();
        if (chromeRiverEmailEditText.getText().length() == 0) {
            chromeRiverEmailEditText.setText(viewModel.getReceiptEmailAddress());
        }
        showKeyboard(chromeRiverEmailEditText);
    }

    @OnClick(R.id.item_business_unlink_button)
    public void onBusinessUnlinkClicked() {
        removeLinkFromCard(ExpenseManagementLinkType.BUSINESS);
    }

    /**
     * Opens the business code-entry view and raises the keyboard on its field.
     */
    @OnClick(R.id.business_not_linked_view)
    public void onBusinessLinkClicked() {
        businessLinkedView.setVisibility(GONE);
        businessNotLinkedView.setVisibility(GONE);
        enterBusinessLinkView.setVisibility(VISIBLE);
        businessLinkCodeEditText.requestFocus();
        showKeyboard(businessLinkCodeEditText);
    }

    /**
     * SHOW_IMPLICIT requests the keyboard without forcing it, so the system may still leave it
     * hidden.
     */
    protected void showKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Asks for confirmation before unlinking. Only the positive button runs the unlink for the
     * given type; cancel just closes the dialog.
     */
    private void removeLinkFromCard(final ExpenseManagementLinkType expenseManagementLinkType) {
        new AlertDialog.Builder(getContext())
                .setTitle(R.string.creditCardView_removeLink_title)
                .setMessage(R.string.creditCardView_removeLink_message)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        switch (expenseManagementLinkType) {
                            case CONCUR:
                                unlinkCardWithConcur();
                                break;
                            case CHROME_RIVER:
                                unlinkCardWithChromeRiver();
                                break;
                            case FRAEDOM:
                                unlinkCardWithFraedom();
                                break;
                            case BUSINESS:
                                // The code field is cleared before unlinking so a later entry view
                                // opens empty.
                                businessLinkCodeEditText.setText("");
                                unlinkCardWithBusiness();
                                break;
                        }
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
     * Locks the six card-detail fields and dims them to DISABLED_ALPHA_VALUE at once, with no
     * animation.
     */
    public void disableCardDetailsSection() {
        numberEditText.setEnabled(false);
        mmEditText.setEnabled(false);
        yyEditText.setEnabled(false);
        cvvEditText.setEnabled(false);
        emailAddressEditText.setEnabled(false);
        nicknameEditText.setEnabled(false);

        numberEditText.setAlpha(DISABLED_ALPHA_VALUE);
        mmEditText.setAlpha(DISABLED_ALPHA_VALUE);
        yyEditText.setAlpha(DISABLED_ALPHA_VALUE);
        cvvEditText.setAlpha(DISABLED_ALPHA_VALUE);
        emailAddressEditText.setAlpha(DISABLED_ALPHA_VALUE);
        nicknameEditText.setAlpha(DISABLED_ALPHA_VALUE);
    }

    /**
     * Disables and dims each link section, hidden sub-views included, so whichever sub-view
     * appears later is already dimmed.
     */
    public void disableExpenseManagementSection() {
        disableConcurLinkSection();
        disableBusinessLinkSection();
        disableFraedomLinkSection();
        disableChromeRiverLinkSection();
    }

    private void disableConcurLinkSection() {
        concurNotLinkedView.setEnabled(false);
        concurLinkedView.setEnabled(false);
        concurLinkPendingView.setEnabled(false);

        concurNotLinkedView.setAlpha(DISABLED_ALPHA_VALUE);
        concurLinkedView.setAlpha(DISABLED_ALPHA_VALUE);
        concurLinkPendingView.setAlpha(DISABLED_ALPHA_VALUE);
    }

    private void disableBusinessLinkSection() {
        businessLinkedView.setEnabled(false);
        businessNotLinkedView.setEnabled(false);
        businessLinkCodeEditText.setEnabled(false);

        businessLinkedView.setAlpha(DISABLED_ALPHA_VALUE);
        businessNotLinkedView.setAlpha(DISABLED_ALPHA_VALUE);
        businessLinkCodeEditText.setAlpha(DISABLED_ALPHA_VALUE);
    }

    private void disableFraedomLinkSection() {
        fraedomLinkedView.setEnabled(false);
        fraedomNotLinkedView.setEnabled(false);
        fraedomAddEmailView.setEnabled(false);

        fraedomLinkedView.setAlpha(DISABLED_ALPHA_VALUE);
        fraedomNotLinkedView.setAlpha(DISABLED_ALPHA_VALUE);
        fraedomAddEmailView.setAlpha(DISABLED_ALPHA_VALUE);
    }

    private void disableChromeRiverLinkSection() {
        chromeRiverLinkedView.setEnabled(false);
        chromeRiverNotLinkedView.setEnabled(false);
        chromeRiverAddEmailView.setEnabled(false);
        chromeRiverLinkedView.setAlpha(DISABLED_ALPHA_VALUE);
        chromeRiverNotLinkedView.setAlpha(DISABLED_ALPHA_VALUE);
        chromeRiverAddEmailView.setAlpha(DISABLED_ALPHA_VALUE);
    }

    /**
     * Fades alpha back to 1 over 1000 ms instead of jumping, undoing the 0.3 set by the matching
     * disable method.
     */
    private void enableFraedomLinkSection() {
        fraedomLinkedView.setEnabled(true);
        fraedomNotLinkedView.setEnabled(true);
        fraedomAddEmailView.setEnabled(true);

        fraedomLinkedView.animate().alpha(1).setDuration(1000);
        fraedomNotLinkedView.animate().alpha(1).setDuration(1000);
        fraedomAddEmailView.animate().alpha(1).setDuration(1000);
    }

    private void enableChromeRiverLinkSection() {
        chromeRiverLinkedView.setEnabled(true);
        chromeRiverNotLinkedView.setEnabled(true);
        chromeRiverAddEmailView.setEnabled(true);
        chromeRiverLinkedView.animate().alpha(1).setDuration(1000);
        chromeRiverNotLinkedView.animate().alpha(1).setDuration(1000);
        chromeRiverAddEmailView.animate().alpha(1).setDuration(1000);
    }

    /**
     * Re-enables the four link sections. This is the last step of
     * enabledUserInteractionAndHideLoading.
     */
    public void enableExpenseManagementSection() {
        enableConcurLinkSection();
        enableBusinessLinkSection();
        enableFraedomLinkSection();
        enableChromeRiverLinkSection();
    }

    private void enableConcurLinkSection() {
        concurNotLinkedView.setEnabled(true);
        concurLinkedView.setEnabled(true);
        concurLinkPendingView.setEnabled(true);

        concurNotLinkedView.animate().alpha(1).setDuration(1000);
        concurLinkedView.animate().alpha(1).setDuration(1000);
        concurLinkPendingView.animate().alpha(1).setDuration(1000);
    }

    private void enableBusinessLinkSection() {
        businessLinkedView.setEnabled(true);
        businessNotLinkedView.setEnabled(true);
        businessLinkCodeEditText.setEnabled(true);

        businessLinkedView.animate().alpha(1).setDuration(1000);
        businessNotLinkedView.animate().alpha(1).setDuration(1000);
        businessLinkCodeEditText.animate().alpha(1).setDuration(1000);
    }

    /**
     * Leaving the screen is handled entirely by the base class's exit animation.
     */
    public void goBack() {
        startViewOutAnimation();
    }

    /**
     * Each link and unlink method locks the UI and shows loading before handing the view model to
     * creditCardAction. enabledUserInteractionAndHideLoading is the public method that reverses
     * this.
     */
    public void linkCardWithConcur() {
        disableUserInteractionAndShowLoading();
        if (creditCardAction != null)
            creditCardAction.linkCardWithConcur(viewModel);
    }

    public void unlinkCardWithConcur() {
        disableUserInteractionAndShowLoading();
        if (creditCardAction != null)
            creditCardAction.unlinkCardWithConcur(viewModel);
    }

    /**
     * The email comes from the caller, not from the view model, and is forwarded as given.
     */
    public void linkCardWithFraedom(String fraedomEmail) {
        disableUserInteractionAndShowLoading();
        if (creditCardAction != null)
            creditCardAction.linkCardWithFraedom(viewModel, fraedomEmail);
    }

    public void unlinkCardWithFraedom() {
        disableUserInteractionAndShowLoading();
        if (creditCardAction != null)
            creditCardAction.unlinkCardWithFraedom(viewModel);
    }

    public void linkCardWithChromeRiver(String chromeRiverEmail) {
        disableUserInteractionAndShowLoading();
        if (creditCardAction != null)
            creditCardAction.linkCardWithChromeRiver(viewModel, chromeRiverEmail);
    }

    public void unlinkCardWithChromeRiver() {
        disableUserInteractionAndShowLoading();
        if (creditCardAction != null)
            creditCardAction.unlinkCardWithChromeRiver(viewModel);
    }

    /**
     * The code string is forwarded unchanged, together with the view model.
     */
    public void linkCardWithBusiness(String businessLinkCode) {
        disableUserInteractionAndShowLoading();
        if (creditCardAction != null)
            creditCardAction.linkCardWithBusiness(viewModel, businessLinkCode);
    }

    public void unlinkCardWithBusiness() {
        disableUserInteractionAndShowLoading();
        if (creditCardAction != null)
            creditCardAction.unlinkCardWithBusiness(viewModel);
    }

    /**
     * Builds the card from the view model passed in, not from the field of the same name. Only
     * that model's payment method reference and the built card reach creditCardAction.
     */
    public void update(CreditCardViewModel viewModel) {
        // getFocusedChild returns the direct child that holds focus, or null when none does.
        dismissKeyboard(getFocusedChild());
        disableUserInteractionAndShowLoading();
        final CreditCard creditCard = viewModel.buildCreditCard();
        if (creditCardAction != null)
            creditCardAction.updateCreditCard(viewModel.getPaymentMethodReference(), creditCard);
    }

    /**
     * Order matters: all subviews lose interaction first, then the link sections are dimmed, then
     * the action bar shows loading if it has a view model.
     */
    private void disableUserInteractionAndShowLoading() {
        ViewHelper.toggleUserInteractionsForAllSubViews(false, this);
        disableExpenseManagementSection();
        if (topActionBarView.getActionBarViewModel() != null)
            topActionBarView.getActionBarViewModel().setLoading(true);
    }

    /**
     * The global re-enable runs first, so when isExpenseManagementSectionUpdate is false the
     * card-detail fields have to be disabled again after it. The link sections are restored last.
     */
    public void enabledUserInteractionAndHideLoading() {
        ViewHelper.toggleUserInteractionsForAllSubViews(true, this);
        if (topActionBarView.getActionBarViewModel() != null)
            topActionBarView.getActionBarViewModel().setLoading(false);
        if (menuAction != null) {
            menuAction.setEnabled(isExpenseManagementSectionUpdate);
        }
        if (!isExpenseManagementSectionUpdate) {
            // Update card details only
            disableCardDetailsSection();
        }
        enableExpenseManagementSection();
    }

    /**
     * Implemented by the host that performs the card and link requests. This view only calls these
     * methods and reads no result from them.
     */
    public interface CreditCardAction {
        void addCreditCard(CreditCard creditCard, CreditCardViewModel viewModel);

        void updateCreditCard(String paymentMethodReference, CreditCard creditCard);

        void linkCardWithConcur(CreditCardViewModel viewModel);

        void linkCardWithBusiness(CreditCardViewModel viewModel, String businessLinkCode);

        void unlinkCardWithConcur(CreditCardViewModel viewModel);

        void unlinkCardWithBusiness(CreditCardViewModel viewModel);

        void linkCardWithFraedom(CreditCardViewModel viewModel, String emailAddress);

        void unlinkCardWithFraedom(CreditCardViewModel viewModel);

        void linkCardWithChromeRiver(CreditCardViewModel viewModel, String emailAddress);

        void unlinkCardWithChromeRiver(CreditCardViewModel viewModel);
    }

    /**
     * Tells the confirmation dialog in removeLinkFromCard which unlink method to run.
     */
    enum ExpenseManagementLinkType {
        CONCUR,
        BUSINESS,
        FRAEDOM,
        CHROME_RIVER,
    }

    /**
     * Reached only from the deposit-verify callback. The two verification views open each other,
     * each one added on top of this view.
     */
    private void addChargeDebitLandingView(CreditCard creditCard, CardVerificationInfo cardVerificationInfo) {
        final MicroDebitLandingViewModel microDebitLandingViewModel = new MicroDebitLandingViewModel(creditCard, cardVerificationInfo);

        MicroDebitVerificationLandingView microDebitLandingView = new MicroDebitVerificationLandingView(
                getContext(),
                microDebitLandingViewModel,
                TransitionAnimation.ENTER_FROM_RIGHT_EXIST_TO_RIGHT,
                new Function1<CardVerificationInfo, Unit>() {
                    @Override
                    public Unit invoke(CardVerificationInfo cardVerificationInfo) {
                        // Cancel this transition.
                        if (cardVerificationInfo == null) {
                            startViewOutAnimation();
                            return null;
                        }
                        // A non-null result opens the deposit verification step for the same card
                        // with a new view model.
                        addDepositVerifyView(new DebitVerifyViewModel(creditCard, cardVerificationInfo));
                        return null;
                    }
                });
        // Added with default layout parameters, unlike the deposit-verify view, which is offset
        // from the top.
        this.addView(microDebitLandingView);
    }

    /**
     * Public entry into the verification flow. The parameter shadows the viewModel field, so the
     * callback uses this DebitVerifyViewModel's card.
     */
    public void addDepositVerifyView(final DebitVerifyViewModel viewModel) {
        MicroDebitVerifyView microDebitVerifyView = new MicroDebitVerifyView(
                this.getContext(),
                viewModel,
                new Function1<CardVerificationInfo, Unit>() {
                    @Override
                    public Unit invoke(CardVerificationInfo cardVerificationInfo) {
                        // The returned verification info is passed to a new landing view for the
                        // same card.
                        addChargeDebitLandingView(viewModel.getCard(), cardVerificationInfo);
                        return null;
                    }
                });

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // A generated id gives the overlay its own identity among this view's children.
        microDebitVerifyView.setId(View.generateViewId());
        // The overlay fills this view except for a top margin of 56, converted by PixelConverter.
        layoutParams.topMargin = PixelConverter.toPx(getContext(), 56);
        microDebitVerifyView.setLayoutParams(layoutParams);
        this.addView(microDebitVerifyView, layoutParams);

        // Loading is cleared once the overlay is in place. User interaction is not re-enabled
        // here.
        if (topActionBarView.getActionBarViewModel() != null)
            topActionBarView.getActionBarViewModel().setLoading(false);
    }
}
