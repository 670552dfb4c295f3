/*
 * Builds a TopActionBarView with no attributes, then drives its ActionBarViewModel and checks the
 * child views' visibility after each change. The steps build on one another: up plus a primary
 * action, then loading, then a secondary action.
 */
package com.zalrimex.passenger.actionbar;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.zalrimex.passenger.R;
import com.zalrimex.passenger.util.ui.TopActionBarView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ActionBarViewModelTest {

    @Test
    public void theBarHidesThePrimaryActionWhileLoadingAndShowsASecondaryActionInsteadOfUp() {
        TopActionBarView bar = new TopActionBarView(RuntimeEnvironment.getApplication(), null);
        ActionBarViewModel viewModel = bar.getActionBarViewModel();
        View navigation = bar.findViewById(R.id.top_action_bar_navigation);
        View primary = bar.findViewById(R.id.top_action_bar_primary_action);
        View secondary = bar.findViewById(R.id.top_action_bar_secondary_action);
        View loading = bar.findViewById(R.id.top_action_bar_loading);

        viewModel.setHasUp(true).setPrimaryAction(new MenuAction("Save"));
        assertEquals(View.VISIBLE, navigation.getVisibility());
        assertEquals(View.VISIBLE, primary.getVisibility());
        assertEquals(View.GONE, loading.getVisibility());

        // No idling happens between a setter and its assertions, so each view model change must
        // reach the views at once.
        viewModel.setLoading(true);
        assertEquals(View.GONE, primary.getVisibility());
        assertEquals(View.VISIBLE, loading.getVisibility());

        // With a secondary action set, the navigation view goes even though hasUp is still true.
        viewModel.setSecondaryAction(new MenuAction("Back"));
        assertEquals(View.GONE, navigation.getVisibility());
        assertEquals(View.VISIBLE, secondary.getVisibility());
    }
}
