/*
 * Animates two circle drawables that slide sideways and shrink in a loop. initialise builds the
 * views and the animation from the view's width. Because of that, the first setVisibility call
 * posts initialisation to run later and then applies the visibility again. Afterwards, showing the
 * view restarts the animation on loadingA and hiding it cancels it.
 */
package com.zalrimex.passenger.util.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import com.zalrimex.passenger.R;

public class LoadingView extends FrameLayout {
    private boolean initialised;
    private View loadingA, loadingB;
    private AnimationSet animationA;
    private int circlesize = 0;
    /**
     * Gap in pixels, used both for the circle size and for the offset between positions.
     */
    private int gutterSize = 10;

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initialise() {
        initialised = true;
        removeAllViews();

        // Example: a width of 330 gives 330/3 - 20 = 90 pixel circles placed 100 pixels from the
        // left; 100 is also the slide distance d used by the animations.
        circlesize = (int) (getWidth()/3) - (gutterSize*2);
        // Both circles share this one params object, so they start at the same position.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(circlesize, circlesize);
        params.setMargins(circlesize + gutterSize, 0, 0, 0);

        loadingA = new View(getContext());
        loadingA.setBackground(getResources().getDrawable(R.drawable.loading_a));
        loadingA.setLayoutParams(params);
        addView(loadingA);

        loadingB = new View(getContext());
        loadingB.setBackground(getResources().getDrawable(R.drawable.loading_b));
        loadingB.setLayoutParams(params);
        addView(loadingB);

        // Only loadingA is animated; loadingB stays still, and the bringToFront calls decide which
        // circle is drawn on top.
        makeAnimation();
        loadingA.setAnimation(animationA);
    }

    private void makeAnimation() {
        // Create 1st half
        TranslateAnimation slideLeft = new TranslateAnimation(0, circlesize + gutterSize, 0, 0);
        slideLeft.setStartOffset(0);
        slideLeft.setDuration(500);
        slideLeft.setAnimationListener(new AnimationListenerAdapter() {
            @Override
            public void onAnimationEnd(Animation animation) {
                // Each phase-end listener changes which circle is drawn on top.
                loadingA.bringToFront();
            }
        });
        TranslateAnimation slideUnderRight = new TranslateAnimation(0, -(circlesize + gutterSize), 0, 0);
        slideUnderRight.setStartOffset(500);
        slideUnderRight.setDuration(500);

        ScaleAnimation shrinkOutA = new ScaleAnimation(1f, 0.01f, 1f, 0.01f, circlesize/2, circlesize/2);
        shrinkOutA.setStartOffset(1000);
        shrinkOutA.setDuration(500);
        shrinkOutA.setAnimationListener(new AnimationListenerAdapter() {
            @Override
            public void onAnimationEnd(Animation animation) {
                loadingB.bringToFront();
            }
        });
        // Composed with the preceding 0.01 scale, this returns the circle to full size within 1
        // ms.
        ScaleAnimation scaleInX = new ScaleAnimation(1f, 100f, 1f, 100f, circlesize/2, circlesize/2);
        scaleInX.setStartOffset(1500);
        scaleInX.setDuration(1);

        // Create Loop
        TranslateAnimation slideRight = new TranslateAnimation(0, -(circlesize + gutterSize), 0, 0);
        slideRight.setStartOffset(1501);
        slideRight.setDuration(500);
        slideRight.setAnimationListener(new AnimationListenerAdapter() {
            @Override
            public void onAnimationEnd(Animation animation) {
                loadingA.bringToFront();
            }
        });
        TranslateAnimation slideUnderLeft = new TranslateAnimation(0, circlesize + gutterSize, 0, 0);
        slideUnderLeft.setStartOffset(2001);
        slideUnderLeft.setDuration(500);

        ScaleAnimation shrinkOutB = new ScaleAnimation(1f, 0.01f, 1f, 0.01f, circlesize/2, circlesize/2);
        shrinkOutB.setStartOffset(2501);
        shrinkOutB.setDuration(500);
        shrinkOutB.setAnimationListener(new AnimationListenerAdapter() {
            @Override
            public void onAnimationEnd(Animation animation) {
                loadingB.bringToFront();
            }
        });

        // true makes the child animations share the set's interpolator.
        animationA = new AnimationSet(true);
        animationA.addAnimation(slideLeft);
        animationA.addAnimation(slideUnderRight);
        animationA.addAnimation(shrinkOutA);
        animationA.addAnimation(scaleInX);
        animationA.addAnimation(slideRight);
        animationA.addAnimation(slideUnderLeft);
        animationA.addAnimation(shrinkOutB);
        animationA.setAnimationListener(new AnimationListenerAdapter() {
            @Override
            public void onAnimationEnd(Animation animation) {
                super.onAnimationEnd(animation);
                // Restarting from the end listener loops the sequence; its translations sum to
                // zero, so each loop begins where the last one began.
                animationA.reset();
                animationA.start();
            }
        });
    }

    @Override
    public void setVisibility(int visibility) {
        if (!initialised) {
            // Initialisation is deferred to the posted runnable, which then applies the visibility
            // again through the initialised branch.
            post(new Runnable() {
                @Override
                public void run() {
                    initialise();
                    setVisibility(visibility);
                }
            });
        }
        else if (visibility != getVisibility()) {
            // Only real changes restart or stop the animation, so repeated calls with the same
            // value do nothing.
            if (visibility == VISIBLE) {
                start();
            }
            else {
                stop();
            }
            super.setVisibility(visibility);
        }

    }

    public void start() {
        animationA.reset();
        // Puts loadingB on top so each run starts from the same stacking order.
        loadingB.bringToFront();
        loadingA.setAnimation(animationA);
    }

    public void stop() {
        animationA.cancel();
        loadingA.setAnimation(null);

    }
}
