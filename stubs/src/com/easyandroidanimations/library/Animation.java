// Stand-in for the easyandroidanimations library (com.easyandroidanimations.library, not served):
// the base of its animations, with only what the project's slides need. Directions name the side of
// the parent the view slides in from or out to; the slides run on Android's ViewPropertyAnimator.
package com.easyandroidanimations.library;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public abstract class Animation {
    public static final int DIRECTION_LEFT = 1;
    public static final int DIRECTION_RIGHT = 2;
    public static final int DIRECTION_UP = 3;
    public static final int DIRECTION_DOWN = 4;

    final View view;
    int direction = DIRECTION_LEFT;
    long duration = 500L;
    AnimationListener listener;

    Animation(View view) {
        this.view = view;
    }

    public abstract void animate();

    /** Translation that puts the view just outside its parent on the side of the direction. */
    float[] offscreen() {
        View parent = view.getParent() instanceof View ? (View) view.getParent() : view;
        switch (direction) {
            case DIRECTION_RIGHT:
                return new float[]{parent.getWidth() - view.getLeft(), 0f};
            case DIRECTION_UP:
                return new float[]{0f, -(view.getTop() + view.getHeight())};
            case DIRECTION_DOWN:
                return new float[]{0f, parent.getHeight() - view.getTop()};
            default:
                return new float[]{-(view.getLeft() + view.getWidth()), 0f};
        }
    }

    /** Slides the view to the given translation, runs whenDone, then tells the listener. */
    void slideTo(float x, float y, final Runnable whenDone) {
        view.animate().translationX(x).translationY(y).setDuration(duration)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        view.animate().setListener(null);
                        if (whenDone != null) {
                            whenDone.run();
                        }
                        if (listener != null) {
                            listener.onAnimationEnd(Animation.this);
                        }
                    }
                });
    }
}
