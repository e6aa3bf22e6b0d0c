/*
 * Checks a card typed into a form. The leading digits of the number pick the network, which then
 * decides the allowed lengths and the CVV size, and the number must also pass the Luhn checksum.
 * The holder must not be blank, and the MM/YY expiry must not be past. isCardValid runs every
 * check, so each bad field gets its own error.
 */
package com.garvivex.zoomdle.utils.card;

import android.content.Context;
import android.widget.EditText;

import com.garvivex.zoomdle.R;

import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The rules a payment card typed in the app must follow: number (network, length, Luhn checksum),
 * holder name, expiry date (MM/YY, not past) and CVV (4 digits for American Express, 3 otherwise).
 */
public class ValidateCreditCard {

    /**
     * One or two month digits, a slash and two year digits; the whole text must match.
     */
    private static final Pattern EXPIRY_DATE = Pattern.compile("(\\d{1,2})/(\\d{2})");

    /**
     * Tells the card network from the first digits of the number (also while it is being typed).
     */
    public static CardType getCardType(String cardNumber) {
        // Anything but digits is unknown, which also keeps Integer.parseInt in prefix from
        // failing; an empty number passes this test but every prefix is then -1, so it ends as
        // unknown.
        if (!cardNumber.matches("\\d*")) {
            return CardType.UNKNOWN_CARD;
        }
        int p2 = prefix(cardNumber, 2);
        int p3 = prefix(cardNumber, 3);
        int p4 = prefix(cardNumber, 4);

        // Tested in order and the first match wins: "6011" has the two-digit prefix 60, inside the
        // Maestro range 56 to 69, yet it is Discover because Discover is tested first, and "65"
        // likewise.
        if (p2 == 34 || p2 == 37) {
            return CardType.AMERICAN_EXPRESS;
        } else if ((p3 >= 300 && p3 <= 305) || p2 == 36 || p2 == 38 || p2 == 39) {
            return CardType.DINERS_CLUB;
        } else if (p4 >= 3528 && p4 <= 3589) {
            return CardType.JCB;
        } else if (cardNumber.startsWith("4")) {
            return CardType.VISA;
        } else if ((p2 >= 51 && p2 <= 55) || (p4 >= 2221 && p4 <= 2720)) {
            return CardType.MASTERCARD;
        } else if (p4 == 6011 || p2 == 65 || (p3 >= 644 && p3 <= 649)) {
            return CardType.DISCOVER;
        } else if (p2 == 50 || (p2 >= 56 && p2 <= 69)) {
            return CardType.MAESTRO;
        }
        return CardType.UNKNOWN_CARD;
    }

    /**
     * Checks the four fields of a card form; each wrong field shows its error.
     *
     * @return true when the card can be used
     */
    public static boolean isCardValid(Context context, EditText cardNumber, EditText cardHolder, EditText cvv, EditText expiryDate) {
        // Nothing returns early, so all wrong fields show their errors at once.
        boolean valid = true;
        String number = cardNumber.getText().toString();
        CardType cardType = getCardType(number);

        if (!hasValidLength(number, cardType) || !passesLuhn(number)) {
            cardNumber.setError(context.getString(R.string.error_card_number_invalid));
            valid = false;
        }
        if (cardHolder.getText().toString().trim().length() == 0) {
            cardHolder.setError(context.getString(R.string.error_card_holder_empty));
            valid = false;
        }
        if (!isExpiryDateValid(expiryDate.getText().toString())) {
            expiryDate.setError(context.getString(R.string.error_card_expiry_invalid));
            valid = false;
        }
        // The network read from the number decides whether the CVV needs 4 digits or 3.
        if (!cvv.getText().toString().matches(cardType == CardType.AMERICAN_EXPRESS ? "\\d{4}" : "\\d{3}")) {
            cvv.setError(context.getString(R.string.error_card_cvv_invalid));
            valid = false;
        }
        return valid;
    }

    private static int prefix(String cardNumber, int digits) {
        // A number shorter than the prefix gives -1, outside every range: "3" alone is unknown,
        // while ("4539", 2) gives 45.
        return cardNumber.length() < digits ? -1 : Integer.parseInt(cardNumber.substring(0, digits));
    }

    private static boolean hasValidLength(String number, CardType cardType) {
        int length = number.length();
        switch (cardType) {
            case VISA:
                return length == 13 || length == 16;
            case AMERICAN_EXPRESS:
                return length == 15;
            case DINERS_CLUB:
                return length == 14 || length == 16;
            case MAESTRO:
                return length >= 12 && length <= 19;
            case UNKNOWN_CARD:
                // An unknown network never passes, whatever its length.
                return false;
            default:
                // Mastercard, Discover and JCB all need 16 digits.
                return length == 16;
        }
    }

    private static boolean passesLuhn(String number) {
        int sum = 0;
        boolean doubled = false;
        // Walks from the last digit; every second digit is doubled and has 9 taken off when above
        // 9. For "59": 9, then 5 doubled is 10, less 9 is 1, so the sum is 10 and the number
        // passes.
        for (int i = number.length() - 1; i >= 0; i--) {
            int digit = number.charAt(i) - '0';
            if (doubled) {
                digit *= 2;
                if (digit > 9) {
                    digit -= 9;
                }
            }
            sum += digit;
            doubled = !doubled;
        }
        return sum % 10 == 0;
    }

    /**
     * An expiry date "MM/YY" is valid until the end of its month.
     */
    private static boolean isExpiryDateValid(String expiryDate) {
        Matcher matcher = EXPIRY_DATE.matcher(expiryDate);
        if (!matcher.matches()) {
            return false;
        }
        int month = Integer.parseInt(matcher.group(1));
        // The two-digit year is read as 20YY.
        int year = 2000 + Integer.parseInt(matcher.group(2));
        Calendar now = Calendar.getInstance();
        int currentYear = now.get(Calendar.YEAR);
        // Calendar months count from 0, hence the +1.
        int currentMonth = now.get(Calendar.MONTH) + 1;
        // A card stays valid through its month: within the current year, a month equal to the
        // current one still passes, while month 0 or 13 always fails.
        return month >= 1 && month <= 12
                && (year > currentYear || (year == currentYear && month >= currentMonth));
    }
}
