/*
 * Lists where textWithIcon puts the icon: before or after the text.
 */
package com.zalrimex.passenger.util.stringhelper

enum class IconPosition{
    Start,End
}
