/*
 * String constants used as intent keys, so code that writes an extra and code that reads it agree
 * on one name.
 */
package com.zalrimex.passenger.util;

public class IntentKeys {
    /**
     * The values, not the field names, are what travel in intents, so changing a value breaks any
     * code still using the old string.
     */
    public static final String clickAndCollectData = "zalrimex.booking.click_collect.data";
    public static final String clickAndCollectOrderNumber = "zalrimex.booking.click_collect.orderNumber";
    public static final String BOOKING_REFERENCE = "booking.reference";
    public static final String SHOULD_SHOW_BOOK_ACTION_NOTIFICATION = "booking.notification.on_book";
    public static final String FROM_ADDRESS_SELECT = "address.from";
    public static final String TO_ADDRESS_SELECT = "address.select";
	public static final String ACTION_REBOOK = "zalrimex.booking.rebook";
    public static final String DRIVER_REFERENCE_TO_PREFER = "driver.reference.to.refer";
    public static final String DRIVER_PROFILE_REFERENCE_TO_PREFER = "driver.profile.reference.to.refer";
    public static final String FORCE_UPDATE_URL = "zalrimex.force.update.url";
    public static final String CLICK_AND_COLLECT = "zalrimex.booking.click_collect";
}
