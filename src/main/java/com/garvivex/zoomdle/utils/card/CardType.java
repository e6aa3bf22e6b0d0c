package com.garvivex.zoomdle.utils.card;

import com.garvivex.zoomdle.R;

/**
 * Payment card networks, told apart by ValidateCreditCard from the card number.
 */
public enum CardType {
    VISA,
    MASTERCARD,
    AMERICAN_EXPRESS,
    DISCOVER,
    JCB,
    DINERS_CLUB,
    MAESTRO,
    UNKNOWN_CARD;

    /**
     * @return the logo of the card network, or -1 when there is none
     */
    public static int getCardImage(CardType cardType) {
        switch (cardType) {
            case VISA:
                return R.drawable.card_visa;
            case MASTERCARD:
                return R.drawable.card_mastercard;
            case AMERICAN_EXPRESS:
                return R.drawable.card_american_express;
            case DISCOVER:
                return R.drawable.card_discover;
            case JCB:
                return R.drawable.card_jcb;
            case DINERS_CLUB:
                return R.drawable.card_diners_club;
            case MAESTRO:
                return R.drawable.card_maestro;
            default:
                return -1;
        }
    }

    /**
     * Splits a masked card number ("************1234") in groups of four: "**** **** **** 1234".
     */
    public static String toPrettyStringWithStars(String hiddenCardNumber) {
        StringBuilder pretty = new StringBuilder();
        for (int i = 0; i < hiddenCardNumber.length(); i++) {
            if (i > 0 && i % 4 == 0) {
                pretty.append(' ');
            }
            pretty.append(hiddenCardNumber.charAt(i));
        }
        return pretty.toString();
    }
}
