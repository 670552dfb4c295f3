// Stand-in for the easyandroidanimations library (com.easyandroidanimations.library, not served):
// slides the view in from outside its parent, on the side set by setDirection, to where it lies.
package com.easyandroidanimations.library;

import android.view.View;

public class SlideInAnimation extends Animation {

    public SlideInAnimation(View view) {
        super(view);
    }

    public SlideInAnimation setDirection(int direction) {
        this.direction = direction;
        return this;
    }

    public SlideInAnimation setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public SlideInAnimation setListener(AnimationListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void animate() {
        float[] start = offscreen();
        view.setTranslationX(start[0]);
        view.setTranslationY(start[1]);
        view.setVisibility(View.VISIBLE);
        slideTo(0f, 0f, null);
    }
}
