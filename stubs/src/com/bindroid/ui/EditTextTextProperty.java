// Stands in for the bindroid library (com.bindroid), which is not served on Maven Central.
package com.bindroid.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.bindroid.trackable.Trackable;
import com.bindroid.utils.ObjectUtilities;
import com.bindroid.utils.Property;

import java.lang.ref.WeakReference;

/** An EditText's text as a tracked String property: typing updates its trackers. */
public class EditTextTextProperty extends Property<String> {
    private final Trackable notifier = new Trackable();

    public EditTextTextProperty(EditText editText) {
        propertyType = String.class;
        final WeakReference<EditText> weakTarget = new WeakReference<>(editText);

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                notifier.updateTrackers();
            }
        });

        getter = () -> {
            EditText target = weakTarget.get();
            if (target == null) {
                return null;
            }
            notifier.track();
            return target.getText().toString();
        };
        // Unchanged text is not set again, which would move the cursor.
        setter = value -> {
            EditText target = weakTarget.get();
            String text = value == null ? "" : value;
            if (target != null && !ObjectUtilities.equals(text, target.getText().toString())) {
                target.setText(text);
            }
        };
    }
}
