/*
 * A FrameLayout that sizes itself to its first child and loops a growing, fading circle around it.
 * resizeComponents runs on size and window-focus changes. It copies the child's measured size into
 * this layout's params, sizes a square pulse view larger than the child and centred, and marks the
 * view initialized, which startPulse requires. setPulsing records the requested state even when
 * startPulse cannot run yet, so a request made before layout takes effect once resizeComponents
 * finishes. Pulsing attaches a repeating scale-and-fade set and adds the view a second later;
 * stopping clears and hides it but leaves it attached.
 */
package com.zalrimex.passenger.util.ui;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;

import com.zalrimex.passenger.R;

import java.lang.ref.WeakReference;

/**
 * Custom view for displaying a pulsing circle animation around its child
 */
public class PulseView extends FrameLayout {

    private boolean initialized = false;
    private boolean pulsing = false;
    private int pivotPx;
    private final View pulseView;

    public PulseView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The pulse view is larger than this layout, so children must be allowed to draw outside
        // its bounds.
        setClipChildren(false);
        pulseView = new View(context);
        pulseView.setBackgroundResource(R.drawable.hail_pulser);
    }

    /**
     * Set whether or not the pulse is active (whether or not the pulsing animation is looping)
     *
     * @param pulsing true to start pulsing, false to stop
     */
    public void setPulsing(boolean pulsing) {
        // Comparing against the stored flag means repeated calls with the same value neither
        // restart nor re-stop the pulse.
        if (pulsing && !this.pulsing)
            startPulse();
        else if (!pulsing && this.pulsing) stopPulse();

        // Set even when startPulse returned early before layout, so the check at the end of
        // resizeComponents starts it later.
        this.pulsing = pulsing;
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        resizeComponents();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resizeComponents();
    }

    private void resizeComponents() {
        View child = getChildAt(0);
        int childWidth = child.getMeasuredWidth();
        int childHeight = child.getMeasuredHeight();

        // The child has not been measured yet; initialized stays false and a later size or focus
        // change retries.
        if (childHeight == 0 || childWidth == 0) return;

        ViewGroup.LayoutParams params = getLayoutParams();
        params.width = childWidth;
        params.height = childHeight;
        setLayoutParams(params);

        // Example: at density 2 this is 60 px; a 100x80 child gives a 160 px square pulse view and
        // a pivot of 80, its centre.
        int px = PixelConverter.toPx(getContext(), 30);
        int biggerDimen = Math.max(childWidth, childHeight);

        int pulseViewDimen = biggerDimen + px;
        FrameLayout.LayoutParams pulseParams = new FrameLayout.LayoutParams(pulseViewDimen, pulseViewDimen);
        pulseParams.gravity = Gravity.CENTER;

        pulseView.setLayoutParams(pulseParams);
        pivotPx = pulseViewDimen / 2;

        initialized = true;

        if (pulsing) startPulse();
    }

    private void startPulse() {
        // Does nothing before layout, or while the attached pulse view is already animating.
        if (!initialized || (pulseView.getParent() != null && pulseView.getAnimation() != null)) return;
        // Grows from 60% to full size about the pulse view's centre, once per second, restarting
        // from small each cycle.
        Animation scale = new ScaleAnimation(0.6f, 1f, 0.6f, 1f, pivotPx, pivotPx);
        scale.setRepeatCount(Animation.INFINITE);
        scale.setRepeatMode(Animation.RESTART);
        scale.setDuration(1000);

        Animation alpha = new AlphaAnimation(0.8f, 0f);
        alpha.setRepeatCount(Animation.INFINITE);
        alpha.setRepeatMode(Animation.RESTART);
        alpha.setDuration(1000);

        // The argument true makes both animations share the set's interpolator.
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(scale);
        animationSet.addAnimation(alpha);

        pulseView.setVisibility(VISIBLE);
        pulseView.setAnimation(animationSet);

        // add the pulse view to the layout after a delay
        (new Handler()).postDelayed(new AddPulseViewRunnable(this, pulseView), 1000);
    }
    /**
     * Weak references keep a pending post from holding the views alive; the index check adds the
     * pulse view only once even if several posts are queued.
     */
    private static class AddPulseViewRunnable implements Runnable {
        private final WeakReference<PulseView> weakView;
        private final WeakReference<View> weakPulseView;

        public AddPulseViewRunnable(PulseView view, View pulseView) {
            weakView = new WeakReference<>(view);
            weakPulseView = new WeakReference<>(pulseView);
        }

        @Override
        public void run() {
            if(weakView.get() != null) {
                if(weakView.get().indexOfChild(weakPulseView.get()) == -1)
                    weakView.get().addView(weakPulseView.get());
            }
        }
    }
    private void stopPulse() {
        pulseView.setAnimation(null);
        pulseView.setVisibility(INVISIBLE);
    }
}
