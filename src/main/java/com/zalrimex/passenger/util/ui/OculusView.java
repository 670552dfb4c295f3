package com.zalrimex.passenger.util.ui;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;

import com.zalrimex.passenger.R;

import java.lang.ref.WeakReference;

/**
 * A View class for rendering the Oculus animation and progress bar.
 */
public class OculusView extends View {

    /** The amount of time the Oculus opening / closing animation takes */
    private static final int OCULUS_OPEN_CLOSE_SPEED_MILLIS = 400;

    /** The amount of time the progress markers animation takes */
    private static final int PROGRESS_MOVEMENT_SPEED_MILLIS = 400;

    /**
     * Only the RGB of this colour reaches the screen: onDraw replaces portalPaint's alpha on every
     * frame with calculatePortalAlpha().
     */
    private static final int BACKGROUND_COLOR = Color.parseColor("#B3FFFFFF");

    /** Interpolator for the Oculus opening / closing animations */
    private static final Interpolator INTERPOLATOR = new AccelerateInterpolator();

    /**
     * Oculus view modes
     */
    public enum Mode {
        CLOSED,
        OPEN,
        FULL,
        FLASH
    }

    /**
     * A class that the ObjectAnimator uses to mutate the view's properties
     */
    private static class OculusPropertyMutator {
       
        /**
         * Held weakly so that a running ObjectAnimator, which references this mutator, does not
         * keep a detached view alive.
         */
        private WeakReference<OculusView> weakView;

        private OculusPropertyMutator(OculusView view) {
            weakView = new WeakReference<>(view);
        }

        /**
         * ObjectAnimator finds this setter by reflection from the property name "portalRadius", so
         * renaming either one silently stops the animation.
         */
        public void setPortalRadius(float radius) {
            if (weakView.get() != null) {
                weakView.get().portalRadius = radius;
                weakView.get().invalidate();
            }
        }

        /**
         * Matched by reflection to the "progress" property name used in OculusView.setProgress;
         * the two must stay in sync.
         */
        public void setProgress(float progress) {
            if (weakView.get() != null) {
                weakView.get().percentComplete = progress;
                weakView.get().invalidate();
            }
        }
    }

    /** The cached value for the pixels used for the closed portal radius */
    private final float closedPortalRadius;

    /** The current radius of the portal */
    private float portalRadius;

    /** The cached value for the pixels used for the open portal radius */
    private float openPortalRadius;

    /** The cached value for the pixels used for the closed sidebar width */
    private final float sidebarWidth;

    /** The color to render the background */
    private final int backgroundColor;

    //the paints used for drawing
    private final Paint backgroundPaint;
    private final Paint progressBarPaint;
    private final Paint flashPaint;
    private final Paint portalPaint;

    /** Contains the last mode that was set */
    private Mode previousMode = null;

    /** Contains the mode that is currently being animated to */
    private Mode currentMode = Mode.CLOSED;

    /** Contains the percentage completed for the progress markers */
    private float percentComplete = 0;

    /** The animation instance */
    private ObjectAnimator animation;

    /** The oculus property mutator instance */
    private OculusPropertyMutator oculusPropertyMutator;

    /** The bitmap to render draw calls into */
    private Bitmap bitmap;

    /** The canvas that the background is rendered on */
    private Canvas canvas;


    /**
     * Initializes the Oculus view
     * 
     * @param context the applications context instance
     * @param attrs the attributes from XML
     */
    public OculusView(Context context, AttributeSet attrs) {
        super(context, attrs);

        oculusPropertyMutator = new OculusPropertyMutator(this);
        // Closed radius is 120dp, e.g. 240 px at density 2.0.
        closedPortalRadius = PixelConverter.toPx(context, 2*60);
        portalRadius = closedPortalRadius;
        sidebarWidth = PixelConverter.toPx(context, 20);
        backgroundColor = getResources().getColor(R.color.primary_yellow);

        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setColor(backgroundColor);


       int secondaryColor = getResources().getColor(R.color.brand_blue);
        progressBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressBarPaint.setColor(secondaryColor);

        int white = getResources().getColor(R.color.white);

        flashPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        flashPaint.setColor(white);
        portalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // SRC_IN keeps the circle only where the bitmap already has pixels, replacing them with
        // the semi-transparent portal colour. This punches a see-through hole in the background,
        // which is why drawing goes to an offscreen bitmap and not straight to the view's canvas.
        portalPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        portalPaint.setColor(BACKGROUND_COLOR);

    }

