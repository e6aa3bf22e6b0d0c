/*
 * A ZoomdleEvent whose message is an Android Cursor; it declares no members.
 */
package com.garvivex.zoomdle.event.ws;

import android.database.Cursor;

public class CardDeletedEvent extends ZoomdleEvent<Cursor> {
}
