// Stand-in for the easyandroidanimations library (com.easyandroidanimations.library, not served):
// slides the view out of its parent on the side set by setDirection; at the end the view is
// invisible and back in its place.
package com.easyandroidanimations.library;

import android.view.View;

public class SlideOutAnimation extends Animation {

    public SlideOutAnimation(View view) {
        super(view);
    }

    public SlideOutAnimation setDirection(int direction) {
        this.direction = direction;
        return this;
    }

    public SlideOutAnimation setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public SlideOutAnimation setListener(AnimationListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void animate() {
        float[] end = offscreen();
        slideTo(end[0], end[1], () -> {
            view.setVisibility(View.INVISIBLE);
            view.setTranslationX(0f);
            view.setTranslationY(0f);
        });
    }
}
