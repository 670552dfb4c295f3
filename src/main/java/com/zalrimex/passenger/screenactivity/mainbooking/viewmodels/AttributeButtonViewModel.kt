/*
 * Holds the display state of one attribute button in RxJava BehaviorSubjects, so a subscribed view
 * always gets the latest text, image, visibility and selection values. Each constructor fixes the
 * style and then calls a populateContent overload. The item-based overload turns a service,
 * vehicle type, vehicle option, route or payment option into an image, label and secondary text.
 * It then hands these to the plain overload, which pushes every value into the subjects. clear
 * completes the display subjects when the button is done.
 */
package com.zalrimex.passenger.screenactivity.mainbooking.viewmodels

import com.zalrimex.passenger.R
import com.zalrimex.passenger.model.AvailableService
import com.zalrimex.passenger.model.PaymentOption
import com.zalrimex.passenger.model.PaymentType
import com.zalrimex.passenger.model.RouteOptionInfo
import com.zalrimex.passenger.model.RouteType
import com.zalrimex.passenger.model.ServiceType
import com.zalrimex.passenger.model.VehicleOptionInfo
import com.zalrimex.passenger.model.VehicleTypeInfo
import com.zalrimex.passenger.screenactivity.mainbooking.uicomponents.AttributeButtonStyle

import io.reactivex.subjects.BehaviorSubject

class AttributeButtonViewModel {
    var primaryText = BehaviorSubject.create<String>()
    var isSelected = BehaviorSubject.createDefault<Boolean>(false)
    /**
     * Seeded with (null, false) so a subscriber gets a value at once; nothing in this class emits
     * to it after that.
     */
    var clickAction = BehaviorSubject.createDefault<Pair<Any?, Boolean>>(Pair(null, false))
    var selectable = BehaviorSubject.createDefault<Boolean>(true)
    var isImageVisible = BehaviorSubject.createDefault(true)
    /**
     * Has no initial value and only emits when a non-null image resource is given, so a button
     * with no image may never emit here.
     */
    val imageResource = BehaviorSubject.create<Int>()
    val secondaryText = BehaviorSubject.create<String>()
    val thirdText = BehaviorSubject.create<String>()
    val style: AttributeButtonStyle
    /**
     * Set only by the item-based populateContent; the other two constructors leave it null.
     */
    var associatedAttribute: Any? = null

    constructor() {
        primaryText.onNext("")
        style = AttributeButtonStyle.imageLeft
        // With all defaults this emits an empty title and texts, hides the image, and leaves the
        // button unselected but selectable.
        populateContent()
    }

    constructor(associatedAttribute: Any?, viewStyle: AttributeButtonStyle, isSelected: Boolean, isToggleButton: Boolean) {
        style = viewStyle
        // isToggleButton ends up as the selectable flag in the plain overload.
        populateContent(associatedAttribute, isSelected, isToggleButton)
    }

    constructor(labelTitle: String, imageResource: Int? = null, selected: Boolean = false, selectable: Boolean = true, secondaryText: String? = "", thirdLevelText: String? = "", style: AttributeButtonStyle) {
        this.style = style
        populateContent(imageResource, labelTitle, selected, selectable, secondaryText, thirdLevelText)
    }

    fun populateContent(item: Any?, isSelected: Boolean, isToggleButton: Boolean) {
        val associatedAttribute = item
        this.associatedAttribute = associatedAttribute
        var label: String? = null
        var image: Int? = null
        var additionalInfo: String? = null
        var thirdLevelText: String? = null

        when (associatedAttribute) {
            is AvailableService -> {
                // With a null service type the label stays null and becomes "" at the final call,
                // so the button shows no text.
                if (associatedAttribute.serviceType != null) {
                    image = when (associatedAttribute.serviceType) {
                        ServiceType.CAB -> R.drawable.view_car_type_taxi_selector
                        ServiceType.HIRE_CAR -> R.drawable.view_car_type_hire_car_selector
                    }

                    // The label is the enum constant's name, for example "CAB".
                    label = associatedAttribute.serviceType.name

                    // A wait of 5 gives "5 mins avg wait"; 0 or a negative value gives null, which
                    // is later shown as "".
                    additionalInfo = associatedAttribute.averageWaitTimeInSectorInMinutes.takeIf { it > 0 }?.toString()
                            ?.let { "$it mins avg wait" }
                }
            }
            is VehicleTypeInfo -> {
                if (associatedAttribute.vehicleType != null) {
                    // Any other vehicle type gives a null image, which hides the image.
                    image = when (associatedAttribute.vehicleType) {
                        "MAXI" -> R.drawable.view_vehicle_attribute_maxi_selector
                        "WAGON" -> R.drawable.view_vehicle_attribute_wagon_selector
                        else -> null
                    }

                    label = associatedAttribute.name
                }
            }

            is VehicleOptionInfo -> {
                if (associatedAttribute.optionType != null) {
                    image = when (associatedAttribute.optionType) {
                        "CARSEAT" -> R.drawable.view_vehicle_attribute_car_seat_selector
                        "SILVER" -> R.drawable.view_vehicle_attribute_silver_service_selector
                        else -> null
                    }

                    label = associatedAttribute.name
                }
            }

            is RouteOptionInfo -> {
                label = when (associatedAttribute.type) {
                    RouteType.RECOMMENDED -> "Recommended Route"
                    RouteType.FASTEST -> "Fastest Route"
                    RouteType.CHEAPEST -> "Cheapest Route"
                    else -> null
                }

                // With tollRoads null this reads "<duration> no tolls"; otherwise it reads
                // "<duration> via <tollRoads> (tolls included)".
                additionalInfo = when {
                    associatedAttribute.tollRoads == null -> "${associatedAttribute.durationString} no tolls"
                    else -> "${associatedAttribute.durationString} via ${associatedAttribute.tollRoads} (tolls included)"
                }
            }

            is PaymentOption -> {
                // The icon comes from the PaymentType matching the option's type string, and the
                // masked card number becomes the secondary text.
                image = PaymentType.fromString(associatedAttribute.type).icon()
                label = associatedAttribute.displayName
                additionalInfo = associatedAttribute.maskedCardNumber
            }
        }

        // thirdLevelText is never set above, so the third line always emits "" on this path.
        populateContent(image, label ?: "", isSelected, isToggleButton, additionalInfo, thirdLevelText)
    }

    fun populateContent(imageResource: Int? = null, title: String = "", selected: Boolean = false, selectable: Boolean = true, additionalInfo: String? = "", thirdLevelText: String? = "") {
        primaryText.onNext(title)
        secondaryText.onNext(additionalInfo ?: "")
        thirdText.onNext(thirdLevelText ?: "")

        // The image shows only when a resource is given and the style is not labelsOnly. A null
        // resource hides the image but leaves the last resource in the subject.
        if (imageResource != null) {
            isImageVisible.onNext(style != AttributeButtonStyle.labelsOnly)
            this.imageResource.onNext(imageResource)
        } else {
            isImageVisible.onNext(false)
        }

        this.selectable.onNext(selectable)
        isSelected.onNext(selected)
    }

    /**
     * After onComplete a BehaviorSubject ignores further onNext calls, so populateContent has no
     * effect on these subjects once clear has run.
     */
    fun clear() {
        primaryText.onComplete()
        secondaryText.onComplete()
        thirdText.onComplete()
        isSelected.onComplete()
        selectable.onComplete()
        imageResource.onComplete()
        isImageVisible.onComplete()
    }
}
