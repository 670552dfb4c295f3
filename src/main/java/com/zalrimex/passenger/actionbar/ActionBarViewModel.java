/*
 * Holds the action bar's display state in Bindroid trackables: title, visibility, loading and
 * pulsing flags, up-navigation options and two menu actions. Setters return this for chaining. Two
 * getters combine several fields, so their results change when any of those fields changes:
 * getShouldShowPrimaryAction and getNavigationIcon. Setting a non-null secondary action also turns
 * the up flag off. resetToDefaults lets one instance be reused from its starting state.
 */
package com.zalrimex.passenger.actionbar;

import com.bindroid.trackable.TrackableBoolean;
import com.bindroid.trackable.TrackableField;
import com.zalrimex.passenger.R;

public class ActionBarViewModel {

    /**
     * Starts empty, so getTitle returns null until a title is set.
     */
    private TrackableField<String> title = new TrackableField<>();
    /**
     * Each TrackableBoolean here starts false, which resetToDefaults restores.
     */
    private TrackableBoolean hidden = new TrackableBoolean();
    private TrackableBoolean hasUp = new TrackableBoolean();
    private TrackableBoolean showUpAsCancel = new TrackableBoolean();
    private TrackableBoolean loading = new TrackableBoolean();
    private TrackableBoolean pulsing = new TrackableBoolean();

    private TrackableField<MenuAction> primaryAction = new TrackableField<>();
    private TrackableField<MenuAction> secondaryAction = new TrackableField<>();

    /**
     * Sets values on the existing trackables, so every field goes back to what a new
     * instance starts with.
     */
    public void resetToDefaults()
    {
        this.title.set(null);
        this.hidden.set(false);
        this.hasUp.set(false);
        this.showUpAsCancel.set(false);
        this.loading.set(false);
        this.pulsing.set(false);

        this.primaryAction.set(null);
        this.secondaryAction.set(null);
    }

    public boolean getPulsing() {
        return pulsing.get();
    }

    /**
     * Returns this so calls can be chained, as every setter in this class does.
     */
    public ActionBarViewModel setPulsing(boolean pulsing) {
        this.pulsing.set(pulsing);
        return this;
    }

    public boolean getLoading() {
        return loading.get();
    }

    public ActionBarViewModel setLoading(boolean loading) {
        this.loading.set(loading);
        return this;
    }

    public String getTitle() {
        return title.get();
    }

    public ActionBarViewModel setTitle(String title) {
        this.title.set(title);
        return this;
    }

    public boolean getHidden() {
        return hidden.get();
    }

    public ActionBarViewModel setHidden(boolean hidden) {
        this.hidden.set(hidden);
        return this;
    }

    public boolean getHasUp() {
        return hasUp.get();
    }

    public ActionBarViewModel setHasUp(boolean hasUp) {
        this.hasUp.set(hasUp);
        return this;
    }

    public boolean getShowUpAsCancel() {
        return showUpAsCancel.get();
    }

    public ActionBarViewModel setShowUpAsCancel(boolean showUpAsCancel) {
        this.showUpAsCancel.set(showUpAsCancel);
        return this;
    }

    public boolean getShouldShowPrimaryAction() {
        // False while loading, when no primary action is set, or when that action's showing flag
        // is false. The null check runs before getShowing, so an absent action never causes a call
        // on null.
        return !getLoading() && getPrimaryAction() != null && getPrimaryAction().getShowing();
    }

    public MenuAction getPrimaryAction() {
        return primaryAction.get();
    }

    public ActionBarViewModel setPrimaryAction(MenuAction action) {
        primaryAction.set(action);
        return this;
    }

    public MenuAction getSecondaryAction() {
        return secondaryAction.get();
    }

    public ActionBarViewModel setSecondaryAction(MenuAction action) {
        secondaryAction.set(action);

        // A null action leaves hasUp as it was; only a non-null one turns it off. A later
        // setHasUp(true) can switch it back on, though getNavigationIcon still returns 0 while the
        // secondary action is set.
        if (action != null) {
            setHasUp(false);
        }

        return this;
    }

    public int getNavigationIcon() {
        // Example: hasUp true, no secondary action and showUpAsCancel true gives ic_close. The
        // same with showUpAsCancel false gives up. Any secondary action, or hasUp false, gives 0,
        // which callers must treat as no icon.
        if (getHasUp() && getSecondaryAction() == null) {
            return getShowUpAsCancel() ? R.drawable.ic_close : R.drawable.up;
        } else {
            return 0;
        }
    }
}
