/*
 * Keeps the user's payment cards: saved cards go to the local database with the number and
 * security code encrypted, and a one-shot card can be held in memory instead. deleteCard and
 * saveCard do their database work on the RxJava io scheduler and post the resulting event to the
 * shared bus on the main thread, so listeners get the result rather than the caller.
 * getSelectedCard reads back whichever card is active. It prefers the in-memory card while
 * useMemoryCard is set, and otherwise decrypts the selected row with the same keys that saveCard
 * used.
 */
package com.garvivex.zoomdle.handler;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;
import android.widget.Toast;

import com.garvivex.zoomdle.R;
import com.garvivex.zoomdle.database.ZoomdleDatabase;
import com.garvivex.zoomdle.event.ws.CardAddedEvent;
import com.garvivex.zoomdle.event.ws.CardDeletedEvent;
import com.garvivex.zoomdle.model.PaymentCardModel;
import com.garvivex.zoomdle.utils.AesCbcWithIntegrity;
import com.garvivex.zoomdle.utils.BusUtils;
import com.garvivex.zoomdle.utils.SecurityKeyUtils;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.text.Normalizer;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CardHandler {
    private static final String LOG_TAG = CardHandler.class.getSimpleName();

    private static CardHandler instance;

    private Context mContext;

    /**
     * Card entered for a single use; it is never written to the database and is kept only until
     * eraseLastCreditCard or the next setOneShotCreditCard.
     */
    private PaymentCardModel mMemoryCardModel;
    /**
     * When true, getSelectedCard returns mMemoryCardModel instead of reading the database.
     */
    private boolean useMemoryCard;

    private CardHandler(Context context) {
        this.mContext = context;
    }

    /**
     * Synchronized so that two first calls cannot create two instances; the context from the first
     * call is the one kept for the life of the singleton.
     */
    public static synchronized CardHandler getInstance(Context context) {
        if(instance == null) {
            // The application context is stored so the long-lived singleton does not hold on to an
            // Activity.
            instance = new CardHandler(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Deletes the card row by its id, then reloads all cards of the current customer from
     * UserHandler and posts a CardDeletedEvent carrying that cursor so listeners can refresh their
     * list. The returned Subscription lets the caller unsubscribe before the event is posted.
     */
    public Subscription deleteCard(final long rowId) {
        return Observable.create(new Observable.OnSubscribe<CardDeletedEvent>() {
            @Override
            public void call(Subscriber<? super CardDeletedEvent> subscriber) {
                CardDeletedEvent event = new CardDeletedEvent();
                ZoomdleDatabase.getInstance(mContext).deleteCard(rowId);
                // The cursor is handed to the event and is not closed here, so whoever handles the
                // event owns it.
                Cursor c = ZoomdleDatabase.getInstance(mContext).getCardsOfUser(UserHandler.getInstance(mContext).getCustomerId());
                event.setMessage(c);
                subscriber.onNext(event);
                subscriber.onCompleted();
                subscriber.unsubscribe();
            }
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Subscriber<CardDeletedEvent>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(CardDeletedEvent cardDeletedEvent) {
                BusUtils.bus.post(cardDeletedEvent);
            }
        });
    }

    /**
     * Encrypts and stores a card for userId, then posts a CardAddedEvent. If encryption fails,
     * nothing is inserted and the event is flagged as an error instead.
     */
    public Subscription saveCard(final String cardNumber, final String cardCrypto, final String userId, final String cardHolderName, final String cardExprMonth, final String cardExprYear) {
        return Observable.create(new Observable.OnSubscribe<CardAddedEvent>() {
            @Override
            public void call(Subscriber<? super CardAddedEvent> subscriber) {
                CardAddedEvent event = new CardAddedEvent();
                boolean securityError = false;

                try {
                    // toString gives the string form of the cipher text that getSelectedCard turns
                    // back into a CipherTextIvMac through its string constructor, so both sides
                    // depend on this format.
                    String cardNumberContent = AesCbcWithIntegrity.encrypt(cardNumber, SecurityKeyUtils.getInstance().getKeys()).toString();
                    String cardCryptoContent = AesCbcWithIntegrity.encrypt(cardCrypto, SecurityKeyUtils.getInstance().getKeys()).toString();

                    ContentValues cv = new ContentValues();
                    cv.put("cardNumber", cardNumberContent);
                    cv.put("cardCrypto", cardCryptoContent);
                    cv.put("customerId", userId);
                    cv.put("cardHolderNameData", cardHolderName);
                    cv.put("cardExprYear", cardExprYear);
                    cv.put("cardExprMonth", cardExprMonth);

                    // The first card saved for a user becomes the selected one. With no existing
                    // rows, cardSelected is "1"; a second card for the same user finds one row and
                    // is stored with "0".
                    Cursor c = ZoomdleDatabase.getInstance(mContext).getCardsOfUser(userId);
                    if(c != null && c.moveToFirst()) {
                        if(!c.isClosed()) {
                            // The cursor is only used to test for existing rows, so it is closed
                            // as soon as a row is found.
                            c.close();
                        }

                        cv.put("cardSelected", "0");
                    } else {
                        cv.put("cardSelected", "1");
                    }

                    ZoomdleDatabase.getInstance(mContext).insert("zoomdle_payment_card_order", cv);
                } catch (GeneralSecurityException e) {
                    securityError = true;
                    Log.d(LOG_TAG, "can't encrypt card : " + e);
                } catch (UnsupportedEncodingException e) {
                    securityError = true;
                    Log.d(LOG_TAG, "can't encrypt card : " + e);
                }

                // On failure, the plain card values are handed to SecurityKeyUtils's session
                // setters, and the event carries the error_card_not_save message for the UI.
                if(securityError) {
                    SecurityKeyUtils.getInstance().setSessionCardNumber(cardNumber);
                    SecurityKeyUtils.getInstance().setSessionCardCrypto(cardCrypto);
                    SecurityKeyUtils.getInstance().setSessionCardHolderName(cardHolderName);
                    SecurityKeyUtils.getInstance().setSessionCardExprMonth(cardExprMonth);
                    SecurityKeyUtils.getInstance().setSessionCardExprYear(cardExprYear);

                    event.setError(true);
                    event.setMessageError(mContext.getString(R.string.error_card_not_save));
                }

                // The event is posted in both outcomes; listeners tell them apart by its error
                // flag.
                subscriber.onNext(event);
                subscriber.onCompleted();
                subscriber.unsubscribe();
            }
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Subscriber<CardAddedEvent>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(CardAddedEvent cardAddedEvent) {
                BusUtils.bus.post(cardAddedEvent);
            }
        });
    }

    /**
     * Holds a card in memory for one use and makes getSelectedCard return it until
     * eraseLastCreditCard is called.
     */
    public void setOneShotCreditCard(String cardNumber, String cardCrypto, String cardHolderName, String cardExprMonth, String cardExprYear) {
        mMemoryCardModel = new PaymentCardModel();
        mMemoryCardModel.setCardNumber(cardNumber);
        mMemoryCardModel.setCardCrypto(cardCrypto);
        // NFD splits accented letters into a base letter plus combining marks, which the non-ASCII
        // regex then drops, so "José" becomes "Jose".
        String ccHolderName = Normalizer.normalize(cardHolderName, Normalizer.Form.NFD)
                .replaceAll("[^\\p{ASCII}]", "");
        mMemoryCardModel.setCardHolderName(ccHolderName);
        mMemoryCardModel.setCardExprMonth(cardExprMonth);
        mMemoryCardModel.setCardExprYear(cardExprYear);

        useMemoryCard = true;
    }

    /**
     * Drops the in-memory card so getSelectedCard falls back to the user's selected database row.
     */
    public void eraseLastCreditCard() {
        useMemoryCard = false;
        mMemoryCardModel = null;
    }

    public boolean isUseMemoryCard() {
        return useMemoryCard;
    }

    public Cursor getDbCardCursor(String userId) {
        return ZoomdleDatabase.getInstance(mContext).getCardsOfUser(userId);
    }

    /**
     * Returns the in-memory card if one is set; otherwise it returns the user's selected database
     * card, decrypted. It returns null when there is no selected row or when decryption fails.
     */
    public PaymentCardModel getSelectedCard(String userId) {
        PaymentCardModel paymentCard = null;
        if(useMemoryCard) {
            paymentCard = mMemoryCardModel;
        }
        else {
            // Only the first row of this cursor is read.
            Cursor c = ZoomdleDatabase.getInstance(mContext).getSelectedCardOfUser(userId);

            if (c != null && c.moveToFirst()) {
                paymentCard = new PaymentCardModel();

                String cardNumberString = c.getString(c.getColumnIndex("cardNumber"));
                String cardCryptoString = c.getString(c.getColumnIndex("cardCrypto"));

                AesCbcWithIntegrity.CipherTextIvMac cipherTextNumber = new AesCbcWithIntegrity.CipherTextIvMac(cardNumberString);
                AesCbcWithIntegrity.CipherTextIvMac cipherTextCrypto = new AesCbcWithIntegrity.CipherTextIvMac(cardCryptoString);

                try {
                    String cardNumberDecrypted = AesCbcWithIntegrity.decryptString(cipherTextNumber, SecurityKeyUtils.getInstance().getKeys());
                    String cardCryptoDecrypted = AesCbcWithIntegrity.decryptString(cipherTextCrypto, SecurityKeyUtils.getInstance().getKeys());
                    String cardExprMonth = c.getString(c.getColumnIndex("cardExprMonth"));
                    String cardExprYear = c.getString(c.getColumnIndex("cardExprYear"));
                    String cardHolderName = c.getString(c.getColumnIndex("cardHolderNameData"));
                    cardHolderName = Normalizer.normalize(cardHolderName, Normalizer.Form.NFD)
                            .replaceAll("[^\\p{ASCII}]", "");

                    paymentCard.setCardHolderName(cardHolderName);
                    paymentCard.setCardNumber(cardNumberDecrypted);
                    paymentCard.setCardCrypto(cardCryptoDecrypted);
                    paymentCard.setCardExprMonth(cardExprMonth);
                    paymentCard.setCardExprYear(cardExprYear);
                } catch (Exception e) {
                    paymentCard = null;

                    Toast.makeText(mContext, mContext.getString(R.string.decrypt_card_error), Toast.LENGTH_SHORT).show();
                }
            }
        }

        return paymentCard;
    }
}
