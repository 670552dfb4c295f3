/*
 * Draws a pulsing border over a ConstraintLayout. showAnimationIn first clears earlier glow views,
 * then adds a blank view pinned to all four parent edges. It animates the stroke width of that
 * view's GradientDrawable background back and forth without end. The ValueAnimator is kept on the
 * view, so dismissAnimationIn or the view's own detachment can cancel it.
 */
package com.zalrimex.passenger.screenactivity.mainbooking.uicomponents

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.zalrimex.passenger.R

class GlowingAnimationHolderView : View {

    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Set only by showAnimationIn; stays null for views built any other way.
     */
    private var animator: ValueAnimator? = null

    /**
     * The animator repeats forever, so without this cancel it would keep changing the stroke after
     * the view leaves the window.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        animator?.cancel()
    }

    companion object {
        fun showAnimationIn(containerView: ConstraintLayout, maxWidth: Int, duration: Long,
                            color: Int = containerView.resources.getColor(R.color.brand_blue)) {

            dismissAnimationIn(containerView)

            val context = containerView.context
            val animationView = GlowingAnimationHolderView(context)
            animationView.background = context.resources.getDrawable(R.drawable.glowing_animation_holder_view_drawable)
            val containerContraints = ConstraintSet()
            // Starts from the container's current constraints so that applyTo keeps the other
            // children's layout.
            containerContraints.clone(containerView)
            val view = animationView
            // A 0×0 size with match-constraint lets the four parent connections below stretch the
            // view over the whole container.
            view.layoutParams = ConstraintLayout.LayoutParams(0, 0)
            view.id = View.generateViewId()
            // The view is added before applyTo because applyTo affects only children already in
            // the container.
            containerView.addView(view)
            containerContraints.connect(animationView.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, 0)
            containerContraints.connect(animationView.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, 0)
            containerContraints.connect(animationView.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, 0)
            containerContraints.connect(animationView.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, 0)
            containerContraints.applyTo(containerView)
            // The drawable resource must be a GradientDrawable; any other type throws
            // ClassCastException here.
            val drawable = animationView.background as GradientDrawable
            val hexColor = color
            // Example: with maxWidth 8 and duration 500, the stroke grows from 1 to 8 px over 500
            // ms, then shrinks back to 1, and repeats.
            val animator = ValueAnimator.ofInt(1, maxWidth)
            animator.duration = duration
            animator.repeatMode = ValueAnimator.REVERSE
            animator.repeatCount = ValueAnimator.INFINITE
            val defaultColour = context.resources.getColor(R.color.transparent_color)
            animator.addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator?) {
                }

                // An infinite animator never ends on its own; cancel() also calls onAnimationEnd,
                // so cancelling clears the stroke to the transparent colour.
                override fun onAnimationEnd(animation: Animator?) {
                    drawable.setStroke(0, defaultColour)
                }

                override fun onAnimationCancel(animation: Animator?) {
                }

                override fun onAnimationStart(animation: Animator?) {
                    drawable.setStroke(1, hexColor)
                }
            })
            animator.addUpdateListener {
                drawable.setStroke(it.animatedValue as Int, hexColor)
            }
            animationView.animator = animator
            animator.start()
        }

        /**
         * Any GlowingAnimationHolderView child has its animator cancelled, which clears its
         * stroke, before it is removed.
         */
        fun dismissAnimationIn(containerView: ViewGroup) {
            for (index in 0 until containerView.childCount) {
                (containerView.getChildAt(index) as? GlowingAnimationHolderView)?.let { childView ->
                    childView.animator?.cancel()
                    containerView.removeView(childView)
                }
            }
        }

    }

}
