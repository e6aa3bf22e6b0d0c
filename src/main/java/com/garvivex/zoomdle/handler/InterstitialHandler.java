/*
 * Shows an image in a frame over a given root view for a set time, then tells a listener that it
 * has ended. The builder constructs the handler, whose constructor inflates the frame, binds its
 * views and adds the frame to the root. show loads the image with Glide, and a successful load
 * starts a thread that runs this object and waits out the duration under the object's monitor. The
 * end reaches the thread that built the handler through mHandler. close wakes the waiting thread
 * and ends at once, and the shared mClosed flag stops a second ending.
 */
package com.garvivex.zoomdle.handler;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.garvivex.zoomdle.R;

public class InterstitialHandler implements Runnable {

    public interface InterstitialListener {
        public void onInterstitialEnded();
    }

    /**
     * These are the message codes for mHandler: 0 ends the interstitial and 1 only hides it.
     * HIDE_DURATION is the delay in milliseconds that hide(false) uses.
     */
    private static int MSG_END_INTERSTITIAL = 0;
    private static int MSG_HIDE_INTERSTITIAL = 1;
    private static int HIDE_DURATION = 1000;

    public static class InterstitialBuilder {

        private String url;
        private int duration;
        private InterstitialListener listener;
        private Uri uri;
        private ViewGroup mRootView;
        private boolean mIsInfinite;

        public InterstitialBuilder setRootView(ViewGroup root) {
            this.mRootView = root;
            return this;
        }

        public InterstitialBuilder setImageUrl(String url) {
            this.url = url;
            return this;
        }

        public InterstitialBuilder setDuration(int duration) {
            this.duration = duration;
            return this;
        }

        public InterstitialBuilder setOnEndListener(InterstitialListener listener) {
            this.listener = listener;
            return this;
        }

        public InterstitialBuilder setImageUri(Uri uri) {
            this.uri = uri;
            return this;
        }

        /**
         * This throws if there is no root view, if neither a non-empty url nor a uri is set, or if
         * the duration is negative. A duration of 0 passes the check.
         */
        public InterstitialHandler build() throws IllegalStateException {
            InterstitialHandler inter = new InterstitialHandler(mRootView, this.url, duration, this.listener, this.uri, mIsInfinite);
            if (this.mRootView == null || ((this.url == null || this.url.length() == 0) && this.uri == null) || this.duration < 0) {
                throw new IllegalStateException("argument can't be null");
            }
            return inter;
        }

        public InterstitialBuilder setIsInfinite(boolean mIsInfinite) {
            this.mIsInfinite = mIsInfinite;
            return this;
        }
    }

    private int mDuration;
    private String mUrl;
    private InterstitialListener mEndListener;
    private Uri mUri;
    private View mInterstitialView;
    private final boolean mIsInfinite;
    /**
     * The field is volatile because close writes it on the caller's thread, while the timer thread
     * and mHandler read it.
     */
    private volatile boolean mClosed;

    @Bind(R.id.interstitial_main_image)
    ImageView mInterstitialImageView;

    @Bind(R.id.interstitial_close_group)
    ViewGroup mInterstitialCloseGroup;

    @Bind(R.id.interstitial_close_btn)
    ImageView mInterstitialCloseBtn;

    private ViewGroup mInterstitialRootView;

    private InterstitialHandler(ViewGroup rootView, String url, int duration, InterstitialListener listener, Uri uri, boolean isInfinite) {
        this.mDuration = duration;
        this.mUrl = url;
        this.mEndListener = listener;
        this.mUri = uri;
        this.mInterstitialRootView = rootView;
        this.mIsInfinite = isInfinite;

        this.mInterstitialView = LayoutInflater.from(rootView.getContext()).inflate(R.layout.interstitial_frame, null, false);
        ButterKnife.bind(this, this.mInterstitialView);

        rootView.addView(this.mInterstitialView);

        // The close group stays hidden until the image has loaded.
        mInterstitialCloseGroup.setVisibility(View.GONE);

        this.mInterstitialView.setVisibility(View.VISIBLE);
    }

    public void show() {
        Target requestImage = new BitmapImageViewTarget(mInterstitialImageView) {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                super.onResourceReady(resource, glideAnimation);
                mInterstitialCloseGroup.setVisibility(View.VISIBLE);
                mInterstitialView.setVisibility(View.VISIBLE);
                // The timer starts only once the bitmap is shown, so the duration counts from when
                // the image becomes visible.
                new Thread(InterstitialHandler.this).start();
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                super.onLoadFailed(e, errorDrawable);
                // A failed load ends the interstitial at once and never starts the timer, so the
                // listener still hears that it ended.
                endingInterstitial();
            }

            @Override
            public void onLoadStarted(Drawable placeholder) {
                super.onLoadStarted(placeholder);
            }
        };

        // A non-null mUrl always wins, and mUri is loaded only when no url was set. The SOURCE
        // strategy keeps the downloaded original on disk.
        Glide.with(mInterstitialRootView.getContext()).load(this.mUrl == null ? mUri : mUrl).asBitmap().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(requestImage);
    }

    public void hide(boolean now) {
        if (now) {
            this.mInterstitialView.setVisibility(View.GONE);
        } else {
            mHandler.sendEmptyMessageDelayed(MSG_HIDE_INTERSTITIAL, HIDE_DURATION);
        }
    }

    private void endingInterstitial() {
        hide(true);
        this.mEndListener.onInterstitialEnded();
    }

    /**
     * close sets the flag and calls notifyAll under the same monitor that run holds. A wait in
     * progress then returns and sees mClosed. The end happens here, and the MSG_END_INTERSTITIAL
     * that run posts later is dropped by mHandler.
     */
    public void close() {
        synchronized(this) {
            mClosed = true;
            notifyAll();
        }

        endingInterstitial();
    }

    @Override
    public void run() {
        synchronized(this) {
            long now = System.currentTimeMillis();
            long end = now + this.mDuration;
            try {
                // An infinite interstitial blocks with no timeout until close calls notifyAll.
                // During that wait, now and end keep the values they had before it.
                if (mIsInfinite) {
                    wait();
                }
            } catch (InterruptedException e) {

            }
            // The thread waits in steps because wait can return early, and each pass waits only
            // for the time that remains. For example, a duration of 3000 gives end = now + 3000,
            // and a wake-up after 1200 ms leads to a further wait of 1800 ms.
            while (now < end && !mClosed) {
                long delay =  (end - now);
                try {
                    wait(delay);
                } catch (InterruptedException e) {

                }
                now = System.currentTimeMillis();
            }
        }
        mHandler.sendEmptyMessage(MSG_END_INTERSTITIAL);
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this object, so
     * both messages are handled on that thread.
     */
    private Handler mHandler = new Handler () {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_END_INTERSTITIAL && !mClosed) {
                endingInterstitial();
            } else if (msg.what == MSG_HIDE_INTERSTITIAL) {
                hide(true);
            }
        }
    };

    @OnClick(R.id.interstitial_close_group)
    public void onCloseInterstitialClicked(View v) {
        // Clicks do nothing on an infinite interstitial, which ends only through a direct call to
        // close.
        if (!mIsInfinite)
            close();
    }
}
