package com.zalrimex.passenger.util.ui;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * Helper class for converting pixels to density-independent pixels (DP) and back
 */
public class PixelConverter {

    /**
     * Converts pixels to dp
     * 
     * @param context An instance of the host application's context
     * @param pixels The number of pixels to convert to DP
     * @return The number of DP, rounded up
     */
    public static int toDp(Context context, int pixels) {
        // Rounded up, e.g. 3 px at density 2.0 is 1.5, giving 2 dp.
        return (int)Math.ceil(pixels / displayDensity(context));
    }

    /**
     * Calculates the number of pixels for a given DP value
     * 
     * @param context An instance of the host application's context
     * @param dp The amount of density-independent pixels to convert to pixels
     * @return The number of pixels, rounded up
     */
    public static int toPx(Context context, int dp) {
        // Rounded up, e.g. 20 dp at density 2.625 is 52.5, giving 53 px.
        return (int)Math.ceil(dp * displayDensity(context));
    }

    /**
     * Returns the display density
     * 
     * @return a float value indicating the amount of pixels in a DP based on the host screen's
     *         density
     */
    protected static float displayDensity(Context context) {
        // The context must provide the window service; the density comes from the default display.
        WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        return metrics.density;
    }
}
