package com.zalrimex.passenger.environment;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import com.google.gson.GsonBuilder;
import com.zalrimex.passenger.R;
import com.zalrimex.passenger.repository.SharedPreferencesRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EnvironmentModuleTest {

    @Test
    public void theEnvironmentMenuChoiceIsUsedAndTheLocalStandInsWithoutOne() {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferencesRepository prefs = new SharedPreferencesRepository(new GsonBuilder(),
                app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE));

        Environment local = new EnvironmentModule().provideEnvironment(app, prefs);
        // Only the host and base path joined together are checked; the socket url uses a different
        // port and carries a path.
        assertEquals("http://127.0.0.1:8990/", local.getPassengerApiHost() + local.getPassengerApiBasePath());
        assertEquals("http://127.0.0.1:8991/passenger", local.getSocketUrl());

        // What the splash screen's environment menu stores: the chosen item's id.
        prefs.putInt("environment", R.id.environment_localhost);
        Environment chosen = new EnvironmentModule().provideEnvironment(app, prefs);
        assertEquals("Localhost", chosen.getName());
        // The chosen environment differs from the default here by naming localhost instead of the
        // loopback IP, which is what tells the two cases apart.
        assertEquals("http://localhost:8990/", chosen.getPassengerApiHost() + chosen.getPassengerApiBasePath());
    }
}
