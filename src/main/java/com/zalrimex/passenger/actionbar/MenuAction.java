/*
 * Describes one action bar menu entry, with each value kept in a Bindroid trackable. It has a
 * title set at construction and changeable later, showing and enabled flags that both start true,
 * an optional click listener and an optional animation. Each with* method calls the matching
 * setter and returns this, so an action can be built in one chained expression. The plain setters
 * return nothing.
 */
package com.zalrimex.passenger.actionbar;

import android.view.animation.Animation;

import com.bindroid.trackable.TrackableBoolean;
import com.bindroid.trackable.TrackableField;

import org.apache.commons.lang3.builder.ToStringBuilder;

public class MenuAction {
    private TrackableField<String> title = new TrackableField<>();
    /**
     * Starts true, so a new action counts as showing for
     * ActionBarViewModel.getShouldShowPrimaryAction until withShowing(false) or setShowing(false)
     * is called.
     */
    private TrackableBoolean showing = new TrackableBoolean(true);
    private TrackableBoolean enabled = new TrackableBoolean(true);
    private TrackableField<OnMenuActionClickListener> listener = new TrackableField<>();
    private TrackableField<Animation> animation = new TrackableField<>();

    /**
     * Callback with no arguments. An action holds at most one listener, and each setListener or
     * withListener call replaces it.
     */
    public interface OnMenuActionClickListener {
        void onMenuActionClicked();
    }

    public MenuAction(String title) {
        this.title.set(title);
    }

    public MenuAction withShowing(boolean showing) {
        this.setShowing(showing);
        return this;
    }

    public MenuAction withEnabled(boolean enabled) {
        this.setEnabled(enabled);
        return this;
    }

    public MenuAction withListener(OnMenuActionClickListener listener) {
        this.setListener(listener);
        return this;
    }

    public MenuAction withAnimation(Animation animation) {
        this.setAnimation(animation);
        return this;
    }

    public String getTitle() {
        return title.get();
    }

    public void setTitle(String title) {
        this.title.set(title);
    }

    public boolean getShowing() {
        return showing.get();
    }

    public void setShowing(boolean showing) {
        this.showing.set(showing);
    }

    public boolean getEnabled() {
        return enabled.get();
    }

    public void setEnabled(boolean enabled) {
        this.enabled.set(enabled);
    }

    public OnMenuActionClickListener getListener() {
        return listener.get();
    }

    public void setListener(OnMenuActionClickListener listener) {
        this.listener.set(listener);
    }

    public Animation getAnimation() {
        return animation.get();
    }

    public void setAnimation(Animation animation) {
        this.animation.set(animation);
    }

    @Override
    public String toString() {
        // The trackable holders themselves are appended rather than their values, so each part of
        // the text is whatever their own toString yields.
        return new ToStringBuilder(this)

                .append("title", this.title)
                .append("enabled", this.enabled)
                .append("listener", this.listener)
                .append("animation", this.animation)

                .toString();
    }
}
