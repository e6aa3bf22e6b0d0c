package com.op.android.card;

/**
 * Rules of a card number as the card screen checks it before sending: the brand of its leading digits,
 * the lengths that brand's numbers have, and the check digit (Luhn).
 */
public class OPCardNumber {

	/** The brand of the leading digits, or null when no brand starts so. 6703 is BCMC before it is Maestro. */
	public static OPBrand brandOf(String number) {
		if (startsIn(number, 34, 34) || startsIn(number, 37, 37))
			return OPBrand.AMERICAN_EXPRESS;
		if (startsIn(number, 4, 4))
			return OPBrand.VISA;
		if (startsIn(number, 51, 55) || startsIn(number, 2221, 2720))
			return OPBrand.MASTER_CARD;
		if (startsIn(number, 300, 305) || startsIn(number, 36, 36) || startsIn(number, 38, 39))
			return OPBrand.DINERS_CLUB;
		if (startsIn(number, 3528, 3589))
			return OPBrand.JCB;
		if (startsIn(number, 6703, 6703))
			return OPBrand.BCMC;
		if (startsIn(number, 50, 50) || startsIn(number, 56, 69))
			return OPBrand.MAESTRO;
		return null;
	}

	/**
	 * A number fits the brand chosen for it: digits only, that brand by its leading digits (PostFinance cards
	 * have no range of their own here), a length of that brand, and a right check digit.
	 */
	public static boolean isValid(String number, OPBrand brand) {
		return number != null && number.matches("[0-9]+")
				&& (brand == OPBrand.POSTFINANCE || brandOf(number) == brand)
				&& lengthFits(brand, number.length())
				&& checkDigitFits(number);
	}

	private static boolean startsIn(String number, int from, int to) {
		int digits = String.valueOf(from).length();
		if (number.length() < digits)
			return false;
		int prefix = Integer.parseInt(number.substring(0, digits));
		return prefix >= from && prefix <= to;
	}

	private static boolean lengthFits(OPBrand brand, int length) {
		switch (brand) {
			case AMERICAN_EXPRESS:
				return length == 15;
			case VISA:
				return length == 13 || length == 16 || length == 19;
			case DINERS_CLUB:
				return length == 14;
			case MASTER_CARD:
			case JCB:
				return length == 16;
			case BCMC:
				return length == 16 || length == 17;
			default:
				return length >= 12 && length <= 19;
		}
	}

	/** Luhn: from the right, every second digit doubled (less 9 above 9); the sum ends in 0. */
	private static boolean checkDigitFits(String number) {
		int sum = 0;
		for (int i = 0; i < number.length(); i++) {
			int digit = number.charAt(number.length() - 1 - i) - '0';
			if (i % 2 == 1) {
				digit *= 2;
				if (digit > 9)
					digit -= 9;
			}
			sum += digit;
		}
		return sum % 10 == 0;
	}
}
