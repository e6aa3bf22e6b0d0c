/*
 * Loading overlay that shows a new image from LoadingScreenImageHandler every 2500 ms. A
 * background thread paces the changes and sends messages to a Handler that changes the views.
 * startIfNeeded shows the view and starts the thread. stop() lets the loop end after its current
 * sleep; the view is then hidden and the listener called. stopNow() hides the view at once and
 * stops the loop from hiding it again.
 */
package com.garvivex.zoomdle.ui.widgets;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.garvivex.zoomdle.R;
import com.garvivex.zoomdle.ui.handler.LoadingScreenImageHandler;

import pl.droidsonroids.gif.GifImageView;

public class LoadingScreenView extends RelativeLayout implements Runnable {

    public interface OnLoaderStopListener {
        void onStopEffective();
    }

    /**
     * For MSG_SET_IMAGE, arg1 carries the drawable resource id and arg2 is 1 on the first image.
     */
    private static final int MSG_SET_IMAGE = 0;
    private static final int MSG_SET_INVISIBLE = 1;
    private static final int MSG_SET_VISIBLE = 2;

    /**
     * 0.5 × 5000 = 2500 ms between images. FADE_DURATION is 0.1 × 5000 = 500 ms, used once for the
     * fade-out and once for the fade-in, so a swap takes 1000 ms of each 2500.
     */
    private static final int ANIMATION_DURATION = (int) (0.5f * 5000);//2500
    public static final int FADE_DURATION = (int) (0.1f * 5000);//500

    private int layoutId = R.layout.loading_screen_layout_2;

    @Bind(R.id.loading_screen_gif_image_view) GifImageView gifImageView;

    /**
     * The no-argument Handler binds to the looper of the thread that builds the view. That is why
     * run() sends messages instead of touching views from its own thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_SET_IMAGE) {
                final int imgResource = msg.arg1;
                final boolean isFirstCall = msg.arg2 == 1;
                // After the first image, the old one fades out. The new background is set when the
                // fade-in starts, so the swap happens at zero alpha.
                if (!isFirstCall) {
                    ObjectAnimator anim1 = ObjectAnimator.ofFloat(gifImageView, "alpha", 1f, 0f);
                    anim1.setDuration(FADE_DURATION);
                    anim1.addListener(new MyAnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            ObjectAnimator anim2 = ObjectAnimator.ofFloat(gifImageView, "alpha", 0f, 1f);
                            anim2.setDuration(FADE_DURATION);
                            anim2.addListener(new MyAnimatorListenerAdapter() {
                                @Override
                                public void onAnimationStart(Animator animation) {
                                    gifImageView.setBackgroundResource(imgResource);
                                }
                            });
                            anim2.start();
                        }
                    });
                    anim1.start();
                } else {
                    gifImageView.setBackgroundResource(imgResource);
                }
            } else if (msg.what == MSG_SET_INVISIBLE) {
                // Runs once run() exits after stop(), and calls the listener passed there, if any.
                LoadingScreenView.this.setVisibility(INVISIBLE);
                if (mOnStopListener != null) {
                    mOnStopListener.onStopEffective();
                }
            } else if (msg.what == MSG_SET_VISIBLE) {
                LoadingScreenView.this.setVisibility(VISIBLE);
            }
        }
    };
    /**
     * These are volatile because the UI thread writes them and the worker loop reads them.
     */
    private volatile boolean isAlive;
    private volatile boolean stopNow;
    private OnLoaderStopListener mOnStopListener;

    public LoadingScreenView(Context context) {
        super(context);
        init();
    }

    public LoadingScreenView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LoadingScreenView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public LoadingScreenView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }


    private void init() {
        // The layout must be inflated into this view before binding, or ButterKnife cannot find
        // the GifImageView.
        inflate(getContext(), layoutId, this);
        ButterKnife.bind(this);
        // The view stays hidden until startIfNeeded.
        setVisibility(INVISIBLE);
    }

    @Override
    public void run() {
        boolean isFirstCall = true;
        while (isAlive) {
            // This drops any image message still pending from the last round, so messages never
            // queue up behind one another.
            mHandler.removeCallbacksAndMessages(null);
            Message message = new Message();
            message.what = MSG_SET_IMAGE;
            message.arg1 = LoadingScreenImageHandler.getInstance().getNextDrawable();
            message.arg2 = isFirstCall ? 1 : 0;
            mHandler.sendMessage(message);

            try {
                // Interruption is ignored, and isAlive is only checked again after the sleep. A
                // stop can therefore take up to 2500 ms to end the loop.
                Thread.sleep(ANIMATION_DURATION);
            } catch (InterruptedException ignore) {
            }
            isFirstCall = false;
        }
        // stopNow() has already hidden the view, so the hide message and listener call are
        // skipped.
        if (!stopNow) {
            mHandler.sendEmptyMessage(MSG_SET_INVISIBLE);
        }
    }

    public void stop(OnLoaderStopListener listener) {
        isAlive = false;
        mOnStopListener = listener;
    }

    public void stopNow() {
        isAlive = false;
        stopNow = true;
        setVisibility(INVISIBLE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * The isAlive check keeps a second call from starting another thread while the loop runs; it
     * then only makes the view visible.
     */
    public void startIfNeeded() {
        setVisibility(VISIBLE);
        if (!isAlive) {
            // The stopNow flag is cleared so a later normal stop sends the hide message again.
            stopNow = false;
            isAlive = true;
            new Thread(this).start();
        }
    }

    /**
     * This no-op listener lets the anonymous listeners above override only the callback each one
     * needs.
     */
    private class MyAnimatorListenerAdapter implements Animator.AnimatorListener {
        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {

        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    }

}
