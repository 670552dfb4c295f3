/*
 * A ConstraintLayout that inflates a shared layout and rearranges its image and three labels to
 * suit the view model's style. It then shows the view model's streams in those views while it is
 * attached. Each constructor first sets or builds the view model, then initialiseLayout inflates
 * the layout, applies the style's constraints and adds a coloured left border for route options.
 * On attach the view subscribes to the view model's observables, and on detach it clears the view
 * model. A click writes the toggled state back into the view model, whose isSelected stream then
 * drives updateButtonState.
 */
package com.zalrimex.passenger.screenactivity.mainbooking.uicomponents

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

import com.zalrimex.passenger.R
import com.zalrimex.passenger.model.RouteOptionInfo
import com.zalrimex.passenger.screenactivity.mainbooking.getColourForRoute
import com.zalrimex.passenger.screenactivity.mainbooking.viewmodels.AttributeButtonViewModel
import com.zalrimex.passenger.util.ui.AlignTopSizeSpan
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.ViewScopeProvider

import io.reactivex.android.schedulers.AndroidSchedulers

import kotlinx.android.synthetic.main.button_attribute_layout.view.*

import timber.log.Timber

class AttributeButton : ConstraintLayout {

    /**
     * Every constructor sets this before initialiseLayout, because the layout code reads
     * viewModel.style and viewModel.associatedAttribute.
     */
    val viewModel: AttributeButtonViewModel


    constructor(context: Context) : super(context) {
        viewModel = AttributeButtonViewModel()
        initialiseLayout()
    }

    constructor(context: Context, attrs: AttributeSet): super(context, attrs) {
        val typedArray: TypedArray = getContext().obtainStyledAttributes(attrs, R.styleable.AttributeButton)
        // Attributes are read by index: 2 is the label, 1 the style name and 0 the image, which
        // defaults to the silver service selector drawable.
        val primaryLabel = typedArray.getString(2)
        val styleString = typedArray.getString(1)
        val style: AttributeButtonStyle
        val imageResourceId = typedArray.getResourceId(0, R.drawable.view_vehicle_attribute_silver_service_selector)
        try {
            // A missing or unknown style name makes valueOf throw; it is rethrown with the bad
            // name so inflating from XML fails with a readable message.
            style = AttributeButtonStyle.valueOf(styleString ?: "")
        } catch (e: IllegalArgumentException) {
            throw IllegalArgumentException("Invalid Attribute button Type: " + styleString)
        }

        // Recycled only after all three reads, since the typed array must not be used once
        // recycled.
        typedArray.recycle()
        // A missing label attribute becomes empty text rather than null.
        viewModel = AttributeButtonViewModel(primaryLabel ?: "", imageResourceId, style = style )
        initialiseLayout()
    }

    /**
     * Lets the caller supply a view model it has already built and holds a reference to.
     */
    constructor(context: Context, buttonViewModel: AttributeButtonViewModel): super(context) {
        viewModel = buttonViewModel
        initialiseLayout()
    }

    private fun initialiseLayout() {
        // Passing this as root attaches the layout's children here, so the synthetic references
        // (attributeButtonContainer, the labels, the image) exist only after this call; the next
        // two steps depend on it.
        inflate(context, R.layout.button_attribute_layout, this)
        updateLayoutFromType()
        addLeftBorder()
    }

    private fun updateLayoutFromType() {
        when (viewModel.style) {
            AttributeButtonStyle.imageLeft -> {
                imageLeft()
            }
            AttributeButtonStyle.imageCenteredWithPrimaryLabelUnder -> {
                imageCenter()
            }
            AttributeButtonStyle.labelsOnly -> {
                labelsOnly()
            }
            AttributeButtonStyle.imageLeftFullRoundedCorner ->{
                imageLeftAndRoundedCorner()
            }
        }

    }

