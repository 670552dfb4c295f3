package com.zalrimex.passenger.util;

import android.view.View;
import android.view.ViewGroup;

/**
 * Static helpers for view trees.
 */
public final class ViewHelper {

    private ViewHelper() {
    }

    /**
     * Enables or disables every view below the given group, at any depth. The group itself is left
     * as it is.
     */
    public static void toggleUserInteractionsForAllSubViews(boolean enable, ViewGroup viewGroup) {
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View child = viewGroup.getChildAt(i);
            child.setEnabled(enable);
            if (child instanceof ViewGroup) {
                toggleUserInteractionsForAllSubViews(enable, (ViewGroup) child);
            }
        }
    }
}
