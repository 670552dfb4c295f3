/*
 * Chooses regular or bold Interstate font for textWithIcon's text, not its icon.
 */
package com.zalrimex.passenger.util.stringhelper

enum class IconStyle{
    Normal,Bold
}
