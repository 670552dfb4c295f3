/*
 * Converts a bound value to its full address text for display, giving an empty string when the
 * value is null or is not an Address.
 */
package com.zalrimex.passenger.util.bindroid;

import com.atomicleopard.expressive.Cast;
import com.bindroid.ValueConverter;
import com.zalrimex.passenger.model.Address;

public class AddressStreetValueConverter extends ValueConverter
{
    @Override
    public Object convertToTarget(Object sourceValue, Class<?> targetType)
    {
        Address address = Cast.as(sourceValue, Address.class);

        if (address == null)
            return "";

        return address.getFullAddress();
    }
}
