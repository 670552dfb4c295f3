/*
 * Builds and immediately shows a bottom sheet dialog that lists one button per option from the
 * view model and reports which one was tapped. All work happens during construction: the layout is
 * inflated into this view, set as the dialog content, given its title and cancel-button
 * visibility, and filled with option buttons stacked under one another. Tapping an option calls
 * the listener with an index and then dismisses the sheet. Cancel dismisses without calling the
 * listener. Touching outside or pressing back does not close it.
 */
package com.zalrimex.passenger.screenactivity.mainbooking.viewmodels

import android.content.Context
import android.util.TypedValue
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.zalrimex.passenger.R
import io.github.inflationx.calligraphy3.TypefaceUtils

class OptionsButtonSheet(context: Context, private val viewModel:OptionSheetViewModel, listener:(Int) -> Unit): ConstraintLayout(context) {
    private val sheetDialog = BottomSheetDialog(context)
    private var clickListener:(Int) -> Unit = listener

    init {
        sheetDialog.setCancelable(false)
        initialise()
    }

    private fun initialise() {
        val view = inflate(context, R.layout.view_options_sheet, this)
        sheetDialog.setCanceledOnTouchOutside(false)
        sheetDialog.setContentView(view)
        (view.parent as View).setBackgroundColor(resources.getColor(R.color.transparent_color))

        val title = findViewById<TextView>(R.id.optionTitle)
        title.text = viewModel.title

        val cancelButton = findViewById<Button>(R.id.cancelButton)
        if (!viewModel.cancellable) {
            cancelButton.visibility = View.GONE
        } else {
            cancelButton.visibility = View.VISIBLE
        }

        // Holds the last button added, so the next one can be pinned under it; the first button
        // gets no top constraint.
        var previousButton:Button? = null

        val newTypeface = TypefaceUtils.load(resources.assets, "fonts/Interstate-Regular.ttf")
        for (string in viewModel.options) {
            val optionButton = Button(context)
            optionButton.typeface = newTypeface

            // ConstraintSet links views by id, so each dynamically created button needs a unique
            // one.
            optionButton.id = View.generateViewId()
            optionButton.text = string
            optionButton.setBackgroundColor(resources.getColor(R.color.white))
            optionButton.background = resources.getDrawable(R.drawable.rounded_corner_background_dark)
            optionButton.textAlignment = View.TEXT_ALIGNMENT_CENTER

            optionButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
            optionButton.layoutParams= LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
            )

            findViewById<ConstraintLayout>(R.id.optionContainer).addView(optionButton)

            // Stack each option below the previous one
            if (previousButton != null) {
                // The set is cloned after addView so it already includes the new button's
                // constraints, then applied back to the same container.
                val set = ConstraintSet()
                set.clone(findViewById<ConstraintLayout>(R.id.optionContainer))
                set.connect(
                    optionButton.id,
                    ConstraintSet.TOP,
                    previousButton.id,
                    ConstraintSet.BOTTOM,
                    16
                )
                set.applyTo(findViewById(R.id.optionContainer))
            }

            optionButton.setOnClickListener {
                // The reported value is the button's position among optionContainer's children. If
                // the container holds only these buttons, tapping the third option passes 2.
                clickListener(findViewById<ConstraintLayout>(R.id.optionContainer).indexOfChild(it))
                sheetDialog.dismiss()
            }

            previousButton = optionButton
        }

        sheetDialog.show()

        findViewById<Button>(R.id.cancelButton).setOnClickListener {
            sheetDialog.dismiss()
        }
    }
}
