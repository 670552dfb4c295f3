/*
 * Banner notification overlay that slides down from the top, optionally with a mask that blocks
 * the screen underneath, and slides away when dismissed. The constructor records the notification
 * type, then inflates and binds the layout. One of the two show methods then fills in the text and
 * visibility flags. hideNotification animates the banner out, then hides the view and removes it
 * from its parent. The closeable flag and the mask's visibility, both set by the last show call,
 * drive isCloseable and isShowingModalNotification.
 */
package com.zalrimex.passenger.notification;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalrimex.passenger.R;
import com.zalrimex.passenger.screenactivity.basicview.BaseTransitionView;
import com.zalrimex.passenger.service.notification.NotificationType;

import timber.log.Timber;

public class AlertNotificationView extends BaseTransitionView {

    @BindView(R.id.modal_mask)
    View maskView;

    @BindView(R.id.notification_bar)
    View notificationBar;

    @BindView(R.id.notification_icon)
    ImageView notificationIcon;

    @BindView(R.id.notification_title)
    TextView notificationTitleTextView;

    @BindView(R.id.notification_text)
    TextView notificationTextView;

    @BindView(R.id.bottom_line)
    View bottomLineView;

    @BindView(R.id.close_button)
    ImageButton closeButton;

    private NotificationType type;
    private String messageContent;

    /**
     * False until a show method runs; afterwards it reflects only the most recent show call.
     */
    private boolean closeable;

    public AlertNotificationView(Context context, TransitionAnimation transitionAnimation, NotificationType type) {
        super(context, transitionAnimation);
        this.type = type;
        initView();
    }

    public NotificationType getType() {
        return type;
    }

    @Override
    public void initView() {
        View notificationView = inflate(getContext(), R.layout.view_general_notification, null);
        notificationView.setId(View.generateViewId());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(notificationView, layoutParams);
        // Binds after addView so the ids are found among this view's descendants.
        ButterKnife.bind(this);
    }

    /**
     * Tapping either the close button or the bar itself dismisses the banner, even when
     * allowUserToClose was false and the close button is hidden.
     */
    @OnClick({R.id.close_button, R.id.notification_bar})
    public void onCloseButtonClicked() {
        hideNotification();
    }

    public void showNotification(NotificationType notificationType, boolean allowUserToClose, String notificationTextContent, boolean blockUi) {
        closeable = allowUserToClose;
        closeButton.setVisibility(allowUserToClose ? VISIBLE : GONE);
        maskView.setVisibility(blockUi ? VISIBLE : GONE);
        notificationTextView.setText(notificationTextContent);
        // setAnimation attaches the slide-down to the bar so it runs when the bar is next drawn.
        notificationBar.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_down_top));
        setVisibility(VISIBLE);
        // bringToFront moves this view to the end of its parent's child order, so it draws above
        // its siblings.
        bringToFront();
    }

    public void showNoticeNotification(String title, String notificationTextContent, boolean blockUi) {
        // Notice banners are always closeable, and they show a title in place of the icon and the
        // bottom line.
        closeable = true;
        closeButton.setVisibility(VISIBLE);
        maskView.setVisibility(blockUi ? VISIBLE : GONE);

        notificationIcon.setVisibility(GONE);
        bottomLineView.setVisibility(GONE);
        notificationTitleTextView.setVisibility(VISIBLE);

        notificationTitleTextView.setText(title);
        notificationTextView.setText(notificationTextContent);

        notificationBar.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_down_top));
        setVisibility(VISIBLE);
    }

    public void hideNotification() {
        // The view stays visible and attached while the slide-up runs; it is hidden and detached
        // only when the animation ends, so isNotificationShowing stays true during the animation.
        Animation slideUp = AnimationUtils.loadAnimation(getContext(), R.anim.slide_up_top);
        slideUp.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                setVisibility(GONE);
                removeFromParentView();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        notificationBar.startAnimation(slideUp);
    }

    public boolean isNotificationShowing() {
        // isShown is true only when this view and every ancestor are visible and the view is
        // attached to a window.
        return this.isShown();
    }

    public boolean isShowingModalNotification(){
        // Modal means the blocking mask was made visible by the last show call and is currently
        // shown.
        return isNotificationShowing() && maskView.isShown();
    }

    public void showExisting() {
        // The close button and mask keep their current visibility, so the view reappears exactly
        // as the last show call configured it.
        closeButton.setVisibility(closeButton.getVisibility());
        maskView.setVisibility(maskView.getVisibility());
        setVisibility(VISIBLE);
    }

    @Override
    protected void onAttachedToWindow() {
        Timber.d("onAttached to window.");
        super.onAttachedToWindow();
    }

    public boolean isCloseable() {
        return closeable;
    }

    public enum AlertNotificationType {
        WARNING, NOTICE
    }
}
