/*
 * A plain JUnit test with no Robolectric runner, so OPCardNumber's checks must work without
 * Android. brandOf maps a number's leading digits to an OPBrand, or to null when no brand claims
 * them. isValid accepts a number only for the brand it is given, with a length that brand allows
 * and a correct check digit.
 */
package com.op.android.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The card rules the card screen checks before sending: brand from the leading digits, its lengths, the check digit. */
public class OPCardNumberTest {

    @Test
    public void brandComesFromTheLeadingDigits() {
        assertEquals(OPBrand.AMERICAN_EXPRESS, OPCardNumber.brandOf("378282246310005"));
        assertEquals(OPBrand.VISA, OPCardNumber.brandOf("4111111111111111"));
        assertEquals(OPBrand.MASTER_CARD, OPCardNumber.brandOf("5555555555554444"));
        assertEquals(OPBrand.MASTER_CARD, OPCardNumber.brandOf("2221000000000009"));
        assertEquals(OPBrand.DINERS_CLUB, OPCardNumber.brandOf("30569309025904"));
        assertEquals(OPBrand.JCB, OPCardNumber.brandOf("3530111333300000"));
        // The assertion message requires BCMC to be tested before Maestro, so 6703 goes to BCMC.
        assertEquals("6703 is BCMC before Maestro", OPBrand.BCMC, OPCardNumber.brandOf("6703444444444449"));
        assertEquals(OPBrand.MAESTRO, OPCardNumber.brandOf("6759649826438453"));
        // A prefix no brand claims gives null, not a default brand.
        assertNull(OPCardNumber.brandOf("9100000000000000"));
    }

    @Test
    public void numberFitsItsBrandLengthAndCheckDigit() {
        assertTrue(OPCardNumber.isValid("378282246310005", OPBrand.AMERICAN_EXPRESS));
        assertFalse("another brand's number", OPCardNumber.isValid("4111111111111111", OPBrand.MASTER_CARD));
        assertFalse("a length Visa has not", OPCardNumber.isValid("41111111111114", OPBrand.VISA));
        // 4111111111111111 passes the Luhn check, and changing its last digit to 2 breaks it.
        assertFalse("a wrong check digit", OPCardNumber.isValid("4111111111111112", OPBrand.VISA));
        assertFalse("not digits only", OPCardNumber.isValid("4111 1111 1111 1111", OPBrand.VISA));
        // brandOf gives null for this same number, yet isValid accepts it when POSTFINANCE is
        // passed in, so isValid does not just compare the given brand with brandOf's result.
        assertTrue("PostFinance has no range of its own", OPCardNumber.isValid("9100000000000000", OPBrand.POSTFINANCE));
    }
}
