/*
 * Subclasses ValueConverter without adding or overriding anything, so it converts exactly as
 * ValueConverter does.
 */
package com.zalrimex.passenger.util.bindroid;

import com.bindroid.ValueConverter;

public class SpannableDateTimeValueConverter extends ValueConverter
{
}
