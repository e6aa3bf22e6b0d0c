package com.garvivex.zoomdle.utils;

import java.security.GeneralSecurityException;

/**
 * The keys that encrypt the payment cards stored on the device (made once, on first use), and
 * the card kept for the session when it could not be stored.
 */
public class SecurityKeyUtils {

    private static SecurityKeyUtils instance;

    private AesCbcWithIntegrity.SecretKeys mKeys;

    private String mSessionCardNumber;
    private String mSessionCardCrypto;
    private String mSessionCardHolderName;
    private String mSessionCardExprMonth;
    private String mSessionCardExprYear;

    public static synchronized SecurityKeyUtils getInstance() {
        if (instance == null) {
            instance = new SecurityKeyUtils();
        }
        return instance;
    }

    public synchronized AesCbcWithIntegrity.SecretKeys getKeys() throws GeneralSecurityException {
        if (mKeys == null) {
            mKeys = AesCbcWithIntegrity.generateKey();
        }
        return mKeys;
    }

    public void setSessionCardNumber(String cardNumber) {
        mSessionCardNumber = cardNumber;
    }

    public void setSessionCardCrypto(String cardCrypto) {
        mSessionCardCrypto = cardCrypto;
    }

    public void setSessionCardHolderName(String cardHolderName) {
        mSessionCardHolderName = cardHolderName;
    }

    public void setSessionCardExprMonth(String cardExprMonth) {
        mSessionCardExprMonth = cardExprMonth;
    }

    public void setSessionCardExprYear(String cardExprYear) {
        mSessionCardExprYear = cardExprYear;
    }

    /**
     * Forgets the card kept for the session.
     */
    public void clearSession() {
        mSessionCardNumber = null;
        mSessionCardCrypto = null;
        mSessionCardHolderName = null;
        mSessionCardExprMonth = null;
        mSessionCardExprYear = null;
    }
}
