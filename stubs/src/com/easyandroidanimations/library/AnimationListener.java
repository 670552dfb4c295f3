// Stand-in for the easyandroidanimations library (com.easyandroidanimations.library, not served):
// told when an animation has finished.
package com.easyandroidanimations.library;

public interface AnimationListener {
    void onAnimationEnd(Animation animation);
}
