/*
 * A single shared SQLiteOpenHelper that defines the app's local SQLite schema: users, products
 * with their images, colors, sizes and associated variants, the cart and its lines, countries,
 * orders, payment cards and addresses. onCreate builds every table. onUpgrade either runs a chain
 * of migrations (13 to 14 to 15 to the current layout) or drops and rebuilds everything. Generic
 * insert, delete, update and query wrappers open the writable or readable database on each call.
 * The table-specific helpers go through those wrappers. Most Cursor-returning helpers hand back an
 * open cursor, and the caller has to close it.
 */
package com.garvivex.zoomdle.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.garvivex.zoomdle.handler.ShoppingCartHandler;

public class ZoomdleDatabase extends SQLiteOpenHelper {

    private final static String TAG = ZoomdleDatabase.class.getSimpleName();
    private final static boolean DEBUG_MODE = false;

    /**
     * Created lazily and shared. It stays null until getInstance is given a non-null Context.
     */
    private static ZoomdleDatabase instance;

    static final String DATABASE_NAME = "Zoomdle.db";
    /**
     * Raising this makes the framework call onUpgrade on existing installs. With no new case added
     * there, an install on 16 would fall into the default branch and lose all its local data.
     */
    public static final int DATABASE_VERSION = 16;

    /**
     * Private, so every caller goes through getInstance and shares one helper.
     */
    private ZoomdleDatabase(final Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Synchronized so two threads can't build two helpers. If ctx is null and no instance exists
     * yet, this returns null. Once an instance exists, later contexts are ignored.
     */
    public static synchronized ZoomdleDatabase getInstance(final Context ctx) {
        if (instance == null) {
            if (ctx != null)
                instance = new ZoomdleDatabase(ctx);
        }

        return instance;
    }

    /**
     * Called when the database file is first created, and again by dropAllAndRecreate after every
     * table is dropped. No table declares a foreign key, so the order of creation does not matter.
     */
    @Override
    public void onCreate(final SQLiteDatabase db) {
        createUserTable(db);
        createProductTable(db);
        createProductImageTable(db);
        createProductColorTable(db);
        createProductSizeTable(db);
        createAssociatedProductTable(db);
        createCartTable(db);
        createCartProductTable(db);
        createCountryTable(db);
        createOrderTable(db);
        createPayementCardTable(db);
        createAddressTable(db);
    }

    /**
     * Like every table here, UNIQUE (_id) ON CONFLICT REPLACE makes an insert with an existing _id
     * replace that row instead of failing.
     */
    private void createUserTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE user (_id INTEGER PRIMARY KEY NOT NULL, "
                + "magentoCustomerId INTEGER, "
                + "userRefId TEXT, "
                + "userLinked INTEGER, "
                + "userShippingAddress TEXT, "
                + "userBillingAddress TEXT, "
                + "userIsSameAddress TEXT, "
                + "userFacebookId TEXT, "
                + "userImageUrl TEXT, "
                + "UNIQUE (_id) ON CONFLICT REPLACE)");
    }

