/*
 * Edits an account's name, mobile number and email on a transition screen. Each edit text is bound
 * two-way to the view model, and a watcher on every model property re-evaluates validity. The
 * action bar's save action is therefore enabled only for a non-blank name and an empty or
 * well-formed email. Saving copies the capitalised name and the email into the account and hands
 * it to the update callback, while going back stops the watcher and animates out.
 */
package com.zalrimex.passenger.screenactivity.setting.subviews;

import android.content.Context;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bindroid.BindingMode;
import com.bindroid.ui.EditTextTextProperty;
import com.bindroid.ui.UiBinder;
import com.bindroid.utils.Action;
import com.zalrimex.passenger.R;
import com.zalrimex.passenger.actionbar.MenuAction;
import com.zalrimex.passenger.model.Account;
import com.zalrimex.passenger.screenactivity.basicview.BaseTransitionView;
import com.zalrimex.passenger.screenactivity.setting.AccountViewModel;
import com.zalrimex.passenger.util.bindroid.ViewModelBinder;
import com.zalrimex.passenger.util.bindroid.ViewModelWatcher;
import com.zalrimex.passenger.util.ui.TopActionBarView;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.text.WordUtils;

public class AccountView extends BaseTransitionView {

    @BindView(R.id.top_action_bar_view)
    TopActionBarView topActionBarView;

    @BindView(R.id.name_field)
    EditText nameEditText;

    @BindView(R.id.mobile_number_field)
    EditText mobileNumberEditText;

    @BindView(R.id.email_address_field)
    EditText emailAddressEditText;

    private AccountViewModel model;

    private Account account;

    private ViewModelWatcher viewModelWatcher;
    private MenuAction saveAction;

    private UpdateAccountCallback updateAccountCallback;

    /**
     * The model and account are stored before initView, since the bindings and the first validity
     * check read the model.
     */
    public AccountView(Context context, TransitionAnimation animation, AccountViewModel model, Account account) {
        super(context, animation);
        this.model = model;
        this.account = account;
        initView();
    }

    public void setUpdateAccountCallback(UpdateAccountCallback updateAccountCallback) {
        this.updateAccountCallback = updateAccountCallback;
    }

    @Override
    public void initView() {
        View view = inflate(getContext(), R.layout.view_account, null);
        addView(view, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Fills the annotated fields from the inflated layout, and every later step uses them.
        ButterKnife.bind(this);

        topActionBarView.setNavigationListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });

        bindView();
        configureActionBar();
        super.initView();
    }

    private void bindView() {
        UiBinder.bind(new EditTextTextProperty(nameEditText), model, "Name", BindingMode.TWO_WAY);
        UiBinder.bind(new EditTextTextProperty(mobileNumberEditText), model, "MobileNumber", BindingMode.TWO_WAY);
        UiBinder.bind(new EditTextTextProperty(emailAddressEditText), model, "EmailAddress", BindingMode.TWO_WAY);
    }

    protected void configureActionBar() {
        // Watches all model properties, so any keystroke that reaches the model through the
        // two-way bindings recomputes whether save is enabled.
        viewModelWatcher = ViewModelBinder.watchAll(model, new Action<Object>() {
            @Override
            public void invoke(Object o) {
                onModelChanged();
            }
        });
        saveAction = new MenuAction(getContext().getString(R.string.menu_save));
        // Sets the initial state from the model's starting values, before any change arrives.
        saveAction.setEnabled(isAllValid());
        saveAction.setListener(new MenuAction.OnMenuActionClickListener() {
            @Override
            public void onMenuActionClicked() {
                dismissKeyboard(getFocusedChild());
                // Disabled at once so repeated taps don't start more saves; it is enabled again
                // only when a model change passes validation.
                saveAction.setEnabled(false);
                save();
            }
        });
        topActionBarView.getActionBarViewModel().setPrimaryAction(saveAction);
    }

    private void onModelChanged() {
        saveAction.setEnabled(isAllValid());
    }

    protected boolean isAllValid() {
        return isEmailValid() && StringUtils.isNotBlank(model.getName());
    }

    protected boolean isEmailValid() {
        String email = model.getEmailAddress();
        return StringUtils.isEmpty(email) || Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public void goBack() {
        // Stopping the watcher first means model changes after leaving no longer touch the save
        // action.
        viewModelWatcher.stop();
        startViewOutAnimation();
    }

    protected void save() {
        if (isAllValid()) {
            // capitalizeFully lowercases and then capitalises each word, so "jOHN smith" becomes
            // "John Smith".
            account.setName(WordUtils.capitalizeFully(model.getName()));
            account.setEmailAddress(model.getEmailAddress());
            UpdateAccountCallback callback = updateAccountCallback;
            if (callback != null) {
                // The callback receives the same account instance that was passed to the
                // constructor, now updated.
                callback.updateAccount(this.account);
            }
        }
    }

    public interface UpdateAccountCallback {
        void updateAccount(Account account);
    }
}
