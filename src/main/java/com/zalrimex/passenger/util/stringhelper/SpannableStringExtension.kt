package com.zalrimex.passenger.util.stringhelper

import android.content.res.Resources
import android.graphics.Typeface
import android.text.Spanned
import android.text.SpannableStringBuilder
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan

import io.github.inflationx.calligraphy3.CalligraphyTypefaceSpan
import io.github.inflationx.calligraphy3.TypefaceUtils

class SpannableStringExtension {
    companion object {
        fun titlesForActionButton(
            mainTitle: String,
            additionalInfo: String? = null
        ) : SpannableStringBuilder {
            val text = SpannableStringBuilder(mainTitle)
            // SPAN_INCLUSIVE_EXCLUSIVE keeps the bold from spreading onto text appended after the
            // title.
            text.setSpan(
                StyleSpan(Typeface.BOLD),
                0,
                mainTitle.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )

            // A null additionalInfo yields just the bold title; an empty string still appends the
            // newline.
            if (additionalInfo != null) {
                text.append("\n$additionalInfo")
                // The newline is one character, so the smaller span starts after it: "Pay" plus
                // "Now" gives "Pay\nNow", spanned 4..7.
                text.setSpan(
                    RelativeSizeSpan(0.7f),
                    mainTitle.length + 1,
                    text.length,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )
                text.setSpan(
                    StyleSpan(Typeface.NORMAL),
                    mainTitle.length + 1,
                    text.length,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )
            }
            return text
        }

        /**
         * Creates a [Spanned] with both text and an icon
         *
         * @param content The text string that will follow the icon
         * @param fontIconString The icon to display alongside the text. Use this format for current
         * FontAwesome icons: `FontAwesome.ICON_CUSTOM_ICON // ` where ICON_CUSTOM_ICON is the name
         * of the icon found in the FontAwesome unicode provider file.
         * @param position Determines the position of the icon, either at the [Start] of the string
         * or at the [End]. Default is [Start].
         * @param style Determines the font style to use, [Normal] (plain) or [Bold] style. Default
         * is [Bold].
         *
         * @return Returns a SpannableStringBuilder with the provided String and Icon. The order of
         * the wrapped icon and text is based on the provided [position] parameter.
         */
        fun textWithIcon(
            resources: Resources,
            content: String,
            fontIconString: String,
            position: IconPosition = IconPosition.Start,
            style: IconStyle = IconStyle.Bold
        ): SpannableStringBuilder {

            // The icon font is loaded from assets on every call.
            val typeface = CalligraphyTypefaceSpan(
                TypefaceUtils.load(resources.assets, "fonts/font_awesome.otf")
            )

            val fontStyle = when (style) {
                IconStyle.Normal -> "fonts/Interstate-Regular.ttf"
                IconStyle.Bold -> "fonts/Interstate-Bold.ttf"
            }
            val fontStyleSpan = CalligraphyTypefaceSpan(
                TypefaceUtils.load(resources.assets, fontStyle)
            )

            val builder = SpannableStringBuilder()

            when (position) {
                IconPosition.Start -> {
                    builder.apply {
                        append(fontIconString)
                        setSpan(
                            typeface,
                            0,
                            fontIconString.length,
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                        )
                        // The two spaces between icon and text are covered by neither span.
                        append("  ")
                        append(content)
                        // The start is taken from the current length, so the span covers only the
                        // content: a one-character icon plus two spaces and "Pay" gives 3..6.
                        setSpan(
                            fontStyleSpan,
                            length - content.length,
                            length,
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                        )
                    }
                }
                IconPosition.End -> {
                    builder.apply {
                        append(content)
                        setSpan(
                            fontStyleSpan,
                            0,
                            content.length,
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                        )
                        append("  ")
                        append(fontIconString)
                        // The icon span is measured back from the end, so it starts after the
                        // content and the two spaces.
                        setSpan(
                            typeface,
                            length - fontIconString.length,
                            length,
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                        )
                    }
                }
            }
            return builder
        }
    }
}
