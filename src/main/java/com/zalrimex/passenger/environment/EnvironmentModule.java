package com.zalrimex.passenger.environment;

import android.app.Application;
import android.content.res.Resources;
import android.content.res.TypedArray;

import com.zalrimex.passenger.R;
import com.zalrimex.passenger.repository.SharedPreferencesRepository;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

/**
 * Provides the Environment chosen in the environment menu on the splash screen.
 */
@Module(complete = false, library = true)
public class EnvironmentModule {
    // The menu stores the chosen item's id under "environment"; R.array.environment_ids lists those
    // ids in the order of R.array.environments. No choice, or an id no longer listed, gives the
    // first environment. Singleton, so a new choice takes effect when the graph is rebuilt.
    @Provides
    @Singleton
    Environment provideEnvironment(Application application, SharedPreferencesRepository sharedPreferencesRepository) {
        Resources resources = application.getResources();
        int chosenId = sharedPreferencesRepository.getInt("environment", 0);
        TypedArray ids = resources.obtainTypedArray(R.array.environment_ids);
        TypedArray environments = resources.obtainTypedArray(R.array.environments);
        int index = 0;
        for (int i = 0; i < ids.length(); i++) {
            if (ids.getResourceId(i, 0) == chosenId) {
                index = i;
            }
        }
        String[] e = resources.getStringArray(environments.getResourceId(index, 0));
        ids.recycle();
        environments.recycle();
        return new Environment(e[0], e[1], e[2], e[3], e[4], e[5], e[6], e[7]);
    }
}
