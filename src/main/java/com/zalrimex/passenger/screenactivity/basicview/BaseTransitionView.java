package com.zalrimex.passenger.screenactivity.basicview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import com.easyandroidanimations.library.Animation;
import com.easyandroidanimations.library.AnimationListener;
import com.easyandroidanimations.library.SlideInAnimation;
import com.easyandroidanimations.library.SlideOutAnimation;

import timber.log.Timber;

/**
 * Custom view that provides transition animation
 */
public abstract class BaseTransitionView extends RelativeLayout {

    private ViewLifeCycleCallback viewLifeCycleCallback;

    /**
     * Together with hasAnimationOutStarted, makes the enter and exit animations run at most once
     * per instance.
     */
    private boolean hasAnimationInStarted = false;

    private boolean hasAnimationOutStarted = false;

    private InputMethodManager inputMethodManager;

    private boolean onKeyButtonDownPress = false;

    /**
     * Back presses are ignored until the slide-in ends, so an exit cannot start mid-entry.
     */
    private boolean isInTransitionAnimationFinished = false;

    /**
     * Properties to indicate views animation direction
     */
    public enum TransitionAnimation {
        //views width will be same width as its existing, view will animate in from right hand side and animate out become itself start to hide beyond right hide hand side of the screen
        ENTER_FROM_RIGHT_EXIST_TO_RIGHT,

        //views height will be same height as its existing, view will animate in from bottom and animate out become itself start to hide beyond the bottom of screen
        ENTER_FROM_BOTTOM_EXIST_TO_BOTTOM,

        //views height will be same height as its existing, view will animate in from top and animate out become itself start to hide beyond the top of screen
        ENTER_FROM_TOP_EXIST_TO_TOP
    }

    /**
     * Used by the constructors that take no TransitionAnimation.
     */
    private TransitionAnimation transitionAnimation = TransitionAnimation.ENTER_FROM_RIGHT_EXIST_TO_RIGHT;


    /**
     * Callback interface for the view's life cycle events
     */
    public interface ViewLifeCycleCallback {

        /**
         * View complete loading
         */
        void onViewLoaded();

        /**
         * View is about to be dismissed
         */
        void onViewWillDismiss();

        /**
         * View is dismissed from the UI
         */
        void onViewDismissed();
    }

    public BaseTransitionView(Context context) {
        super(context);

    }

    public BaseTransitionView(Context context, TransitionAnimation transitionAnimation) {
        super(context);
        this.transitionAnimation = transitionAnimation;
    }


    public BaseTransitionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseTransitionView(Context context, AttributeSet attrs, TransitionAnimation transitionAnimation) {
        super(context, attrs);
        this.transitionAnimation = transitionAnimation;
    }

    public void setViewLifeCycleCallback(ViewLifeCycleCallback callBack) {
        this.viewLifeCycleCallback = callBack;
    }

    public void dismissKeyboard(View view) {
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        if (view != null) {
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public void initView() {

        setClickable(true);
        // Waits for the first layout before animating. onViewLoaded fires before the slide-in
        // starts, and the listener removes itself so this runs once.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            public void onGlobalLayout() {
                if (!hasAnimationInStarted) {
                    if (viewLifeCycleCallback != null)
                        viewLifeCycleCallback.onViewLoaded();

                    hasAnimationInStarted = true;
                    startViewInAnimation();
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });

        // Focus lets dispatchKeyEvent receive the back key.
        setFocusableInTouchMode(true);
        requestFocus();

    }

    /**
     * Method animate to make the current view slid into the views parent
     */
    public void startViewInAnimation() {

        SlideInAnimation slideInAnimation = new SlideInAnimation(BaseTransitionView.this);
        slideInAnimation.setListener(new AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {

                //Set a flag to indicate that the transition animation has finished
                isInTransitionAnimationFinished = true;
            }
        });

        // Each mode uses the same direction value here and in startViewOutAnimation, so a view
        // leaves on the side it entered. Keep both switches in step; both run for 200 ms.
        switch (transitionAnimation) {
            case ENTER_FROM_BOTTOM_EXIST_TO_BOTTOM:

                slideInAnimation
                        .setDirection(4)
                        .setDuration(200L)
                        .animate();
                break;
            case ENTER_FROM_TOP_EXIST_TO_TOP:

                slideInAnimation
                        .setDirection(3)
                        .setDuration(200L)
                        .animate();
                break;

            // Default animation, enter from the right
            default:

                slideInAnimation
                        .setDirection(2)
                        .setDuration(200L)
                        .animate();
                break;
        }

    }

    /**
     * Method animate to hide the current from the parent views view
     */
    public void startViewOutAnimation() {
        if (!hasAnimationOutStarted) {
            hasAnimationOutStarted = true;
            // Keyboard is hidden before onViewWillDismiss and the slide-out. getFocusedChild may
            // be null, which dismissKeyboard ignores.
            dismissKeyboard(getFocusedChild());

            if (viewLifeCycleCallback != null)
                viewLifeCycleCallback.onViewWillDismiss();

            SlideOutAnimation slideOutAnimation = new SlideOutAnimation(BaseTransitionView.this);
            switch (transitionAnimation) {
                case ENTER_FROM_BOTTOM_EXIST_TO_BOTTOM:

                    slideOutAnimation.setDirection(4);
                    break;

                case ENTER_FROM_TOP_EXIST_TO_TOP:

                    slideOutAnimation.setDirection(3);

                    break;

                //Default animation, exit to the right
                default:

                    slideOutAnimation.setDirection(2);
                    break;
            }
            slideOutAnimation
                    .setListener(new AnimationListener() {
                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // onViewDismissed runs while the view is still attached, before
                            // removal.
                            if (viewLifeCycleCallback != null)
                                viewLifeCycleCallback.onViewDismissed();
                            removeFromParentView();
                        }
                    }).setDuration(200L).animate();
        }
    }

    public void removeFromParentView() {
        final ViewGroup parentView = (ViewGroup) getParent();
        // Does nothing when already detached.
        if (parentView != null)
            parentView.removeView(this);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        // Needs a DOWN then an UP, both after the slide-in, so an UP whose DOWN went elsewhere
        // does not dismiss. Other keys, and back before the slide-in ends, use default dispatch.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && isInTransitionAnimationFinished) {
            Timber.d("keycode :%s event.action :%s", event.getKeyCode(), event);
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                onKeyButtonDownPress = true;
            } else if (event.getAction() == KeyEvent.ACTION_UP && onKeyButtonDownPress) {
                onKeyButtonDownPress = false;
                startViewOutAnimation();
            }
            return false;
        }

        return super.dispatchKeyEvent(event);
    }

}