    private fun imageLeft() {
        // Constraint margins are given straight to ConstraintSet, which treats them as pixels. The
        // image sits at the start and the labels stack to its right.
        val constraintSet = ConstraintSet()
        constraintSet.clone(attributeButtonContainer)
        // Wrap content lets the button's width follow its image and label text.
        constraintSet.constrainWidth(attributeButtonContainer.id, ConstraintSet.WRAP_CONTENT)

        // Constrain image view top, left and bottom to root view
        constraintSet.connect(attributeButtonImageView.id, ConstraintSet.TOP, attributeButtonContainer.id, ConstraintSet.TOP, 12)
        constraintSet.connect(attributeButtonImageView.id, ConstraintSet.START, attributeButtonContainer.id, ConstraintSet.START, 24)
        constraintSet.connect(attributeButtonImageView.id, ConstraintSet.BOTTOM, attributeButtonContainer.id, ConstraintSet.BOTTOM, 12)

        // Constrain primary label to root view top and image view
        constraintSet.connect(primaryLabel.id, ConstraintSet.TOP, attributeButtonContainer.id, ConstraintSet.TOP, 18)
        constraintSet.connect(primaryLabel.id, ConstraintSet.START, attributeButtonImageView.id, ConstraintSet.END, 24)

        // Constrain secondary label to primary label
        constraintSet.connect(secondaryLabel.id, ConstraintSet.TOP, primaryLabel.id, ConstraintSet.BOTTOM, 12)
        constraintSet.connect(secondaryLabel.id, ConstraintSet.START, primaryLabel.id, ConstraintSet.START, 0)
        constraintSet.connect(secondaryLabel.id, ConstraintSet.BOTTOM, attributeButtonContainer.id, ConstraintSet.BOTTOM, 12)

        // Cloning first keeps the XML constraints of views not touched here; applyTo then writes
        // the edited set back to the container.
        constraintSet.applyTo(attributeButtonContainer)
    }

    private fun imageCenter() {
        // Only the image and the primary label show in this style; the image is centred by equal
        // start and end constraints, with the label under it.
        secondaryLabel.visibility = View.GONE
        val constraintSet = ConstraintSet()
        constraintSet.clone(attributeButtonContainer)

        // Constrain image view to root view
        constraintSet.connect(attributeButtonImageView.id, ConstraintSet.TOP, attributeButtonContainer.id, ConstraintSet.TOP, 8)
        constraintSet.connect(attributeButtonImageView.id, ConstraintSet.START, attributeButtonContainer.id, ConstraintSet.START, 8)
        constraintSet.connect(attributeButtonImageView.id, ConstraintSet.END, attributeButtonContainer.id, ConstraintSet.END, 8)

        // Constrain primary label to image view and root view
        constraintSet.connect(primaryLabel.id, ConstraintSet.TOP, attributeButtonImageView.id, ConstraintSet.BOTTOM, 8)
        constraintSet.connect(primaryLabel.id, ConstraintSet.START, attributeButtonContainer.id, ConstraintSet.START, 8)
        constraintSet.connect(primaryLabel.id, ConstraintSet.END, attributeButtonContainer.id, ConstraintSet.END, 8)
        constraintSet.connect(primaryLabel.id, ConstraintSet.BOTTOM, attributeButtonContainer.id, ConstraintSet.BOTTOM, 8)

        constraintSet.applyTo(attributeButtonContainer)
    }

