/*
 * Inflates its layout, wires the three click targets and binds every child one way to the view
 * model it owns. Screens change the bar only through getActionBarViewModel: setting the title,
 * icon, loading flag or actions updates the views through the bindings. Action clicks go through
 * click, which checks the action at the moment of the tap.
 */
package com.zalrimex.passenger.util.ui;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.bindroid.BindingMode;
import com.bindroid.ValueConverter;
import com.bindroid.converters.BoolConverter;
import com.bindroid.ui.UiBinder;
import com.bindroid.utils.WeakReflectedProperty;
import com.zalrimex.passenger.R;
import com.zalrimex.passenger.actionbar.ActionBarViewModel;
import com.zalrimex.passenger.actionbar.MenuAction;

/**
 * The screens' top bar: navigation icon (up or close) or a secondary action on the left, the title,
 * and the primary action or a spinner on the right, all following its own ActionBarViewModel.
 * Without a navigation listener the navigation icon acts as the back key, so the screen's back
 * rules (BaseActivity.onKeyDown) apply.
 */
public class TopActionBarView extends RelativeLayout {

    /**
     * Field initializers run before the constructor body, so bind() already has this model to bind
     * to.
     */
    private final ActionBarViewModel actionBarViewModel = new ActionBarViewModel();
    private View.OnClickListener navigationListener;

    public TopActionBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_top_action_bar, this);
        // 56 density-independent pixels in physical pixels, e.g. density 2.0 gives 112 and 1.5
        // gives 84.
        setMinimumHeight(Math.round(56 * getResources().getDisplayMetrics().density));
        setBackgroundResource(R.color.brand_blue);

        findViewById(R.id.top_action_bar_navigation).setOnClickListener(view -> {
            if (navigationListener != null) {
                navigationListener.onClick(view);
            } else {
                Activity activity = findActivity(getContext());
                if (activity != null) {
                    // Only a key-down event is delivered, straight to the activity's onKeyDown; no
                    // key-up follows.
                    activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                }
            }
        });
        // The action is read on each tap, so replacing the model's primary or secondary action
        // later needs no new listener.
        findViewById(R.id.top_action_bar_primary_action).setOnClickListener(view -> click(actionBarViewModel.getPrimaryAction()));
        findViewById(R.id.top_action_bar_secondary_action).setOnClickListener(view -> click(actionBarViewModel.getSecondaryAction()));
        // Bindings look up children by id, so they must come after the inflate above.
        bind();
    }

    public ActionBarViewModel getActionBarViewModel() {
        return actionBarViewModel;
    }

    public void setNavigationListener(View.OnClickListener navigationListener) {
        this.navigationListener = navigationListener;
    }

    private void bind() {
        ActionBarViewModel vm = actionBarViewModel;
        // The model's Hidden flag drives the visibility of the whole bar, not of one child.
        UiBinder.bind(new WeakReflectedProperty(this, "Visibility"), vm, "Hidden", BindingMode.ONE_WAY, new BoolConverter(true));
        UiBinder.bind(this, R.id.top_action_bar_title, "Text", vm, "Title", BindingMode.ONE_WAY);
        UiBinder.bind(this, R.id.top_action_bar_navigation, "ImageResource", vm, "NavigationIcon", BindingMode.ONE_WAY);
        UiBinder.bind(this, R.id.top_action_bar_navigation, "Visibility", vm, "NavigationIcon", BindingMode.ONE_WAY, new ValueConverter() {
            @Override
            public Object convertToTarget(Object icon, Class<?> targetType) {
                // A null or 0 icon hides the navigation button, e.g. icon 0 gives GONE, so no
                // empty button stays tappable.
                return icon != null && (Integer) icon != 0 ? View.VISIBLE : View.GONE;
            }
        });
        UiBinder.bind(this, R.id.top_action_bar_loading, "Visibility", vm, "Loading", BindingMode.ONE_WAY, new BoolConverter(false));

        UiBinder.bind(this, R.id.top_action_bar_primary_action, "Text", vm, "PrimaryAction.Title", BindingMode.ONE_WAY);
        UiBinder.bind(this, R.id.top_action_bar_primary_action, "Enabled", vm, "PrimaryAction.Enabled", BindingMode.ONE_WAY, new BoolConverter(false));
        // The primary action's visibility follows the model's ShouldShowPrimaryAction, whereas the
        // secondary action's follows the action's own Showing flag.
        UiBinder.bind(this, R.id.top_action_bar_primary_action, "Visibility", vm, "ShouldShowPrimaryAction", BindingMode.ONE_WAY, new BoolConverter(false));

        UiBinder.bind(this, R.id.top_action_bar_secondary_action, "Text", vm, "SecondaryAction.Title", BindingMode.ONE_WAY);
        UiBinder.bind(this, R.id.top_action_bar_secondary_action, "Enabled", vm, "SecondaryAction.Enabled", BindingMode.ONE_WAY, new BoolConverter(false));
        UiBinder.bind(this, R.id.top_action_bar_secondary_action, "Visibility", vm, "SecondaryAction.Showing", BindingMode.ONE_WAY, new BoolConverter(false));
    }

    private static void click(MenuAction action) {
        // A tap does nothing when the action is null, disabled or has no listener, even if the
        // bound button still looks enabled.
        if (action != null && action.getEnabled() && action.getListener() != null) {
            action.getListener().onMenuActionClicked();
        }
    }

    private static Activity findActivity(Context context) {
        // Unwraps context layers one by one until an Activity turns up; a chain ending in a
        // non-wrapper gives null, and the navigation tap then does nothing.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