    /**
     * Prices and inventory are stored as TEXT. The last two columns are the ones doMigration14
     * adds to older installs, so this layout and that migration must stay in step.
     */
    private void createProductTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE magento_product (_id INTEGER PRIMARY KEY NOT NULL, "
                + "magentoProductId TEXT, "
                + "magentoProductBrandName TEXT, "
                + "magentoProductCategorieURL TEXT, "
                + "magentoProductName TEXT, "
                + "magentoProductPrice TEXT, "
                + "magentoOriginaleProductPrice TEXT, "
                + "magentoProductDescription TEXT, "
                + "magentoProductTechnical TEXT, "
                + "magentoProductDelivery TEXT, "
                + "magentoProductMainImage TEXT, "
                + "magentoProductURLAffiliation TEXT, "
                + "magentoProductPriceOnDemand INTEGER, "
                + "magentoProductAmazonProductURL TEXT, "
                + "magentoProductSku TEXT, "
                + "magentoProductInventory TEXT, "
                + "magentoProductIsConfigurable INTEGER, "
                + "UNIQUE (_id) ON CONFLICT REPLACE)");
    }

    private void createProductImageTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE magento_product_image (_id INTEGER PRIMARY KEY NOT NULL, "
                + "magentoProductId TEXT, "
                + "magentoProductImageUrl TEXT, "
                + "UNIQUE (_id) ON CONFLICT REPLACE)");
    }

    private void createProductColorTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE magento_product_color (_id INTEGER PRIMARY KEY NOT NULL, "
                + "magentoProductId TEXT, "
                + "magentoProductColor TEXT, "
                + "magentoProductColorMagentoId TEXT, "
                + "UNIQUE (_id) ON CONFLICT REPLACE)");
    }

    private void createProductSizeTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE magento_product_size (_id INTEGER PRIMARY KEY NOT NULL, "
                + "magentoProductId TEXT, "
                + "magentoProductSize TEXT, "
                + "magentoProductSizeMagentoId TEXT, "
                + "UNIQUE (_id) ON CONFLICT REPLACE)");
    }

    private void createAssociatedProductTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE magento_associated_product (_id INTEGER PRIMARY KEY NOT NULL, "
                + "magentoProductId TEXT, "
                + "magentoAssociatedProductId TEXT, "
                + "magentoAssociatedProductColorId TEXT, "
                + "magentoAssociatedProductColorName TEXT, "
                + "magentoAssociatedProductSizeId TEXT, "
                + "magentoAssociatedProductPrice TEXT, "
                + "magentoAssociatedOriginalProductPrice TEXT, "
                + "magentoAssociatedProductInventory TEXT, "
                + "UNIQUE (_id) ON CONFLICT REPLACE)");
    }

    /**
     * cartMagentoOrderId is read back by getCurrentCartOrderId, and getCartId reads cartMagentoId
     * from the first row.
     */
    private void createCartTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE cart (_id INTEGER PRIMARY KEY NOT NULL, "
                + "cartMagentoId TEXT, "
                + "cartUserId TEXT, "
                + "cartMagentoOrderId TEXT, "
                + "cartMagentoShippingFee REAL, "
                + "cartMagentoGrandTotal REAL, "
                + "cartCreatedAt TEXT, "
                + "cartUpdateddAt TEXT, "
                + "UNIQUE (_id) ON CONFLICT REPLACE)");
    }

    /**
     * cartProductId matches magento_product.magentoProductId in
     * getMagentoProductJoinWithCartProduct.
     */
    private void createCartProductTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE cart_product (_id INTEGER PRIMARY KEY NOT NULL, "
                + "cartProductColor TEXT, "
                + "cartProductColorId TEXT, "
                + "cartProductId TEXT, "
                + "cartId TEXT, "
                + "cartProductSize TEXT, "
                + "cartProductSizeId TEXT, "
                + "cartProductNumber INTEGER, "
                + "UNIQUE (_id) ON CONFLICT REPLACE)");
    }

    private void createCountryTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE magento_country (_id INTEGER PRIMARY KEY NOT NULL, "
                + "countryId TEXT, "
                + "countryIso2Code TEXT, "
                + "countryIso3Code TEXT, "
                + "countryName TEXT, "
                + "UNIQUE (_id) ON CONFLICT REPLACE)");
    }

    private void createOrderTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE zoomdle_order (_id INTEGER PRIMARY KEY NOT NULL, "
                + "orderId TEXT, "
                + "orderUserRefId TEXT, "
                + "orderData TEXT, "
                + "created_at TEXT, "
                + "UNIQUE (_id) ON CONFLICT REPLACE)");
    }

    /**
     * Cards are tied to their owner through customerId, which getCardsOfUser and
     * getSelectedCardOfUser filter on. doMigration15 builds this layout and fills it from the
     * older one.
     */
    private void createPayementCardTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE zoomdle_payment_card_order (_id INTEGER PRIMARY KEY NOT NULL, "
                + "cardId TEXT, "
                + "cardHolderNameData TEXT, "
                + "cardNumber TEXT, "
                + "cardExprMonth TEXT, "
                + "cardExprYear TEXT, "
                + "cardCrypto TEXT, "
                + "created_at TEXT, "
                + "customerId TEXT, "
                + "cardSelected INTEGER, "
                + "UNIQUE (_id) ON CONFLICT REPLACE)");
    }

    /**
     * Rows are looked up by userRefId for a user's list, and by _id for a single address.
     */
    private void createAddressTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE zoomdle_addresses (_id INTEGER PRIMARY KEY NOT NULL, "
                + "addressId TEXT, "
                + "userRefId TEXT, "
                + "addressGender TEXT, "
                + "addressFirstName TEXT, "
                + "addressLastName TEXT, "
                + "addressStreet1 TEXT, "
                + "addressStreet2 TEXT, "
                + "addressCity TEXT, "
                + "addressCountry TEXT, "
                + "addressPostalCode TEXT, "
                + "addressPhone TEXT, "
                + "created_at TEXT, "
                + "updated_at TEXT, "
                + "addressSelected INTEGER, "
                + "UNIQUE (_id) ON CONFLICT REPLACE)");
    }

    /**
     * Only the old version picks a case. Each migration method then calls the next one itself. For
     * example, old version 13 runs doMigration13, then 14, then 15, and old version 14 runs only
     * the last two. Any other old version drops everything and rebuilds.
     */
    @Override
    public void onUpgrade(final SQLiteDatabase db, final int oldVersion,
                          final int newVersion) {

        Log.d(TAG, "onUpgrade() from " + oldVersion + " to " + newVersion);

        if (oldVersion == DATABASE_VERSION) {

            //Already up to date
            Log.d(TAG, "Already up to date");
        } else {

            // The breaks are correct because the chaining happens inside the doMigration methods,
            // not through switch fall-through.
            switch (oldVersion) {

                case 13:
                    doMigration13(db);
                    break;

                case 14:
                    doMigration14(db);
                    break;

                case 15:
                    doMigration15(db);
                    break;

                // Covers every version without a migration path (for example 12 or lower). It
                // discards all local data.
                default:
                    dropAllAndRecreate(db);
                    break;
            }
        }
    }

    private void createPayementCardTableV15(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE zoomdle_payment_card_order (_id INTEGER PRIMARY KEY NOT NULL, "
                + "cardId TEXT, "
                + "cardHolderNameData TEXT, "
                + "cardNumber TEXT, "
                + "cardExprMonth TEXT, "
                + "cardExprYear TEXT, "
                + "cardCrypto TEXT, "
                + "created_at TEXT, "
                + "userRefId TEXT, "
                + "cardSelected INTEGER, "
                + "UNIQUE (_id) ON CONFLICT REPLACE)");
    }

    /**
     * Dropping first is required, because onCreate uses plain CREATE TABLE, which would fail on
     * tables that still exist.
     */
    private void dropAllAndRecreate(SQLiteDatabase db) {

        Log.w(TAG, "Destroying old data during upgrade");
        dropAll(db);
        onCreate(db);
    }

    /**
     * IF EXISTS keeps a drop from failing when a table is absent. That matters for
     * magento_category, which onCreate never creates.
     */
    private void dropAll(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS user");
        db.execSQL("DROP TABLE IF EXISTS magento_product");
        db.execSQL("DROP TABLE IF EXISTS magento_product_image");
        db.execSQL("DROP TABLE IF EXISTS magento_product_size");
        db.execSQL("DROP TABLE IF EXISTS magento_product_color");
        db.execSQL("DROP TABLE IF EXISTS magento_associated_product");
        db.execSQL("DROP TABLE IF EXISTS magento_category");
        db.execSQL("DROP TABLE IF EXISTS cart");
        db.execSQL("DROP TABLE IF EXISTS cart_product");
        db.execSQL("DROP TABLE IF EXISTS magento_country");
        db.execSQL("DROP TABLE IF EXISTS zoomdle_order");
        db.execSQL("DROP TABLE IF EXISTS zoomdle_payment_card_order");
        db.execSQL("DROP TABLE IF EXISTS zoomdle_addresses");
    }

    /**
     * Adds the image column that the current user layout includes, then continues the chain at 14.
     */
    private void doMigration13(SQLiteDatabase db) {
        String upgradeQuery = "ALTER TABLE user ADD COLUMN userImageUrl TEXT";
        db.execSQL(upgradeQuery);
        doMigration14(db);
    }

    /**
     * The order matters. The old card table is renamed first so its name is free for the current
     * layout. Rows are then copied across, and the temporary table is dropped only after the copy
     * succeeds. _id is not copied, so copied cards get new row ids.
     */
    private void doMigration15(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS collector_items");
        db.execSQL("ALTER TABLE zoomdle_payment_card_order RENAME TO tmp_zoomdle_payment_card_order");

        createPayementCardTable(db);

        // The two column lists match by position: the old userRefId value lands in customerId, and
        // every other column keeps its name.
        String copyRequest = "INSERT INTO zoomdle_payment_card_order(cardId,"
                + "customerId, "
                + "cardHolderNameData, "
                + "cardNumber, "
                + "cardExprMonth, "
                + "cardExprYear, "
                + "cardCrypto, "
                + "cardSelected, "
                + "created_at) "
                + " SELECT cardId, "
                + "userRefId, "
                + "cardHolderNameData, "
                + "cardNumber, "
                + "cardExprMonth, "
                + "cardExprYear, "
                + "cardCrypto, "
                + "cardSelected, "
                + "created_at FROM tmp_zoomdle_payment_card_order";

        Log.d(TAG, "copy request = " + copyRequest);

        db.execSQL(copyRequest);
        db.execSQL("DROP TABLE tmp_zoomdle_payment_card_order");
    }

    /**
     * Adds the inventory and configurable columns to magento_product, then rebuilds the card table
     * through doMigration15.
     */
    private void doMigration14(SQLiteDatabase db) {

        String upgradeQuery = "ALTER TABLE magento_product ADD COLUMN magentoProductInventory TEXT";
        db.execSQL(upgradeQuery);

        upgradeQuery = "ALTER TABLE magento_product ADD COLUMN magentoProductIsConfigurable INTEGER";
        db.execSQL(upgradeQuery);

        doMigration15(db);
    }


    /**
     * insertOrThrow raises SQLException on failure instead of returning -1, so a failed insert
     * surfaces to the caller.
     */
    public void insert(String table, ContentValues valuesToInsert) {
        SQLiteDatabase database = getWritableDatabase();
        database.insertOrThrow(table, null, valuesToInsert);
    }

    /**
     * Returns the number of rows removed. A null whereClause removes every row, which
     * deleteCurrentCart relies on.
     */
    public int delete(String table, String whereClause, String[] whereArgs) {
        SQLiteDatabase database = getWritableDatabase();
        return database.delete(table, whereClause, whereArgs);
    }

    /**
     * Returns the number of rows changed. Zero means the where clause matched nothing.
     */
    public int update(String table, ContentValues valuesToUpdate, String whereClause, String[] whereArgs) {
        SQLiteDatabase database = getWritableDatabase();
        return database.update(table, valuesToUpdate, whereClause, whereArgs);
    }

    /**
     * Opens the readable database and returns the cursor unclosed. Closing it is left to the
     * caller.
     */
    public Cursor query(String table, String columns[], String selection, String selectionArgs[], String groupBy, String having, String sortBy, String limit) {
        SQLiteDatabase database = getReadableDatabase();
        return database.query(table, columns, selection, selectionArgs, groupBy, having, sortBy, limit);
    }

    /**
     * Reads magentoCustomerId from the first user row, with no filter. Returns null only when the
     * user table has no rows, which saveCustomerId uses to choose between insert and update.
     */
    public Integer getCustomerId() {

        Integer magentoCustomerId = null;

        String[] projection = {"magentoCustomerId"};
        String selection = null;
        String[] selectionArgs = {};
        String sortOrder = null;
        String groupBy = null;
        String limit = "1";

        Cursor cursor = query("user", projection, selection, selectionArgs, groupBy, null, sortOrder, limit);

        if (cursor != null && cursor.moveToFirst()) {

            int index = cursor.getColumnIndex("magentoCustomerId");
            magentoCustomerId = cursor.getInt(index);
            cursor.close();

            Log.d(TAG, "Magento customer id: " + magentoCustomerId);
        } else {
            Log.d(TAG, "User doesn't have a magento customer id, nothing to display");
        }

        return magentoCustomerId;
    }

    /**
     * Looks up the user row whose userRefId equals the given id. Returns null when no row matches.
     */
    public String getLocalUserImageUrl(String userParseId) {
        String imageUrl = null;

        String[] projection = {"userImageUrl"};
        String[] selectionArgs = {userParseId};
        String sortOrder = null;
        String groupBy = null;
        String limit = "1";
        final String SELECTION = "userRefId=? ";

        Cursor cursor = query("user", projection, SELECTION, selectionArgs, groupBy, null, sortOrder, limit);

        if (cursor != null && cursor.moveToFirst()) {

            int index = cursor.getColumnIndex("userImageUrl");
            imageUrl = cursor.getString(index);
            cursor.close();
        } else {
            Log.d(TAG, "User doesn't have a magento customer id, nothing to display");
        }

        return imageUrl;
    }

    /**
     * Returns every image row of the product with all columns. An unknown id gives an empty
     * cursor, not null.
     */
    public Cursor getProductImageCursor(String productId) {
        String[] selectionArgs = {productId};

        Cursor cursor = query("magento_product_image", null, "magentoProductId=?", selectionArgs, null, null, null, null);

        return cursor;
    }

    /**
     * Fixes the table to magento_associated_product, with no grouping, ordering or limit.
     */
    public Cursor getAssociatedProductCursor(String[] projection, String selection, String[] selectionArgs) {
        String groupBy = null;
        String orderBy = null;
        String having = null;
        String limit = null;

        Cursor cursor = query("magento_associated_product", projection, selection, selectionArgs, groupBy, having, orderBy, limit);

        return cursor;
    }

    /**
     * tagColorOrSizeId is placed into the SQL as a column name, so it has to be one of the table's
     * columns. For example, passing "magentoAssociatedProductSizeId" gives the selection
     * "magentoProductId=? AND magentoAssociatedProductSizeId=?" with the product id and size id
     * bound.
     */
    public Cursor getCartAssociatedProductCursor(String cartProductId, String tagColorOrSizeId, String colorOrSizeId) {

	    String[] projection = null;

	    String selection = "magentoProductId=? AND " + tagColorOrSizeId + "=?";
	    String[] selectionArgs = {cartProductId, colorOrSizeId};

	    Cursor cursor = getAssociatedProductCursor(projection, selection, selectionArgs);

	    // An empty result is turned into null, so callers can test for a match directly. A
	    // non-empty cursor is returned already on its first row.
	    if (cursor != null && cursor.moveToFirst() == false)
		    cursor = null;

	    return cursor;
    }

	/**
	 * Takes cartMagentoId from the first cart row. The finally block closes the cursor even if
	 * reading the column throws. With no cart row, it logs an error and returns null.
	 */
	public String getCartId() {
		String cartMagentoId = null;

		String[] cartProjection = { "cartMagentoId" };
		Cursor cursor = query("cart", cartProjection, null, null,
				null, null, null, "1");

		if (cursor != null && cursor.moveToFirst()) {

			try {
				int cartIndex = cursor.getColumnIndex("cartMagentoId");
				cartMagentoId = cursor.getString(cartIndex);
			} finally {
				cursor.close();
			}
		} else {
			Log.e(TAG, "getCartId: current cart id is null, this behaviour is abnormal");
		}

		return cartMagentoId;
	}

    /**
     * Implicit inner join: each cart line is paired with its product row, with all columns of both
     * tables. Cart lines whose product isn't stored locally drop out of the result.
     */
    public Cursor getMagentoProductJoinWithCartProduct() {

        String selection = "cart_product.cartProductId=magento_product.magentoProductId";

        Cursor cursor = query("cart_product, magento_product", null, selection, null, null, null, null, null);

        return cursor;
    }

    /**
     * With a null customerId, no query runs and null is returned, so callers must check for null
     * as well as for an empty cursor.
     */
    public Cursor getCardsOfUser(String customerId) {
        Cursor cursor = null;

        if (customerId != null) {

            String[] selectionArgs = {customerId};
            cursor = query("zoomdle_payment_card_order", null, "customerId=?", selectionArgs, null, null, null, null);
        }

        return cursor;
    }

    /**
     * Removes exactly one card by row id. An id that doesn't exist deletes nothing.
     */
    public void deleteCard(long id) {

        String[] selectionArgs = {Long.toString(id)};
        delete("zoomdle_payment_card_order", "_id=?", selectionArgs);
    }

    /**
     * Limited to one row with no ORDER BY, so if several cards of the user have cardSelected=1,
     * which one is returned is unspecified.
     */
    public Cursor getSelectedCardOfUser(String userParseId) {

        String[] selectionArgs = {userParseId};
        return query("zoomdle_payment_card_order", null, "customerId=?  AND cardSelected=1", selectionArgs, null, null, null, "1");
    }

    /**
     * Newest orders first, sorting created_at as TEXT, so the order is only chronological if the
     * stored strings sort that way.
     */
    public Cursor getUserOrders(String userId) {
        String[] selectionArgs = {userId};
        return query("zoomdle_order", null, "orderUserRefId=?", selectionArgs, null, null, "created_at DESC", null);
    }

    /**
     * Empties both cart tables with two separate deletes. Neither delete takes a where clause.
     */
    public void deleteCurrentCart() {
        delete("cart", null, null);
        delete("cart_product", null, null);
    }

    public Cursor getAddressOfUser(String userId) {

        String[] selectionArgs = {userId};
        Cursor c = query("zoomdle_addresses", null, "userRefId=?", selectionArgs, null, null, null, null);

        return c;
    }

    /**
     * _id is the primary key, so this yields at most one row and the ORDER BY has no effect.
     */
    public Cursor getAddress(long cursorRowId) {
        String[] selectionArgs = {Long.toString(cursorRowId)};
        return query("zoomdle_addresses", null, "_id=?", selectionArgs, null, null, "created_at DESC", null);
    }

    public void deleteAddress(long rowId) {
        String[] selectionArgs = {Long.toString(rowId)};
        delete("zoomdle_addresses", "_id=?", selectionArgs);
    }

    /**
     * The cart id comes from ShoppingCartHandler, not from getCartId here. The result is null when
     * no cart row has that id or its order id is unset.
     */
    public String getCurrentCartOrderId() {

        String orderId = null;

        String cartId = ShoppingCartHandler.getInstance(null).getCartId();
        String[] selectionArgs = {cartId};
        String[] projection = {"cartMagentoOrderId"};

        Cursor cursor = query("cart", projection, "cartMagentoId=?", selectionArgs, null, null, null, "1");

        if (cursor != null && cursor.moveToFirst()) {

            orderId = cursor.getString(cursor.getColumnIndex("cartMagentoOrderId"));
        }

        return orderId;
    }

    /**
     * With LIMIT 1, the count is 0 or 1, so any matching row means the product is already stored.
     */
    public boolean checkProductRecord(String productId) {
        String[] selectionArgs = {productId};
        String[] projection = {"magentoProductId"};

        boolean productRecordExists = false;

        Cursor cursor = query("magento_product", projection, "magentoProductId=?", selectionArgs, null, null, null, "1");

        if (cursor.getCount() <= 0) {

            cursor.close();
            productRecordExists = false;
        } else {

            cursor.close();
            productRecordExists = true;
        }

        return productRecordExists;
    }

    /**
     * Inserts a new user row when getCustomerId finds none, otherwise updates row _id 1. On an
     * empty table, SQLite gives the first inserted row _id 1, which is the row the update branch
     * targets.
     */
    public void saveCustomerId(String customerId) {

        ContentValues cv = new ContentValues();
        cv.put("magentoCustomerId", customerId);

        String selection = "_id =1";

        if (getCustomerId() == null) {

            insert("user", cv);
        } else {

            update("user", cv, selection, null);
        }
    }

    /**
     * Deletes the whole user row with _id 1, not just its customer id column. A later
     * getCustomerId then returns null.
     */
    public void deleteCustomerId() {
        delete("user", "_id =1", null);
    }
}
