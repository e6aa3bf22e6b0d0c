/*
 * The Robolectric runner supplies a working android.os.Parcel. The test writes a card, rewinds the
 * parcel, rebuilds a copy through CREATOR, and checks the copy's fields and the payment type
 * derived from its brand.
 */
package com.op.android.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The card handed between the payment screens: its brand sets its payment type, and both survive a Parcel. */
@RunWith(RobolectricTestRunner.class)
public class OPCardPrototypeTest {

    @Test
    public void brandSetsPaymentTypeAndSurvivesParcel() {
        OPCardPrototype card = new OPCardPrototype();
        card.setBrand(OPBrand.DIRECTDEBITS_DE);
        card.setCardNumber("1234567890");
        card.setCardHolder("Jane Doe");
        card.setExpiryDate("");

        Parcel parcel = Parcel.obtain();
        card.writeToParcel(parcel, 0);
        // Writing leaves the position at the end of the data, and createFromParcel reads from the
        // current position, so the parcel has to be rewound to 0 first.
        parcel.setDataPosition(0);
        OPCardPrototype copy = OPCardPrototype.CREATOR.createFromParcel(parcel);

        assertEquals(OPCardType.DebitCardDE, copy.getPaymentType());
        assertEquals("1234567890", copy.getCardNumber());
        assertEquals("Jane Doe", copy.getCardHolder());
        assertNull("an empty expiry date is not kept", copy.getExpiryDate());
    }
}
