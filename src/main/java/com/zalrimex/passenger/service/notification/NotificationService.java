/*
 * Shows and hides a single shared alert banner on whichever screen is current. The banner is
 * created lazily as an AlertNotificationView and reused for every later message. info, error and
 * showAlertNotification each move that view onto the current screen's layout root and ask it to
 * display the text. The constructor registers the service on the Otto bus, so bus events drive the
 * rest: a re-attach event carries a still-visible banner to the new screen, a status update hides
 * it, and connectivity changes show a connection-lost error or hide the banner. A DeadEvent that
 * wraps a connectivity change is unwrapped and handled the same way.
 */
package com.zalrimex.passenger.service.notification;

import android.view.View;
import android.view.ViewGroup;

import com.atomicleopard.expressive.Cast;
import com.zalrimex.passenger.Application;
import com.zalrimex.passenger.R;
import com.zalrimex.passenger.event.InternetConnectionChangedEvent;
import com.zalrimex.passenger.event.ShouldReAttachNotificationViewsEvent;
import com.zalrimex.passenger.event.StatusUpdateEvent;
import com.zalrimex.passenger.notification.AlertNotificationView;
import com.zalrimex.passenger.screenactivity.BaseActivity;
import com.zalrimex.passenger.screenactivity.basicview.BaseTransitionView;
import com.squareup.otto.Bus;
import com.squareup.otto.DeadEvent;
import com.squareup.otto.Subscribe;

import timber.log.Timber;

public class NotificationService {

    private final Bus bus;
    Application application;

    private AlertNotificationView alertNotificationView;

    public NotificationService(Bus bus, Application application) {
        this.bus = bus;
        this.application = application;
        // Registering here lets every @Subscribe method fire as soon as the service is built, even
        // before any screen exists, so each handler checks for a null view or null root before
        // touching the UI.
        bus.register(this);
    }

    /**
     * The template goes through String.format, so a literal percent sign in it must be written as
     * %%; messages sent this way are never animated.
     */
    void notify(NotificationType notificationType, boolean isTemporary, String template, Object... parameters) {
        showAlertNotification(notificationType, isTemporary, String.format(template, parameters), false);
    }

    /**
     * info and error differ only in type; both pass isTemporary true.
     */
    public void info(String template, Object... parameters) {
        notify(NotificationType.INFO, true, template, parameters);
    }


    public void error(String template, Object... parameters) {
        notify(NotificationType.ERROR, true, template, parameters);
    }

    @Subscribe
    public void onReceivedAttachNotificationEvent(ShouldReAttachNotificationViewsEvent event) {
        // so here we need to check for current notifyView, if there
        // are any, we need to add them back to the screen
        Timber.d("we received this because we just transition to another activity, " +
                "we need to check if there is any notifications window left in the previous screen");
        // isShown is true only while the view and all its ancestors are visible and it is attached
        // to a window, so a banner that has already been hidden stays behind on the old screen.
        if (alertNotificationView != null && alertNotificationView.isShown()) {
            Timber.d("okay there is alert view that is shown, showing this alert first...");
            // The view must leave its old parent first, because Android refuses to add a view that
            // still has a parent to another ViewGroup.
            alertNotificationView.removeFromParentView();
            ViewGroup currentScreenRootView = getCurrentScreenRootView();
            if (currentScreenRootView != null) {
                currentScreenRootView.addView(alertNotificationView);
            }
        }
    }

    /**
     * Returns the first child of android.R.id.content, which is the root of the layout the
     * activity set, rather than the content frame itself; null when no screen is current or the
     * frame has no children.
     */
    private ViewGroup getCurrentScreenRootView() {
        BaseActivity currentScreen = application.getCurrentScreen();
        if (currentScreen != null) {
            ViewGroup rootView = currentScreen.findViewById(android.R.id.content);
            return (ViewGroup) rootView.getChildAt(0);
        } else {
            return null;
        }
    }

    @Subscribe
    public void onStatusUpdateEvent(StatusUpdateEvent event) {
        Timber.d("received booking update event in notification Presenter. Now trying to dismiss  any existing notification...");
        if (alertNotificationView != null && alertNotificationView.isNotificationShowing()) {
            alertNotificationView.hideNotification();
        }
    }

    public void showAlertNotification(final NotificationType type, final boolean isTemporary, final String text,
                                      final boolean animate) {
        ViewGroup rootView = getCurrentScreenRootView();
        if (rootView != null) {
            // The first call builds the view with the current screen as its context and gives it a
            // generated id; later calls reuse it, so this service only ever holds one banner.
            if (alertNotificationView == null) {

                alertNotificationView = new AlertNotificationView(application.getCurrentScreen(),
                        BaseTransitionView.TransitionAnimation.ENTER_FROM_BOTTOM_EXIST_TO_BOTTOM, type);
                alertNotificationView.setId(View.generateViewId());

            } else {
                if (alertNotificationView.getParent() != null) {
                    alertNotificationView.removeFromParentView();
                }
            }

            // Added as the last child, so in the usual draw order it sits above the screen's
            // existing content.
            rootView.addView(alertNotificationView);

            alertNotificationView.showNotification(type, isTemporary, text, animate);
        }
    }

    /**
     * Only direct children of the current root are checked, so this also hides NOTICE banners that
     * this service did not create.
     */
    public void dismissAnyNoticeNotificationView() {
        ViewGroup rootView = getCurrentScreenRootView();
        if (rootView != null) {
            for (int i = 0; i < rootView.getChildCount(); i++) {
                View childView = rootView.getChildAt(i);
                if (childView instanceof AlertNotificationView) {
                    AlertNotificationView potentialAlertView = (AlertNotificationView) childView;
                    if (potentialAlertView.getType() == NotificationType.NOTICE) {
                        potentialAlertView.hideNotification();
                    }
                }
            }
        }
    }

    @Subscribe
    public void onInternetConnectionChanged(InternetConnectionChangedEvent event) {
        // Connection loss passes isTemporary false and animate true; on reconnection the shared
        // view is hidden whatever message it is showing at the time.
        if (!event.isConnected()) {
            String message = application.getString(
                    R.string.notificationview_connection_lost_message);
            showAlertNotification(NotificationType.ERROR, false, message, true);
        } else if (alertNotificationView != null
                && event.isConnected()
                && alertNotificationView.isShown()) {
            alertNotificationView.hideNotification();
        }
    }

    @Subscribe    // This method will be called when a DeadEvent is posted.
    public void onDeadEvent(DeadEvent deadEvent) {
        // Only a dead event that wraps a connectivity change is acted on; any other dead event is
        // ignored.
        InternetConnectionChangedEvent internetConnectionChangedEvent = Cast.as(deadEvent.event, InternetConnectionChangedEvent.class);
        if (internetConnectionChangedEvent != null) {
            onInternetConnectionChanged(internetConnectionChangedEvent);
        }
    }
}
