/*
 * Carries one named switch and whether it is on; nothing in the class assigns the fields, so a
 * bare instance has a null name and is disabled until they are filled.
 */
package com.zalrimex.passenger.model;

import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * A feature switch from reference data, such as "CLICK_AND_COLLECT".
 */
public class Feature {

    private String name;
    private boolean enabled;

    public String getName() {
        return name;
    }

    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this)
                .append("name", name)
                .append("enabled", enabled)
                .toString();
    }
}