    /**
     * Returns the current progress marker percentage (0-100)
     * 
     * @return the current progress marker percentage (0-100)
     */
    public float getProgress() {
        return percentComplete;
    }

    /**
     * Sets the progress marker percentage
     * 
     * @param progressPercent the percentage of progress completed (0-100)
     */
    public void setProgress(float progressPercent) {
        // NaN would spread into the progress bar's top coordinate, so it is ignored and the old
        // value kept.
        if (Float.isNaN(progressPercent)) return;

        // Before the bitmap exists the value is applied at once with no animation. Each animated
        // call starts from the current value, but the animator is not stored, so
        // isAnimationRunning() never sees it.
        if (isInitialized()) {
            ObjectAnimator.ofFloat(oculusPropertyMutator, "progress", percentComplete,
                    progressPercent).setDuration(PROGRESS_MOVEMENT_SPEED_MILLIS).start();
        } else {
            percentComplete = progressPercent;
            invalidate();
        }
    }

    /**
     * Returns the current oculus view mode
     * 
     * @return the current oculus view mode
     */
    public Mode getMode() {
        return currentMode;
    }

    /**
     * Sets the current oculus view mode (if the view is laid out, a default animation will be used)
     * 
     * @param mode the mode to change too
     */
    public void setMode(Mode mode) {
        setMode(mode, true);
    }

    /**
     * Sets the current oculus view mode
     * 
     * @param mode the mode to change too
     * @param animated whether or not to show the animation
     */
    public void setMode(Mode mode, boolean animated) {
        // A repeated mode is a no-op, which keeps previousMode pointing at the last real change.
        if (currentMode == mode) return;
        previousMode = currentMode;
        currentMode = mode;

        // CLOSED and FLASH both draw at the closed radius, so switching between them just redraws.
        boolean hasAnimation = (!((currentMode == Mode.CLOSED && previousMode == Mode.FLASH) || (currentMode == Mode.FLASH && previousMode == Mode.CLOSED)) && animated);

        if (hasAnimation && isInitialized()) {
            // Both OPEN and FULL always animate from the closed radius, whatever the current
            // radius is.
            if (mode == Mode.OPEN || mode == Mode.FULL) {
                animatePortal(closedPortalRadius, openPortalRadius);
            } else if (mode == Mode.CLOSED || mode == Mode.FLASH) {
                animatePortal(openPortalRadius, closedPortalRadius);
            }
        } else {
            portalRadius = (mode == Mode.OPEN || mode == Mode.FULL) ? openPortalRadius : closedPortalRadius;
            invalidate();
        }
    }

    /**
     * Opens or closes the Oculus
     * 
     * @param open true to open or false to close
     */
    public void setOpen(boolean open) {
        setMode(open ? Mode.OPEN : Mode.CLOSED);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus) {
            initCanvas();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        initCanvas();
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // Requires initCanvas() to have created the bitmap. Drawing goes to the field this.canvas,
        // and the parameter canvas only receives the finished bitmap.
        int height = getHeight();
        int width = getWidth();
        float progressBarTop = calculateProgressBarHeight();

        // this will fill the portal background with a fade
        portalPaint.setAlpha(calculatePortalAlpha());

        // Clear the canvas's existing content
        bitmap.eraseColor(Color.TRANSPARENT);

        if (currentMode == Mode.CLOSED) {
            this.canvas.drawColor(backgroundColor);
            this.canvas.drawRect(0, progressBarTop, width, height, progressBarPaint);
            this.canvas.drawCircle(width / 2, height / 2, portalRadius, portalPaint);

            // While closing from OPEN, the sidebar stays on top until the animation finishes.
            if (previousMode == Mode.OPEN && isAnimationRunning()) {
                this.canvas.drawRect(0, 0, sidebarWidth, height, backgroundPaint);
                this.canvas.drawRect(0, progressBarTop, sidebarWidth, height, progressBarPaint);
            }

        } else if (currentMode == Mode.OPEN) {

            // The full overlay is drawn only while opening; once open, only the sidebar is drawn
            // and the rest stays transparent.
            if (isAnimationRunning()) {
                this.canvas.drawColor(backgroundColor);
                this.canvas.drawRect(0, progressBarTop, width, height, progressBarPaint);
                this.canvas.drawCircle(width / 2, height / 2, portalRadius, portalPaint);
            }

            this.canvas.drawRect(0, 0, sidebarWidth, height, backgroundPaint);
            this.canvas.drawRect(0, progressBarTop, sidebarWidth, height, progressBarPaint);

        } else if (currentMode == Mode.FULL) {
            this.canvas.drawColor(backgroundColor);
            this.canvas.drawRect(0, progressBarTop, width, height, progressBarPaint);
            this.canvas.drawCircle(width / 2, height / 2, portalRadius, portalPaint);
        } else if (currentMode == Mode.FLASH) {

            this.canvas.drawColor(backgroundColor);
            this.canvas.drawRect(0, progressBarTop, width, height, flashPaint);
            // FLASH ignores portalRadius and fills the progress area with white, not the progress
            // colour.
            this.canvas.drawCircle(width / 2, height / 2, closedPortalRadius, portalPaint);

        }

        canvas.drawBitmap(bitmap, 0, 0, null);
    }

