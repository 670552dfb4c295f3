/*
 * Shows a full-screen image notification loaded from a URL and reports back once the image has
 * been displayed. The constructor stores the NotificationInfo; initView then inflates the layout,
 * binds the views, runs the base setup and starts the Glide load. A successful load hides the
 * spinner and acknowledges the notification through the callback. The load can finish before a
 * callback is set, so a pending flag holds the acknowledgement until setNotificationActionCallback
 * supplies one. Tapping the image or the close button starts the exit animation.
 */
package com.zalrimex.passenger.notification;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.zalrimex.passenger.R;
import com.zalrimex.passenger.model.NotificationInfo;
import com.zalrimex.passenger.screenactivity.basicview.BaseTransitionView;

public class ActionableNotificationView extends BaseTransitionView {

    @BindView(R.id.modal_mask)
    View maskView;

    @BindView(R.id.notification_content_view)
    RelativeLayout notificationContentView;

    @BindView(R.id.notification_image_view)
    ImageView notificationImageView;

    @BindView(R.id.loading_progress_spinner)
    ProgressBar imageLoadingProgressIndicator;

    private NotificationInfo notificationInfo;
    private NotificationActionCallback notificationActionCallback;
    /**
     * Set when the image finished loading while no callback was attached. It is cleared when the
     * deferred acknowledgement is delivered, so that acknowledgement is sent at most once.
     */
    private boolean acknowledgementPending;

    public ActionableNotificationView(Context context, TransitionAnimation transitionAnimation, NotificationInfo notificationInfo) {
        super(context, transitionAnimation);
        // Must be assigned before initView runs, because initView passes this field to
        // showNotification, which starts the image load.
        this.notificationInfo = notificationInfo;
        initView();
    }

    public void setNotificationActionCallback(NotificationActionCallback notificationActionCallback) {
        this.notificationActionCallback = notificationActionCallback;
        // Delivers an acknowledgement that was deferred because the image loaded first. Setting a
        // null callback keeps it pending.
        if (acknowledgementPending && notificationActionCallback != null) {
            acknowledgementPending = false;
            notificationActionCallback.acknowledgeNotification(notificationInfo);
        }
    }

    @Override
    public void initView() {
        View notificationView = inflate(getContext(), R.layout.view_action_notification, null);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The generated id gives the inflated child an id that is unique within this container.
        notificationView.setId(View.generateViewId());
        addView(notificationView, layoutParams);
        // Binding must come after addView, because the bound views are looked up among this view's
        // descendants.
        ButterKnife.bind(this);
        super.initView();

        showNotification(notificationInfo);
    }

    @OnClick(R.id.close_image_button)
    public void onCloseButtonClicked() {
        startViewOutAnimation();
    }

    @OnClick(R.id.notification_image_view)
    public void onNotificationImageClicked() {
        // Tapping the image dismisses the view just as the close button does; it sends no
        // acknowledgement and takes no other action.
        startViewOutAnimation();
    }

    public void showNotification(NotificationInfo notificationInfo) {
        loadActionImageWithNotification(notificationInfo);
        setVisibility(VISIBLE);
    }

    private void loadActionImageWithNotification(NotificationInfo notificationInfo) {
        Glide.with(getContext()).load(notificationInfo.getImageUrl())
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Returning false lets Glide continue with its default failure handling.
                        // No acknowledgement is sent, and the spinner stays visible.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        notificationImageView.setImageDrawable(resource);
                        imageLoadingProgressIndicator.setVisibility(GONE);
                        // Acknowledges only on a successful load. If the callback is not set
                        // yet, the acknowledgement is sent once it is set.
                        if (notificationActionCallback != null) {
                            notificationActionCallback.acknowledgeNotification(notificationInfo);
                        } else {
                            acknowledgementPending = true;
                        }
                        // Returning true tells Glide the resource has been handled, so Glide does
                        // not set it on the target itself; that is why the drawable is assigned
                        // manually above.
                        return true;
                    }
                }).into(notificationImageView);
    }


    /**
     * Implemented by the owner to record that the notification image was shown. It is called at
     * most once per successful load.
     */
    public interface NotificationActionCallback {
        void acknowledgeNotification(NotificationInfo notificationInfo);
    }
}
