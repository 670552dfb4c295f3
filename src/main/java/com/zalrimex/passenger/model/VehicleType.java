/*
 * Defines the selectable vehicle types, each with a label and a description string resource, and
 * builds one Choice per type when the class initialises. The choice map is filled in declaration
 * order and shared. Every call to toChoice for a type returns the same instance, and
 * valuesAsChoices lists the types in declaration order.
 */
package com.zalrimex.passenger.model;

import androidx.annotation.StringRes;

import com.zalrimex.passenger.R;
import com.zalrimex.passenger.chooser.Choice;
import com.zalrimex.passenger.chooser.ResourceChoice;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public enum VehicleType {
    PRESTIGE(R.string.vehicleType_PRESTIGE_label, R.string.vehicleType_PRESTIGE_description),
    MAXI(R.string.vehicleType_MAXI_label, R.string.vehicleType_MAXI_description),
    WHEELCHAIR(R.string.vehicleType_WHEELCHAIR_label, R.string.vehicleType_WHEELCHAIR_description),
    EXTRA_LUGGAGE(R.string.vehicleType_EXTRA_LUGGAGE_label, R.string.vehicleType_EXTRA_LUGGAGE_description),
    ANY(R.string.vehicleType_ANY_label, R.string.vehicleType_ANY_description);

    private final int label;
    private final int description;
    /**
     * LinkedHashMap keeps insertion order, which the static block makes the declaration order:
     * PRESTIGE, MAXI, WHEELCHAIR, EXTRA_LUGGAGE, ANY.
     */
    private static final Map<VehicleType, Choice<VehicleType>> choices = new LinkedHashMap<>();

    static {
        for (VehicleType r : values()) {
            // Each choice is built from the type's description resource, not its label.
            choices.put(r, new ResourceChoice<>(r, r.description));
        }
    }

    VehicleType(@StringRes int label, @StringRes int description) {
        this.label = label;
        this.description = description;
    }

    public static List<Choice<VehicleType>> valuesAsChoices() {
        // Returns a new list on every call, so adding or removing entries does not change the
        // shared map.
        return new ArrayList<>(choices.values());
    }

    public int label() {
        return label;
    }

    public int description() {
        return description;
    }

    public Choice<VehicleType> toChoice() {
        return choices.get(this);
    }
}
