/*
 * Enumerates four named style choices; the enum has no behaviour of its own.
 */
package com.zalrimex.passenger.screenactivity.mainbooking.uicomponents

enum class AttributeButtonStyle {

    imageLeft,
    imageCenteredWithPrimaryLabelUnder,
    imageLeftFullRoundedCorner,
    labelsOnly

}
