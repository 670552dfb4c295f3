/*
 * Common base for the app's screens. It records the resumed activity as the application's current
 * screen, forwards focus, results and resume events to an optional BasePresenter, and sets how the
 * back key behaves for each subclass. It also offers keyboard show and hide helpers, a touch
 * toggle for the whole content view, and a numeric EditText setup. Subclasses set the presenter
 * with setPresenter, and each presenter call is skipped while it is null. onDestroy clears the
 * current screen only if it still points here, then unsubscribes the presenter.
 */
package com.zalrimex.passenger.screenactivity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.InputType;
import android.text.method.TransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.zalrimex.passenger.Application;
import com.zalrimex.passenger.screenactivity.bookingdetail.FutureBookingDetailActivity;
import com.zalrimex.passenger.screenactivity.findingcab.FindingCabActivity;
import com.zalrimex.passenger.screenactivity.forceupdate.ForceUpdateActivity;
import com.zalrimex.passenger.screenactivity.login.LoginActivity;
import com.zalrimex.passenger.screenactivity.passengercancel.PassengerCancelBookingActivity;
import com.zalrimex.passenger.screenactivity.register.RegisterActivity;
import com.zalrimex.passenger.screenactivity.screeninterruptable.ScreenActionableCallback;
import com.zalrimex.passenger.screenactivity.setting.SettingActivity;
import com.zalrimex.passenger.screenactivity.setting.paymentdetail.PaymentDetailActivity;
import com.zalrimex.passenger.screenactivity.splash.SplashActivity;
import com.zalrimex.passenger.screenactivity.tripinprogress.TripInProgressActivity;
import com.zalrimex.passenger.util.ViewHelper;

import io.github.inflationx.calligraphy3.CalligraphyUtils;
import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import timber.log.Timber;

public class BaseActivity extends AppCompatActivity implements ScreenActionableCallback {

    /**
     * Set in onCreate, so onResume, onDestroy and the keyboard helpers need onCreate to have run
     * first.
     */
    protected Application application;
    protected BasePresenter presenter;
    /**
     * Created on the first keyboard call and reused after that.
     */
    private InputMethodManager inputMethodManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        application = ((Application) getApplicationContext());
    }

    public void setPresenter(BasePresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Field injection for this activity; it needs application, so call it only after onCreate.
     */
    protected void setupDagger() {
        application.getObjectGraph().inject(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Runs only when focus is gained, so pending notification views are reattached once the
        // window is in front.
        if (hasFocus) {
            Timber.d("ok, lets re-attach any pending notification views");
            if (this.presenter != null) {
                this.presenter.postShouldCheckNotificationEvent();
            }
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets ViewPump step into view inflation, which Calligraphy uses
        // to apply fonts.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (this.presenter != null) {
            this.presenter.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onResume() {
        // Recorded before super.onResume. ForceUpdateActivity skips both presenter calls, and
        // SplashActivity skips only the location-service check.
        application.setCurrentScreen(this);
        if (!(this instanceof ForceUpdateActivity)) {
            if (this.presenter != null) {
                this.presenter.postApplicationOnResumeFromBackgroundEvent();
                if (!(this instanceof SplashActivity)) {
                    this.presenter.checkLocationService();
                }
            }
        }

        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        clearActivityReference();

        if (this.presenter != null) {
            this.presenter.unsubscribeAll();
        }

        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back gets default handling on trip/finding screens, goes to the presenter on the listed
        // screens and is swallowed everywhere else.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (this instanceof TripInProgressActivity
                    || this instanceof FindingCabActivity) {
                return super.onKeyDown(keyCode, event);
            } else if (this instanceof FutureBookingDetailActivity
                    || this instanceof RegisterActivity
                    || this instanceof LoginActivity
                    || this instanceof PassengerCancelBookingActivity
                    || this instanceof SettingActivity
                    || this instanceof PaymentDetailActivity) {
                // Navigation is left to the presenter and super is not called, so with a null
                // presenter back does nothing on these screens.
                if (presenter != null) presenter.goBack();
                return false;
            }

        } else {
            return super.onKeyDown(keyCode, event);

        }
        return false;
    }

    private void clearActivityReference() {
        // Only a reference to this activity is cleared, so a screen that resumed after it keeps
        // its entry.
        if (equals(application.getCurrentScreen())) {
            application.setCurrentScreen(null);
        }
    }

    @Override
    public boolean isScreenActionable() {
        // Every screen built on this base reports itself actionable unless a subclass overrides
        // this.
        return true;
    }

    private void initInputMethodManagerIfNeeded() {
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) application.getSystemService(
                    Context.INPUT_METHOD_SERVICE);
        }
    }

    public void showKeyboard(final View view) {
        initInputMethodManagerIfNeeded();

        if (view != null) {
            view.requestFocus();
            // Focus is requested at once, but the keyboard is shown 300 ms later from a task
            // posted on the view. A null view does nothing.
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
                }
            }, 300);
        }
    }

    public void hideKeyboard(View view) {
        initInputMethodManagerIfNeeded();

        if (view != null) {
            // Uses the view's window token, so any view in this window can hide the keyboard. The
            // no-argument overload does nothing when no view has focus.
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(),
                    0);
        }
    }

    public void hideKeyboard() {
        hideKeyboard(getCurrentFocus());
    }

    public void setViewEnable(boolean enable) {
        ViewGroup decor = findViewById(android.R.id.content);
        // Takes the first child of the content frame, which is the layout the subclass set; it is
        // null before any content view exists.
        ViewGroup rootView = (ViewGroup) decor.getChildAt(0);
        if (rootView != null) {
            ViewHelper.toggleUserInteractionsForAllSubViews(enable, (ViewGroup) rootView);
        }
    }

    public ViewGroup getRootView() {
        ViewGroup decor = findViewById(android.R.id.content);
        // Same lookup as setViewEnable, returned without a null check.
        return (ViewGroup) decor.getChildAt(0);
    }

    /**
     * Static, so any screen can call it with an EditText and a Context used to look up the font.
     */
    public static void toProperNumberOnlyEditText(EditText editText, Context context) {
        // Numeric password keypad, but the transformation below keeps the digits visible.
        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);

        editText.setTransformationMethod(new TransformationMethod() {
            @Override
            public CharSequence getTransformation(CharSequence source, View view) {
                return source;
            }

            @Override
            public void onFocusChanged(View view, CharSequence sourceText, boolean focused,
                                       int direction, Rect previouslyFocusedRect) {
            }
        });
        // Applied last, so this font stays after the input type and transformation changes above.
        CalligraphyUtils.applyFontToTextView(context, editText, "fonts/Interstate-Regular.ttf");
    }
}
