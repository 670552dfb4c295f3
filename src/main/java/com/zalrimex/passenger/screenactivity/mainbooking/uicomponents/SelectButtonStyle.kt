/*
 * Names the layout styles a SelectButton accepts from its XML attribute.
 */
package com.zalrimex.passenger.screenactivity.mainbooking.uicomponents

enum class SelectButtonStyle{
    labelsAppendedToTheRight,
    labelsAppendedToTheRightWithImage

}
