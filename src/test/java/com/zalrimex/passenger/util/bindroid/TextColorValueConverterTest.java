/*
 * Binds an EditText's text two ways to a profile view model's business email, and its text colour
 * one way to the model's email validity through a converter. The test then checks the colour at
 * the start, after typing into the field and after setting the model directly.
 */
package com.zalrimex.passenger.util.bindroid;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.bindroid.BindingMode;
import com.bindroid.ui.EditTextTextProperty;
import com.bindroid.ui.UiBinder;
import com.zalrimex.passenger.screenactivity.profiles.ProfileSelectionViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TextColorValueConverterTest {

    @Test
    public void aBoundEmailFieldFollowsItsModelBothWaysAndIsColouredByValidity() {
        FrameLayout root = new FrameLayout(RuntimeEnvironment.getApplication());
        EditText email = new EditText(root.getContext());
        // The id lets the second bind call find this EditText inside root.
        email.setId(1);
        root.addView(email);
        ProfileSelectionViewModel viewModel = new ProfileSelectionViewModel();

        UiBinder.bind(new EditTextTextProperty(email), viewModel, "BusinessEmail", BindingMode.TWO_WAY);
        // The asserts show the converter's mapping: BLACK when EmailValid is true, RED when false.
        // The model starts with no valid email, hence RED straight away.
        UiBinder.bind(root, 1, "TextColor", viewModel, "EmailValid", BindingMode.ONE_WAY, new TextColorValueConverter(Color.BLACK, Color.RED));
        assertEquals(Color.RED, email.getCurrentTextColor());

        email.setText("rider@example.com");
        assertEquals("rider@example.com", viewModel.getBusinessEmail());
        assertEquals(Color.BLACK, email.getCurrentTextColor());

        // Setting the model directly checks the other direction: the field's text and its colour
        // both follow.
        viewModel.setBusinessEmail("rider@");
        assertEquals("rider@", email.getText().toString());
        assertEquals(Color.RED, email.getCurrentTextColor());
    }
}
