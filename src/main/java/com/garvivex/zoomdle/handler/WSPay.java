/*
 * Declares payment method and status strings, plus an enum whose constants each build an
 * Observable for a given order id. The PAYPAL variant emits one PayPalEvent carrying the order id
 * as its message and then completes. Its work runs on an IO thread and its result is delivered on
 * the Android main thread.
 */
package com.garvivex.zoomdle.handler;

import com.garvivex.zoomdle.event.ws.PayPalEvent;
import com.garvivex.zoomdle.event.ws.ZoomdleEvent;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class WSPay {

    // CONSTANTS
    public static final String OGONE_METHOD = "ogone";
    public static final String PAYPAL_METHOD = "paypal";

    public static final String PAYMENT_STATUS_APPROVED = "approved";
    public static final String PAYMENT_STATUS_REJECTED = "rejected";
    public static final String PAYMENT_STATUS_ERROR = "error";

    // SINGLETON
    private static WSPay instance;

    private WSPay() {
    }

    public static synchronized WSPay getInstance() {
        if (instance == null) {
            instance = new WSPay();
        }
        return instance;
    }

    /**
     * Each constant supplies its own getObservable; callers pick a payment kind and subscribe to
     * the stream it returns.
     */
    public enum KindOfPayment {
        OGONE {
            @Override
            public Observable getObservable(final String orderId) {
                return Observable.create(new Observable.OnSubscribe() {
                    @Override
                    public void call(Object subscriber) {
                    }
                });
            }
        },
        PAYPAL {
            @Override
            public Observable getObservable(final String orderId) {
                return Observable
                        .create(new Observable.OnSubscribe<ZoomdleEvent>() {
                            @Override
                            public void call(Subscriber<? super ZoomdleEvent> subscriber) {
                                PayPalEvent event = new PayPalEvent();
                                event.setMessage(orderId);
                                // The single event is emitted before completion, so a subscriber
                                // sees exactly one onNext followed by onCompleted.
                                subscriber.onNext(event);
                                subscriber.onCompleted();
                                subscriber.unsubscribe();
                            }
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };

        public abstract Observable getObservable(String orderId);
    }
}