    private fun labelsOnly() {
        // The image is hidden and thirdLabel, which the other styles leave as the layout has it,
        // is shown at the end.
        attributeButtonImageView.visibility = View.GONE
        thirdLabel.visibility = View.VISIBLE
        val constraintSet = ConstraintSet()
        constraintSet.clone(attributeButtonContainer)

        // Constrain widths
        constraintSet.constrainWidth(attributeButtonContainer.id, 0)

        // Constrain Primary label
        constraintSet.connect(primaryLabel.id, ConstraintSet.TOP, attributeButtonContainer.id, ConstraintSet.TOP, 15)
        constraintSet.connect(primaryLabel.id, ConstraintSet.START, attributeButtonContainer.id, ConstraintSet.START, 35)

        // Constrain secondary label to primary label
        constraintSet.connect(secondaryLabel.id, ConstraintSet.TOP, primaryLabel.id, ConstraintSet.BOTTOM, 5)
        constraintSet.connect(secondaryLabel.id, ConstraintSet.START, primaryLabel.id, ConstraintSet.START, 0)
        constraintSet.connect(secondaryLabel.id, ConstraintSet.BOTTOM, attributeButtonContainer.id, ConstraintSet.BOTTOM, 0)

        // Constrain third label to root view
        constraintSet.connect(thirdLabel.id, ConstraintSet.END, attributeButtonContainer.id, ConstraintSet.END, 15)
        constraintSet.connect(thirdLabel.id, ConstraintSet.TOP, attributeButtonContainer.id, ConstraintSet.TOP, 0)
        constraintSet.connect(thirdLabel.id, ConstraintSet.BOTTOM, attributeButtonContainer.id, ConstraintSet.BOTTOM, 0)

        // These typefaces stay fixed, because updateButtonState changes the typeface only for the
        // two image styles.
        primaryLabel.setTypeface(Typeface.DEFAULT_BOLD)
        secondaryLabel.setTypeface(Typeface.DEFAULT)
        primaryLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP,14f)
        secondaryLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP,11f)

        constraintSet.applyTo(attributeButtonContainer)
    }

    private fun imageLeftAndRoundedCorner(){

        val constraintSet = ConstraintSet()
        constraintSet.clone(attributeButtonContainer)

        // Constrain image view top, left and bottom to root view
        constraintSet.connect(attributeButtonImageView.id, ConstraintSet.TOP, attributeButtonContainer.id, ConstraintSet.TOP, 20)
        constraintSet.connect(attributeButtonImageView.id, ConstraintSet.START, attributeButtonContainer.id, ConstraintSet.START, 25)
        constraintSet.connect(attributeButtonImageView.id, ConstraintSet.BOTTOM, attributeButtonContainer.id, ConstraintSet.BOTTOM, 20)

        // Constrain primary label to root view top and image view
        constraintSet.connect(primaryLabel.id, ConstraintSet.TOP, attributeButtonContainer.id, ConstraintSet.TOP, 10)
        constraintSet.connect(primaryLabel.id, ConstraintSet.START, attributeButtonImageView.id, ConstraintSet.END, 15)

        constraintSet.connect(secondaryLabel.id, ConstraintSet.TOP, primaryLabel.id, ConstraintSet.BOTTOM, 10)
        constraintSet.connect(secondaryLabel.id, ConstraintSet.START, primaryLabel.id, ConstraintSet.START, 0)


        // The image becomes a fixed square, sizeInDp on each side, whatever its drawable's size.
        val sizeInDp = 80
        constraintSet.constrainWidth(attributeButtonImageView.id, sizeInDp)
        constraintSet.constrainHeight(attributeButtonImageView.id, sizeInDp)

        primaryLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        primaryLabel.setTypeface(Typeface.DEFAULT_BOLD)
        secondaryLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)

        constraintSet.applyTo(attributeButtonContainer)

        // Colours are set after applyTo and give white labels on a black container for this style
        // only.
        primaryLabel.setTextColor(resources.getColor(R.color.white))
        secondaryLabel.setTextColor(resources.getColor(R.color.white))
        attributeButtonContainer.setBackgroundColor(resources.getColor(R.color.black))

    }

    override fun onAttachedToWindow() {
        // bindData runs on every attach. AutoDispose ends each subscription when the view
        // detaches, so a detached and reattached view subscribes again rather than twice.
        super.onAttachedToWindow()
        bindData()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Called after super, once the AutoDispose scope has ended the subscriptions.
        viewModel.clear()
    }

    private fun bindData() {
        // Each stream is observed on the main thread because its handler changes views. Errors are
        // only logged, and in RxJava an error ends that stream, so later values are not shown.
        viewModel.primaryText.observeOn(AndroidSchedulers.mainThread())
            .`as`(AutoDispose.autoDisposable(ViewScopeProvider.from(this)))
            .subscribe({ primaryText ->
                primaryLabel.text = primaryText
            }, { Timber.d(it) })

        viewModel.secondaryText.observeOn(AndroidSchedulers.mainThread())
            .`as`(AutoDispose.autoDisposable(ViewScopeProvider.from(this)))
            .subscribe({ primaryText ->
                secondaryLabel.text = primaryText
            }, { Timber.d(it) })

        viewModel.thirdText.observeOn(AndroidSchedulers.mainThread())
            .`as`(AutoDispose.autoDisposable(ViewScopeProvider.from(this)))
            .subscribe({ primaryText ->
                thirdLabel.text = primaryText
                // Shrink and top-align the last two characters
                primaryText?.takeIf { it.length > 2 }?.let {
                    val spannableString = SpannableString(it)
                    spannableString.setSpan(
                        AlignTopSizeSpan(0.60f),
                        it.length - 2,
                        it.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    thirdLabel.text = spannableString
                }

            }, { Timber.d(it) })

        viewModel.imageResource.observeOn(AndroidSchedulers.mainThread())
            .`as`(AutoDispose.autoDisposable(ViewScopeProvider.from(this)))
            .subscribe({ imageResourceId ->
                if (imageResourceId != null) {
                    attributeButtonImageView.setImageResource(imageResourceId)
                }
            }, { Timber.d(it) })

        // Both the click handler below and outside code can write to this stream, and each value
        // is shown through updateButtonState.
        viewModel.isSelected.observeOn(AndroidSchedulers.mainThread())
            .`as`(AutoDispose.autoDisposable(ViewScopeProvider.from(this)))
            .subscribe({ selected ->
                updateButtonState(selected)
            }, { Timber.d(it) })

        viewModel.isImageVisible.observeOn(AndroidSchedulers.mainThread())
            .`as`(AutoDispose.autoDisposable(ViewScopeProvider.from(this)))
            .subscribe({ isImageVisible ->
                attributeButtonImageView.visibility = if (isImageVisible) View.VISIBLE else View.GONE
            }, { Timber.d(it) })

        // Each attach sets a new listener that replaces the old one, so listeners do not pile up.
        setOnClickListener {
            // Only update selected state if the button is selectable
            viewModel.selectable.value?.let {
                if (it) {
                    // The toggle is based on the view's own selected flag, which updateButtonState
                    // sets, so it inverts the state last shown.
                    val newIsSelectedState = !this.isSelected
                    // Toggle the button's selected state
                    viewModel.isSelected.onNext(newIsSelectedState)

                    // Notify those listening for the new state
                    viewModel.clickAction.onNext(Pair(viewModel.associatedAttribute, newIsSelectedState))
                }
            }
        }
    }

    private fun updateButtonState(selected: Boolean) {
        // View.setSelected also passes the state down to child views, so state-based drawables and
        // colours in the layout follow it.
        isSelected = selected

        // Only the two image styles turn the label bold when selected; the other two keep the
        // typefaces they set.
        when (viewModel.style) {
            AttributeButtonStyle.imageCenteredWithPrimaryLabelUnder -> {
                primaryLabel.setTypeface(if (selected) Typeface.DEFAULT_BOLD else Typeface.DEFAULT)
            }
            AttributeButtonStyle.imageLeft -> {
                primaryLabel.setTypeface(if (selected) Typeface.DEFAULT_BOLD else Typeface.DEFAULT)
            }
            else -> {}
        }

        (viewModel.associatedAttribute as? RouteOptionInfo)?.let {
            if (!selected) {
                GlowingAnimationHolderView.showAnimationIn(this, 10, 1000L, getColourForRoute(it.type, resources))
            } else {
                GlowingAnimationHolderView.dismissAnimationIn(this)
            }
        }

    }

    private fun addLeftBorder() {
        (viewModel.associatedAttribute as? RouteOptionInfo)?.let {
            val colourFromVehicle = getColourForRoute(it.type, resources)

            val view = View(context)
            view.setBackgroundColor(colourFromVehicle)

            val constraintSet = ConstraintSet()
            constraintSet.clone(attributeButtonContainer)

            // Height 0 with both top and bottom connected stretches the 15-wide strip down the
            // container's full height.
            val borderParams = ConstraintLayout.LayoutParams(15, 0)
            view.layoutParams = borderParams
            // ConstraintSet keys constraints by view id, so the new view needs a unique id before
            // any constraint is set for it.
            view.id = View.generateViewId()

            // The view is added after the clone, so its constraints come only from the calls
            // below; applyTo then sets them on the child it now finds.
            attributeButtonContainer.addView(view)

            constraintSet.constrainWidth(view.id, 15)
            constraintSet.connect(view.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, 0)
            constraintSet.connect(view.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, 0)
            constraintSet.connect(view.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, 0)

            constraintSet.applyTo(attributeButtonContainer)

        }
    }
}