    /**
     * Initialize the canvas instance and bitmap
     */
    private void initCanvas() {
        int width = getWidth();
        int height = getHeight();
        if (width > 0 && height > 0) {
            // Captured before the bitmap is created below, so it is true only on the first
            // successful initialisation.
            boolean needInit = !isInitialized();
            openPortalRadius = calculateOpenPortalRadius(width, height);
            // A new bitmap is made on every size change and every time window focus is regained.
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            canvas = new Canvas(bitmap);

            // FULL requested before layout becomes CLOSED. The view is already initialised here,
            // so this plays a closing animation from the open radius.
            if (needInit && currentMode == Mode.FULL) {
                setMode(Mode.CLOSED);
            }
        }
    }

    /**
     * Whether or not the canvas instance and bitmap have been initialized
     * 
     * @return true if initialized, false if not
     */
    private boolean isInitialized() {
        return (bitmap != null && canvas != null);
    }

    /**
     * Calculates the radius the Oculus portal must be to cover the entire screen
     * 
     * @param width the width of the screen
     * @param height the height of the screen
     * @return the radius that the Oculus portal must be to cover the entire screen
     */
    private float calculateOpenPortalRadius(int width, int height) {
        // Half the diagonal, so the centred circle reaches the corners, e.g. 1080x1920 gives about
        // 2203 / 2 ≈ 1101 px.
        float diameter = (float) Math.sqrt(height * height + width * width);
        return diameter / 2;
    }

    /**
     * Calculates the portal alpha, based on the current radius between the minimum and maximum
     * opening sizes of the Oculus
     * 
     * @return the portal alpha (0-127)
     */
    private int calculatePortalAlpha() {
        // 0 at the closed radius (alpha 127) and 1 at the open radius (alpha 0); halfway gives 63.
        float portalMultiplier = (portalRadius - closedPortalRadius)
                / (openPortalRadius - closedPortalRadius);
        return (int)((1 - portalMultiplier) * 127);
    }

    /**
     * Calculates the top of the progress bar from the percentage completed
     * 
     * @return the y coordinate of the top of the progress bar
     */

    private float calculateProgressBarHeight() {
        // 0% puts the top at the view's height (no bar) and 100% at 0; 25% of 800 px gives 600.
        return (float)getHeight() - (getHeight() / 100f * percentComplete);
    }

    /**
     * Animates the portal to the specified value
     * 
     * @param originalValue Which value the portal should be set to before the animation starts
     * @param newValue Which value to animate the portal to
     */
    private void animatePortal(float originalValue, float newValue) {
        // Stored so isAnimationRunning() can tell onDraw whether the portal is still moving.
        animation = ObjectAnimator.ofFloat(oculusPropertyMutator, "portalRadius", originalValue, newValue);
        animation.setDuration(OCULUS_OPEN_CLOSE_SPEED_MILLIS);
        animation.setInterpolator(INTERPOLATOR);
        animation.start();
    }

    /**
     * Whether or not the animation is currently running
     * 
     * @return true if animating, else false
     */
    private boolean isAnimationRunning() {
        return (animation != null && animation.isRunning());
    }

}
