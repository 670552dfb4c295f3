/*
 * A Location variant for recently used places. It builds a short suburb-and-state description and
 * prefers the address's place name as its display name. It reads the inherited address and name
 * fields, which must be non-null for these methods.
 */
package com.zalrimex.passenger.model;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.builder.ToStringBuilder;

public class RecentLocation extends Location {

    public String getDescription() {
        String suburb = "";
        String state ="";
        // Treats null, empty or the literal text "null" in any case as missing, so suburb "NULL"
        // with state "East" yields "East".
        if (StringUtils.isNotEmpty(address.getSuburb()) && !address.getSuburb().equalsIgnoreCase("null")) {
            suburb = address.getSuburb();
        }
        if(StringUtils.isNotEmpty(address.getState()) && !address.getState().equalsIgnoreCase("null")) {
            state = address.getState();
        }
        // Both present gives "Northside, East"; only one gives that one alone; neither gives "".
        if (StringUtils.isNotEmpty(suburb) && StringUtils.isNotEmpty(state)) {
            return suburb + ", " + state;
        } else if (StringUtils.isNotEmpty(suburb) && StringUtils.isEmpty(state)) {

            return suburb;
        } else if (StringUtils.isEmpty(suburb) && StringUtils.isNotEmpty(state)) {

            return state;
        }
        return "";
    }



    @Override
    public String getName() {
        if(StringUtils.isNotEmpty(address.getPlaceName())) {
            return address.getPlaceName();
        }
        // Falls back to name when placeName is null or empty.
        return name;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        RecentLocation that = (RecentLocation) o;

        // Compares the raw name field, not getName(), so locations with equal place names but
        // different names are unequal.
        if (!name.equals(that.name)) return false;
        return address.equals(that.address);
    }

    @Override
    public int hashCode() {
        int result = name.hashCode();
        result = 31 * result + address.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this)
                .append("name", name)
                .append("address", address)
                .toString();
    }
}
