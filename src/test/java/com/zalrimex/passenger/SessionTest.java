/*
 * Drives the passenger program's session flows through its own screens under Robolectric: joining,
 * relaunching, signing out and back in, renewing an expiring token and losing a refused one. Each
 * test starts from Host.launch or Accounts.join and moves between screens with Host.next,
 * Accounts.next and Host.back. It polls with Host.idleUntil while network replies arrive off the
 * main thread. Login state is read through a new UserRepository over the application's preferences
 * on every check. Each join uses a fresh mobile number, so tests do not collide on server state.
 */
package com.zalrimex.passenger;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.util.Base64;
import android.widget.EditText;

import com.zalrimex.passenger.event.LogoutEvent;
import com.zalrimex.passenger.model.UserToken;
import com.zalrimex.passenger.repository.UserRepository;
import com.zalrimex.passenger.screenactivity.landing.LandingActivity;
import com.zalrimex.passenger.screenactivity.login.LoginActivity;
import com.zalrimex.passenger.screenactivity.profiles.ProfileSelectionActivity;
import com.zalrimex.passenger.screenactivity.splash.SplashActivity;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Jobs 1, 3-6: launch, join, log in, keep and end the session, from the screens against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {

    private static Application app() {
        return (Application) RuntimeEnvironment.getApplication();
    }

    /**
     * A new repository on each call, so a check made after a screen change reads what the program
     * has stored since.
     */
    private static UserRepository users() {
        return new UserRepository(app().sharedPreferencesRepository);
    }

    private static boolean loggedIn() {
        return users().isUserLoggedIn();
    }

    @Test
    public void aJoinedPassengerLandsAndLandsAgainOnTheNextLaunch() throws Exception {
        // Join ends on Landing; a new passenger's Landing then asks for profile selection, which
        // Accounts.next starts.
        assertTrue(Accounts.join() instanceof LandingActivity);
        assertTrue(Accounts.next() instanceof ProfileSelectionActivity);
        // On relaunch with a stored session, the splash requests only fine location, then moves on
        // to Landing.
        Activity splash = Host.launch();
        assertArrayEquals(new String[] {Manifest.permission.ACCESS_FINE_LOCATION},
                shadowOf(splash).getLastRequestedPermission().requestedPermissions);
        assertTrue(Accounts.next() instanceof LandingActivity);
    }

    @Test
    public void joinWantsANameAndANumber() throws Exception {
        Accounts.tap(Host.launch(), R.id.join_button);
        Activity register = Host.next();
        // Tapping the primary action with both fields empty must set an error on each field.
        Accounts.tap(register, R.id.top_action_bar_primary_action);
        assertTrue(((EditText) register.findViewById(R.id.name_field)).getError() != null);
        assertTrue(((EditText) register.findViewById(R.id.mobile_number_field)).getError() != null);
    }

    @Test
    public void signedOutThePassengerCannotJoinAgainButLogsInWithTheCode() throws Exception {
        String mobile = Accounts.newMobileNumber();
        Accounts.join(mobile);
        assertTrue(Accounts.next() instanceof ProfileSelectionActivity);
        // Posting the logout event on the application's bus ends the session; the program then
        // asks for the splash.
        app().bus.post(new LogoutEvent());
        Activity splash = Host.next();
        assertTrue(splash instanceof SplashActivity);
        assertFalse(loggedIn());

        Accounts.tap(splash, R.id.join_button);
        Activity register = Host.next();
        Accounts.type(register, R.id.name_field, "Pat Again");
        Accounts.type(register, R.id.mobile_number_field, mobile);
        Accounts.tap(register, R.id.top_action_bar_primary_action);
        // The server refuses a second join with the same number, and the screen shows its message.
        assertTrue(Host.idleUntil(() -> Host.describe(register).contains("already exists"), 10_000));
        // Navigating back finishes the register screen, so Host.back returns the same splash
        // instance.
        Accounts.tap(register, R.id.top_action_bar_navigation);
        assertTrue(register.isFinishing());
        assertSame(splash, Host.back());
        Accounts.tap(splash, R.id.login_button);
        Activity login = Host.next();
        assertTrue(login instanceof LoginActivity);
        Accounts.type(login, R.id.mobile_number_field, mobile);
        Accounts.tap(login, R.id.top_action_bar_primary_action);
        EditText code = login.findViewById(R.id.verification_code_field);
        assertTrue(Host.idleUntil(code::isShown, 10_000));
        // An empty code is refused on the field itself, shown as a field error.
        Accounts.tap(login, R.id.top_action_bar_primary_action);
        assertTrue(code.getError() != null);
        // The leading "x" makes the code wrong; the server's message must appear while the login
        // screen stays open.
        Accounts.type(login, R.id.verification_code_field, "x" + Accounts.smsCode(mobile));
        Accounts.tap(login, R.id.top_action_bar_primary_action);
        assertTrue(Host.idleUntil(() -> Host.describe(login).contains("The verification code is incorrect."), 10_000));
        assertFalse(login.isFinishing());
        Accounts.type(login, R.id.verification_code_field, Accounts.smsCode(mobile));
        Accounts.tap(login, R.id.top_action_bar_primary_action);
        assertTrue(Host.idleUntil(login::isFinishing, 10_000));
        assertTrue(loggedIn());
        Host.back();
        assertTrue(Accounts.next() instanceof LandingActivity);
    }

    @Test
    public void anExpiringTokenIsRenewedOnLaunch() throws Exception {
        Accounts.join();
        assertTrue(Accounts.next() instanceof ProfileSelectionActivity);
        UserToken token = users().getCredentials();
        String[] parts = token.getJwtToken().split("\\.");
        String soon = "{\"exp\":" + System.currentTimeMillis() + "}";
        // Only the payload is swapped; header and signature are kept, so the stored token still
        // has three dot-separated parts but carries the new exp claim.
        token.setJwtToken(parts[0] + "." + Base64.encodeToString(soon.getBytes("UTF-8"), Base64.NO_WRAP) + "." + parts[2]);
        users().putCredentials(token);
        Host.launch();
        // Landing is asked for once the renewed token is stored; until then only the location prompt is.
        assertTrue(Host.idleUntil(() -> !users().getCredentials().isJwtTokenExpiring(), 10_000));
        assertTrue(Accounts.next() instanceof LandingActivity);
    }

    @Test
    public void aRefusedTokenEndsTheSessionBackAtTheSplash() throws Exception {
        Accounts.join();
        String ref = users().getCredentials().getPassengerReference();
        // The control interface expires this passenger's tokens, so calls made on the next launch
        // are refused.
        new OkHttpClient().newCall(new Request.Builder().url("http://127.0.0.1:8990/control/passenger/" + ref + "/expireTokens")
                .post(RequestBody.create(MediaType.get("application/json"), "{}")).build()).execute().close();
        Host.launch();
        assertTrue(Host.idleUntil(() -> !loggedIn(), 10_000));
        // Host.next starts the most recent request first, so a screen asked for before the refusal
        // (landing) can start after the splash; it then meets the refusal and asks for the splash again.
        Activity splash;
        // Keeps starting requested screens until the splash comes up; null means nothing more was
        // requested, and the assertion below then fails with "null".
        do {
            splash = Accounts.next();
        } while (splash != null && !(splash instanceof SplashActivity));
        assertTrue(String.valueOf(splash), splash instanceof SplashActivity);
        assertTrue(Host.describe(splash), Host.describe(splash).contains("[Join]"));
    }
}
