/*
 * Splash screen that gates entry into the app. onCreate calls setupDagger, binds the views, builds
 * a SplashPresenter and starts presenter.prepareApplication, and each onResume rechecks Google
 * Play services. If Play services report success, isGooglePlayServiceReady is set and the location
 * check runs. A logged-in user then goes to presenter.checkLoginStatus; anyone else sees the join
 * and login buttons and an update check starts. The environment menu wipes the stored preferences,
 * saves the picked environment and posts a restart event on the bus.
 */
package com.zalrimex.passenger.screenactivity.splash;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cocosw.bottomsheet.BottomSheet;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.zalrimex.passenger.Application;
import com.zalrimex.passenger.R;
import com.zalrimex.passenger.ScreenNavigator;
import com.zalrimex.passenger.environment.Environment;
import com.zalrimex.passenger.event.RestartApplicationEvent;
import com.zalrimex.passenger.repository.SharedPreferencesRepository;
import com.zalrimex.passenger.repository.UserRepository;
import com.zalrimex.passenger.screenactivity.BaseActivity;
import com.zalrimex.passenger.screenactivity.login.LoginActivity;
import com.zalrimex.passenger.screenactivity.register.RegisterActivity;
import com.squareup.otto.Bus;

import javax.inject.Inject;

import timber.log.Timber;

public class SplashActivity extends BaseActivity {

    /**
     * Request code given to the Play services error dialog, so its outcome comes back to
     * onActivityResult under this value.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

    @BindView(R.id.action_buttons) LinearLayout actionButtonsLayout;
    @BindView(R.id.version_and_environment)
    TextView versionEnvironmentTextView;
    @Inject Bus bus;
    @BindView(R.id.environment_menu) ImageButton environmentMenuButton;
    @Inject SharedPreferencesRepository sharedPreferencesRepository;
    @Inject Environment environment;
    @Inject UserRepository userRepository;
    @Inject ScreenNavigator screenNavigator;
    SplashPresenter presenter;
    /**
     * Set only after Play services report success; until then
     * checkIfLocationServiceIsReadyToProcess returns without doing anything.
     */
    boolean isGooglePlayServiceReady = false;

    /**
     * Held so that a dialog left over from an earlier resume can be dismissed before a new check
     * might show another one.
     */
    private Dialog playServiceUpdateDialog;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Launched again from the launcher while the task already runs: resume instead of restarting
        if (!isTaskRoot()
                && getIntent().hasCategory(Intent.CATEGORY_LAUNCHER)
                && getIntent().getAction() != null
                && getIntent().getAction().equals(Intent.ACTION_MAIN)) {

            Timber.d("we should resume the app not restart again. You fool android.");
            // This path finishes before setContentView and setupDagger, and the return skips the
            // rest of onCreate, so no views, injected fields or presenter are set up for this
            // instance.
            finish();
            return;
        }

        setContentView(R.layout.view_splash);

        setupDagger();

        ButterKnife.bind(this);

        // Created after setupDagger and ButterKnife.bind, so later calls that rely on injected
        // fields and bound views find them set.
        presenter = new SplashPresenter((Application) getApplication(), this);

        application.setCurrentScreen(this);

        Timber.d("Splash on created...");

        // Passing true makes the presenter ask for location permission and a location fix before
        // it fetches status.
        presenter.prepareApplication(true);
    }

    private void showEnvironmentDebugInfo () {
        environmentMenuButton.setVisibility(View.INVISIBLE);
        versionEnvironmentTextView.setVisibility(View.GONE);
        versionEnvironmentTextView.setText("4.6.8 - " + environment.getName());
    }

    private void checkGooglePlayServiceAvailability() {
        // Dismissing first keeps dialogs from piling up when onResume runs again while one is
        // still on screen.
        if (playServiceUpdateDialog != null && playServiceUpdateDialog.isShowing()) {
            playServiceUpdateDialog.dismiss();
        }
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(getApplication());
        Timber.i("Checking google play service..");
        if (result != ConnectionResult.SUCCESS) {
            // A user-resolvable code gets the library's own error dialog under the request code;
            // any other failure gets a dialog whose OK finishes the activity, and both branches
            // return without setting the ready flag.
            if (googleAPI.isUserResolvableError(result)) {
                Timber.i("This device does not support Google Play Services, but we received a 'user recoverable' error: %s", result);
                playServiceUpdateDialog = googleAPI.getErrorDialog(this, result, PLAY_SERVICES_RESOLUTION_REQUEST);
                playServiceUpdateDialog.show();
                return;

            } else {
                Timber.i("This device does not support Google Play Services. Error code: %s", result);
                playServiceUpdateDialog = new AlertDialog.Builder(this)
                        .setTitle("Sorry")
                        .setMessage("Your device does not support Google Play Services which is required to continue.")
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                finish();
                            }
                        })
                        .show();
                return;
            }
        } else {
            Timber.i("Google play service is ready. Now checking if the location is enabled in this device");
            isGooglePlayServiceReady = true;
            checkIfLocationServiceIsReadyToProcess();
        }
    }

    private void checkIfLocationServiceIsReadyToProcess() {

        if(!isGooglePlayServiceReady) {
            return;
        }

        // The presenter decides whether location is ready; on false this method stops here and
        // shows neither the buttons nor a login check.
        boolean isLocationServiceReady = presenter.checkLocationService();

        if (!isLocationServiceReady) {
            return;
        }

        // A logged-in user skips the action buttons, so the update check in showActionLayout runs
        // only for users who are not logged in.
        if (userRepository.isUserLoggedIn()) {
            presenter.checkLoginStatus();
        } else {
            showActionLayout();
        }
    }

    private void showActionLayout() {

        actionButtonsLayout.setVisibility(View.VISIBLE);

        // Runs each time the buttons are shown, so every resume that reaches this point starts a
        // new update request.
        presenter.checkUpdateInfo();
    }

    @OnClick(R.id.environment_menu)
    public void onEnvironmentButtonChangeButtonClick() {
        new BottomSheet.Builder(this).title("Choose Environment")
                .sheet(R.menu.menu_environment)
                .listener(new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog, int which) {
                        // Every stored preference is cleared before the chosen value is written
                        // under the "environment" key, so no setting from the previous environment
                        // survives; the stored int is whatever the sheet passes as which.
                        sharedPreferencesRepository.clearAll();
                        sharedPreferencesRepository.putInt("environment", which);
                        // The restart itself is left to whichever bus subscriber handles
                        // RestartApplicationEvent.
                        bus.post(new RestartApplicationEvent());
                    }
                })
                .build()
                .show();
    }

    @OnClick(R.id.join_button)
    public void onJoinButtonClick() {
        screenNavigator.navigateScreen(this, RegisterActivity.class);
    }

    @OnClick(R.id.login_button)
    public void onLoginButton() {
        screenNavigator.navigateScreen(this, LoginActivity.class);
    }

    @Override protected void onResume() {
        super.onResume();
        // The check runs on every resume, not just in onCreate, so the gate runs again when the
        // user comes back from a Play services dialog or another screen.
        checkGooglePlayServiceAvailability();
    }

    @Override protected void onPause() {
        super.onPause();
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        Timber.d("Splash Activity on Destroy...");
    }
}
