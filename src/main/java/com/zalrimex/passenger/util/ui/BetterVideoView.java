/*
 * Plays a video into a TextureView child, keeps a mask view over it until the player reports that
 * rendering has started, and resizes itself to fit the video inside its parent. The outer view
 * holds the URI, the ready flag, the listener and the mask. The nested texture view owns the
 * MediaPlayer and Surface and reads and writes those outer fields. A player exists only once the
 * surface texture is available, so a URI set earlier is just stored and loaded then. After
 * preparation, setting a new URI restores the mask and reloads the same player.
 */
package com.zalrimex.passenger.util.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.atomicleopard.expressive.Cast;
import com.zalrimex.passenger.R;

/**
 * A video view that renders into a TextureView, keeps a mask over the video until rendering
 * starts and scales itself to the video's aspect ratio.
 */
public class BetterVideoView extends FrameLayout {

    // Resources
    public static final int DEFAULT_MASK_COLOR = Color.WHITE;
    // Members
    private boolean ready;
    private VideoTextureView video;
    private OnReadyListener readyListener;
    /**
     * Last requested source; read again whenever a new surface texture appears, so it outlives
     * surface recreation.
     */
    private Uri videoUri;
    // Display
    private int maskColor;
    private Drawable maskDrawable;
    private View mask;

    public BetterVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes are read first because initMask needs maskDrawable or maskColor. The texture
        // view is added before the mask, so the mask is drawn on top of it.
        configureFromAttributes(context, attrs);
        initTextureView(context, attrs);
        initMask(context, attrs);
    }

    private void configureFromAttributes(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.BetterVideoView);
        try {
            // The mask attribute may be either a drawable or a color
            maskDrawable = array.getDrawable(0);
            if (maskDrawable == null) {
                // Consulted only when no drawable was given; falls back to white when the
                // attribute is absent.
                ColorStateList color = array.getColorStateList(0);
                maskColor = color == null ? DEFAULT_MASK_COLOR : color.getDefaultColor();
            }
            int resourceId = array.getResourceId(R.styleable.BetterVideoView_video, 0);
            if (resourceId != 0) {
                // Builds a resource URI from the package name and the raw resource id. The texture
                // view does not exist yet, so with ready false this only stores the URI.
                setVideoUri(String.format("android.resource://%s/%s", context.getPackageName(), resourceId));
            }
        } finally {
            array.recycle();
        }
    }

    public void setVideoUri(String uri) {
        setVideoUri(Uri.parse(uri));
    }

    public void setVideoUri(Uri uri) {
        videoUri = uri;
        // If video view has already loaded, restart player
        if (ready) {
            ready = false;
            // The mask may already have been removed when rendering started, so it is re-added
            // only when detached; adding a view that already has a parent would throw.
            if (mask.getParent() == null) {
                addView(mask);
            }
            // A player exists here because ready is only set in onPrepared; the mask is removed
            // again once the new video starts rendering.
            video.loadVideoFromUri(videoUri);
        }
    }

    public void setOnReadyListener(OnReadyListener readyListener) {
        this.readyListener = readyListener;
        // If video view has already been loaded, notify starting if ready
        if (ready) {
            // A listener set late is called at once with the current player, since onPrepared has
            // already fired.
            readyListener.onReady(video.player);
        }
    }

    private void initTextureView(Context context, AttributeSet attrs) {
        video = new VideoTextureView(context, attrs, this);
        addView(video);
    }

    private void initMask(Context context, AttributeSet attrs) {
        mask = new FrameLayout(context, attrs);
        if (maskDrawable == null) {
            mask.setBackgroundColor(maskColor);
        } else {
            mask.setBackground(maskDrawable);
        }
        addView(mask);
    }

    /**
     * Listener for when the video view is started.
     */
    public interface OnReadyListener {
        void onReady(MediaPlayer player);
    }

    private static class VideoTextureView extends TextureView implements TextureView.SurfaceTextureListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnVideoSizeChangedListener, MediaPlayer.OnInfoListener {

        private final BetterVideoView container;
        private MediaPlayer player;
        private Surface playerSurface;

        public VideoTextureView(Context context, AttributeSet attrs, BetterVideoView container) {
            super(context, attrs);
            this.container = container;
            setSurfaceTextureListener(this);
        }

        /**
         * Needs a non-null player. Preparation is asynchronous, and onPrepared follows once it
         * completes.
         */
        public void loadVideoFromUri(Uri uri) {
            if(player.isPlaying()) {
                player.stop();
            }
            try{
                // Return to the idle state so a new data source can be set
                player.reset();
                player.setDataSource(getContext(), uri);
                player.prepareAsync();
            } catch (Exception e) {
                // Checked exceptions from setDataSource reach the caller unchecked.
                throw new RuntimeException("Error loading video", e);
            }
        }

        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            // A new surface texture can arrive after an earlier one, so any previous player and
            // Surface are released before replacements are made.
            if(player != null) {
                player.release();
            }
            player = null;
            player = new MediaPlayer();
            if(playerSurface != null) {
                playerSurface.release();
            }
            playerSurface = new Surface(surface);
            player.setSurface(playerSurface);
            // Listeners are attached before loading, so the preparation, size and info callbacks
            // reach this view.
            player.setOnPreparedListener(this);
            player.setOnVideoSizeChangedListener(this);
            player.setOnInfoListener(this);
            if(container.videoUri != null) {
                loadVideoFromUri(container.videoUri);
            }
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            // Do nothing
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            // Clearing ready makes setVideoUri only store the URI until a new surface and player
            // exist. Returning true lets the TextureView release the SurfaceTexture itself.
            container.ready = false;
            player.release();
            player = null;
            if(playerSurface != null) {
                playerSurface.release();
                playerSurface = null;
            }
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            // Do nothing
        }

        @Override
        public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
            // Only dimensions left as WRAP_CONTENT are replaced with pixels, so explicit sizes are
            // kept, and once replaced, later size changes leave them unchanged.
            ViewGroup.LayoutParams params = container.getLayoutParams();
            if(params == null) {
                // if the container doesn't have assigned params, want it centered in parent
                params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                ((FrameLayout.LayoutParams)params).gravity = Gravity.CENTER;
            }
            ViewGroup parent = Cast.as(container.getParent(), ViewGroup.class);
            if(parent != null) {
                double parentWidth = parent.getWidth();
                double parentHeight = parent.getHeight();
                double widthRatio = parentWidth / width;
                double heightRatio = parentHeight / height;
                // The smaller ratio fits the video inside the parent. Example: a 1280 by 720 video
                // in a 1080 by 1920 parent gives ratios 0.84375 and about 2.67, so the view
                // becomes 1080 by 607 pixels.
                double ratio = Math.min(widthRatio, heightRatio);
                if(params.width == LayoutParams.WRAP_CONTENT) {
                    params.width = (int)(width * ratio);
                }
                if(params.height == LayoutParams.WRAP_CONTENT) {
                    params.height = (int) (height * ratio);
                }
                container.setLayoutParams(params);
            }
        }

        @Override
        public void onPrepared(MediaPlayer mp) {
            container.ready = true;
            // Notify the listener, if any, that the player is ready
            if(container.readyListener != null) {
                container.readyListener.onReady(mp);
            }
        }

        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            // Removing the mask here reveals the video only once its first frame is rendered.
            // Returning false reports the event as not handled.
            if(MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START == what) {
                container.removeView(container.mask);
            }
            return false;
        }
    }
}
