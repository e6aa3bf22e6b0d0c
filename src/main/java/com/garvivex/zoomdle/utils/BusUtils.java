package com.garvivex.zoomdle.utils;

import android.os.Handler;
import android.os.Looper;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

/**
 * The event bus of the app. Events posted from any thread (the web-service calls answer on network threads)
 * reach their subscribers on the main thread.
 */
public class BusUtils {

    public static final Bus bus = new MainThreadBus();

    private static class MainThreadBus extends Bus {

        private final Handler mainHandler = new Handler(Looper.getMainLooper());

        // The handlers register from the splash screen's start-up thread.
        MainThreadBus() {
            super(ThreadEnforcer.ANY);
        }

        @Override
        public void post(final Object event) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                super.post(event);
            } else {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        MainThreadBus.super.post(event);
                    }
                });
            }
        }
    }
}
