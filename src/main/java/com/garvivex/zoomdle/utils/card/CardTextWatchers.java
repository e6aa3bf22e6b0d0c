/*
 * Supplies two Android TextWatchers that correct an EditText as the user types: one caps
 * card-number length by detected card type, the other builds an MM/YY expiry date and rejects
 * impossible or past values. Each watcher edits its own field by calling setText, which fires the
 * watcher's callbacks again on the shortened or extended text. The expiry watcher relies on the
 * framework calling beforeTextChanged, then onTextChanged, then afterTextChanged, so it can tell
 * typing from deleting.
 */
package com.garvivex.zoomdle.utils.card;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.util.Calendar;

public class CardTextWatchers {

    /**
     * Both watchers are inner classes, so they are built through an instance of this class.
     */
    public LimitCardNumberSizeWatcher getLimitCardNumberSizeWatcher(EditText cardNumber) { return new LimitCardNumberSizeWatcher (cardNumber);}
    public ExpiryDateWatcher getExpiryDateWatcher(EditText cardNumber) { return new ExpiryDateWatcher(cardNumber); }

    public class LimitCardNumberSizeWatcher implements TextWatcher {
        public EditText mCardNumber;
        public LimitCardNumberSizeWatcher(EditText cardNumber) {
            mCardNumber = cardNumber;
        }
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        public void onTextChanged(CharSequence s, int start, int before, int count) {}

        public void afterTextChanged(Editable s) {
            String num = mCardNumber.getText().toString(); // Put current Input text to "num"
            // The type is detected from the raw text, so the length cap can change as more digits
            // refine the detection.
            CardType cardType = ValidateCreditCard.getCardType(num);

            if (
                       cardType.equals(CardType.VISA)
                    || cardType.equals(CardType.MASTERCARD)
                    || cardType.equals(CardType.DISCOVER)
                    || cardType.equals(CardType.JCB)
                    || cardType.equals(CardType.DINERS_CLUB)
                    || cardType.equals(CardType.UNKNOWN_CARD)) {
                // If more than 16 characters typed
                if (num.length() > 16) {
                    // setText re-enters afterTextChanged, but the new text is within the cap, so
                    // the recursion stops after one pass.
                    mCardNumber.setText(num.substring(0, 16));
                    // setText leaves the cursor at the start, so it is moved back to the end for
                    // continued typing.
                    mCardNumber.setSelection(mCardNumber.length());
                }
            } else if (cardType.equals(CardType.AMERICAN_EXPRESS)) {
                // If more than 15 characters typed
                if (num.length() > 15) {
                    mCardNumber.setText(num.substring(0, 15));
                    mCardNumber.setSelection(mCardNumber.length());
                }
            } else {
                // If more than 19 characters typed
                if (num.length() > 19) {
                    mCardNumber.setText(num.substring(0, 19));
                    mCardNumber.setSelection(mCardNumber.length());
                }
            }
        }
    }

    public class ExpiryDateWatcher implements TextWatcher {
        EditText mExpiryDate;
        /**
         * Starts true and is refreshed on every edit by onTextChanged.
         */
        private boolean expiryDateTextAdded = true;
        private int mPrevLength = 0;

        public ExpiryDateWatcher(EditText expiryDate) {
            mExpiryDate = expiryDate;
        }

        public void afterTextChanged(Editable s) {
            // If text was added to the expiry date && length of input is 1
            if (expiryDateTextAdded && mExpiryDate.length() == 1) {
                // A month cannot begin with 2 to 9, so such a first digit clears the field.
                if (Integer.parseInt(mExpiryDate.getText().subSequence(0, 1).toString()) > 1) {
                    mExpiryDate.setText("");
                    mExpiryDate.setSelection(mExpiryDate.length());
                }
            } else if (expiryDateTextAdded && mExpiryDate.length() == 2) {
                int tensPlace = Integer.parseInt(mExpiryDate.getText().subSequence(0, 1).toString());
                int onesPlace = Integer.parseInt(mExpiryDate.getText().subSequence(1, 2).toString());
                // Months must fall between 01 and 12; for example "13" or "00" loses its second
                // digit, while "07" becomes "07/".
                if ((tensPlace == 1 && onesPlace > 2) || (tensPlace == 0 && onesPlace == 0)) {
                    mExpiryDate.setText(mExpiryDate.getText().subSequence(0, 1));
                    mExpiryDate.setSelection(mExpiryDate.length());
                } else {
                    mExpiryDate.setText(mExpiryDate.getText().subSequence(0, 2) + "/");
                    mExpiryDate.setSelection(mExpiryDate.length());
                }
            } else if (expiryDateTextAdded && mExpiryDate.length() == 4) {
                Integer year = Calendar.getInstance().get(Calendar.YEAR);
                // Index 3 is the first year digit after "MM/". It is compared with the tens digit
                // of the current four-digit year, so in a decade whose tens digit is 2, typing 1
                // there is removed.
                int curTensPlace = Integer.parseInt(year.toString().substring(2, 3));
                int inputTensPlace = Integer.parseInt(Character.toString(mExpiryDate.getText().charAt(3)));
                if (inputTensPlace < curTensPlace) {
                    mExpiryDate.setText(mExpiryDate.getText().subSequence(0, mExpiryDate.length() - 1));
                    mExpiryDate.setSelection(mExpiryDate.length());
                }
            } else if (expiryDateTextAdded && mExpiryDate.length() == 5) {
                Integer year = Calendar.getInstance().get(Calendar.YEAR);
                // Calendar.MONTH is zero-based; the typed month is 1-12
                int curMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;
                int curYear = Integer.parseInt(year.toString().substring(2, 4));
                int inputMonth = Integer.parseInt(mExpiryDate.getText().toString().substring(0, 2));
                int inputYear = Integer.parseInt(mExpiryDate.getText().toString().substring(3, 5));
 
                // A full date is rejected if its year has passed, or if it is in the current year
                // and its month has passed; the last digit is then dropped.
                if (inputYear < curYear || (inputMonth < curMonth && inputYear == curYear)) {
                    mExpiryDate.setText(mExpiryDate.getText().subSequence(0, 4));
                    mExpiryDate.setSelection(mExpiryDate.length());
                }
            } else if (!expiryDateTextAdded && mExpiryDate.length() == 2) {
                // Backspacing "07/" to "07" also removes the month's second digit, leaving "0", so
                // the slash is never left to be re-added on the same two digits.
                mExpiryDate.setText(mExpiryDate.getText().subSequence(0, 1));
                mExpiryDate.setSelection(mExpiryDate.length());
            } else if (mExpiryDate.length() > 5) {
                // Text longer than "MM/YY", for example from a paste, is cut to five characters.
                mExpiryDate.setText(mExpiryDate.getText().subSequence(0, 5));
                mExpiryDate.setSelection(mExpiryDate.length());
            }
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            mPrevLength = mExpiryDate.length();
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // A positive length change since beforeTextChanged marks the edit as an insertion;
            // deletions and replacements of equal length count as not added.
            expiryDateTextAdded = (mExpiryDate.length() - mPrevLength) > 0;
        }
    }

}
