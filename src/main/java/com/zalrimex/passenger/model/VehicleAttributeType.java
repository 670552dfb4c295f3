/*
 * Lists the vehicle attributes, each tied to a drawable selector resource, and looks them up
 * either by constant name or by that drawable id. A static map from drawable id to constant is
 * filled once when the enum class initialises, after all the constants exist.
 */
package com.zalrimex.passenger.model;

import androidx.annotation.DrawableRes;

import com.zalrimex.passenger.R;

import java.util.HashMap;
import java.util.Map;

public enum VehicleAttributeType {
    MAXI(R.drawable.view_vehicle_attribute_maxi_selector),
    WAGON(R.drawable.view_vehicle_attribute_wagon_selector),
    SILVER(R.drawable.view_vehicle_attribute_silver_service_selector),
    CARSEAT(R.drawable.view_vehicle_attribute_car_seat_selector);
    private int drawableResId;

    /**
     * Keyed by drawable id. If two constants shared an id, the later one in declaration order
     * would win.
     */
    private static final Map<Integer, VehicleAttributeType> lookup = new HashMap<>();

    static {
        for (VehicleAttributeType attributeName: VehicleAttributeType.values()){
            lookup.put(attributeName.icon(), attributeName);
        }
    }

    VehicleAttributeType(@DrawableRes int drawableResId) {
        this.drawableResId = drawableResId;
    }

    /**
     * Returns a {@link VehicleAttributeType} with a name represented by the passed in string, or null if there is none
     */
    public static VehicleAttributeType fromString(String name) {
        // valueOf matches the exact, case-sensitive constant name, so "MAXI" resolves and "maxi"
        // does not.
        try {
            return valueOf(name);
        } catch (IllegalArgumentException e) {
        }
        return null;
    }

    public static VehicleAttributeType getAttributeNameByIcon(Integer icon) {
        // Returns null for an id that belongs to no constant, and for a null id.
        return lookup.get(icon);
    }

    public int icon() {
        return drawableResId;
    }
}
