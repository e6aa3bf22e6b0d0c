/*
 * Declares, as string constants, the names of the app's database tables and of each table's
 * columns, so that schema and query code share one spelling. Table names are grouped in Tables.
 * Each ...Columns interface lists one table's column names. A matching ...Table class implements
 * that interface together with Android's BaseColumns, so one type exposes the table's own columns
 * plus the standard _ID and _COUNT names. Some column literals recur across interfaces, such as
 * magentoProductId, userRefId and created_at, so a query that joins those tables must qualify such
 * columns by table name.
 */
package com.garvivex.zoomdle.database;

import android.provider.BaseColumns;

public class ZoomdleTables {

    /**
     * The literal, not the constant name, is what reaches the database: PAYMENT_CARD resolves to
     * zoomdle_payment_card_order, and ORDER and ADDRESSES carry a zoomdle_ prefix that the
     * constant names do not show.
     */
    public interface Tables {

        public static final String MAGENTO_PRODUCT = "magento_product";
        public static final String MAGENTO_ASSOCIATED_PRODUCT = "magento_associated_product";
        public static final String MAGENTO_PRODUCT_IMAGE = "magento_product_image";
        public static final String MAGENTO_PRODUCT_SIZE = "magento_product_size";
        public static final String MAGENTO_PRODUCT_COLOR = "magento_product_color";
        public static final String MAGENTO_CATEGORY = "magento_category";

        public static final String CART_PRODUCT = "cart_product";
        public static final String CART = "cart";

        public static final String USER = "user";

        public static final String PAYMENT_CARD = "zoomdle_payment_card_order";
        public static final String ORDER = "zoomdle_order";
        public static final String ADDRESSES = "zoomdle_addresses";

        public static final String MAGENTO_COUNTRY = "magento_country";

    }

    /**
     * USER_PARSE_ID holds the literal userRefId, the same string AddressColumns uses for
     * ADDRESS_USER_REF_ID. A join of the user and address tables must therefore prefix that column
     * with its table.
     */
    public interface UserColumns {

        public static final String USER_PARSE_ID = "userRefId";
        public static final String USER_BILLING_ADDRESS = "userBillingAddress";
        public static final String USER_SHIPPING_ADDRESS = "userShippingAddress";
        public static final String USER_IS_SAME_ADDRESS = "userIsSameAddress";
        public static final String USER_FACEBOOK_ID = "userFacebookId";
        public static final String USER_IMAGE_URL = "userImageUrl";
        public static final String USER_ADDRESS_ID = "userAddressId";
        public static final String USER_MAGENTO_CUSTOMER_ID = "magentoCustomerId";
        public static final String USER_LINKED = "userLinked";


    }

    /**
     * Every caller of a constant uses its literal as the stored column name, so editing a literal
     * such as magentoOriginaleProductPrice renames the column for all of them at once. Refer to
     * these constants rather than retyping the strings, since several literals do not match their
     * constant names letter for letter.
     */
    public interface MagentoProductColumns {

        public static final String MAGENTO_PRODUCT_ID = "magentoProductId";
        public static final String MAGENTO_PRODUCT_NAME = "magentoProductName";
        public static final String MAGENTO_PRODUCT_SKU = "magentoProductSku";
        public static final String MAGENTO_PRODUCT_ORIGINAL_PRICE = "magentoOriginaleProductPrice";
        public static final String MAGENTO_PRODUCT_PRICE = "magentoProductPrice";
        public static final String MAGENTO_PRODUCT_BRAND_NAME = "magentoProductBrandName";
        public static final String MAGENTO_PRODUCT_DESCRIPTION = "magentoProductDescription";
        public static final String MAGENTO_PRODUCT_TECHNICAL = "magentoProductTechnical";
        public static final String MAGENTO_PRODUCT_DELIVERY = "magentoProductDelivery";
        public static final String MAGENTO_PRODUCT_MAIN_IMAGE = "magentoProductMainImage";
        public static final String MAGENTO_PRODUCT_CATEGORIE_URL = "magentoProductCategorieURL";
        public static final String MAGENTO_PRODUCT_AMAZON_PRODUCTURL = "magentoProductAmazonProductURL";
        public static final String MAGENTO_PRODUCT_URL_AFFILIATION = "magentoProductURLAffiliation";
        public static final String MAGENTO_PRODUCT_INVENTORY = "magentoProductInventory";
        public static final String MAGENTO_PRODUCT_PRICEONDEMAND = "magentoProductPriceOnDemand";
        public static final String MAGENTO_PRODUCT_IS_CONFIGURABLE = "magentoProductIsConfigurable";

    }

    /**
     * The image, size, color and associated-product column sets each repeat the magentoProductId
     * literal that the product columns use. Because the column name is the same in each table, any
     * join among them needs table-qualified names.
     */
    public interface MagentoProductImageColumns {

        public static final String MAGENTO_PRODUCT_ID = "magentoProductId";
        public static final String MAGENTO_PRODUCT_IMAGE_URL = "magentoProductImageUrl";

    }

    /**
     * Each size has two identifiers: the local row key from BaseColumns and the separate
     * MAGENTO_PRODUCT_SIZE_MAGENTO_ID column.
     */
    public interface MagentoProductSizeColumns {

        public static final String MAGENTO_PRODUCT_ID = "magentoProductId";
        public static final String MAGENTO_PRODUCT_SIZE = "magentoProductSize";
        public static final String MAGENTO_PRODUCT_SIZE_MAGENTO_ID = "magentoProductSizeMagentoId";

    }

    /**
     * Colors are laid out like sizes: a product reference, a display value and a separate
     * Magento-side id column.
     */
    public interface MagentoProductColorColumns {

        public static final String MAGENTO_PRODUCT_ID = "magentoProductId";
        public static final String MAGENTO_PRODUCT_COLOR = "magentoProductColor";
        public static final String MAGENTO_PRODUCT_COLOR_MAGENTO_ID = "magentoProductColorMagentoId";

    }

    /**
     * Associated-product rows repeat price, original price and inventory columns independently of
     * the parent product row, and reference a size and a color by id.
     */
    public interface MagentoAssociatedProductColumns {

        public static final String MAGENTO_PRODUCT_ID = "magentoProductId";
        public static final String MAGENTO_ASSOCIATED_PRODUCT_ID = "magentoAssociatedProductId";
        public static final String MAGENTO_ASSOCIATED_PRODUCT_SIZE_ID = "magentoAssociatedProductSizeId";
        public static final String MAGENTO_ASSOCIATED_PRODUCT_COLOR_ID = "magentoAssociatedProductColorId";
        public static final String MAGENTO_ASSOCIATED_PRODUCT_PRICE = "magentoAssociatedProductPrice";
        public static final String MAGENTO_ASSOCIATED_PRODUCT_INVENTORY = "magentoAssociatedProductInventory";
        public static final String MAGENTO_ASSOCIATED_PRODUCT_COLOR_NAME = "magentoAssociatedProductColorName";
        public static final String MAGENTO_ASSOCIATED_ORIGINAL_PRODUCT_PRICE = "magentoAssociatedOriginalProductPrice";

    }

    /**
     * CART_UPDATED_AT's literal is cartUpdateddAt, which differs in spelling from its constant
     * name. Use the constant in queries so the name always matches the schema.
     */
    public interface CartColumns {

        public static final String CART_USER_ID = "cartUserId";
        public static final String CART_MAGENTO_ID = "cartMagentoId";
        public static final String CART_CREATED_AT = "cartCreatedAt";
        public static final String CART_UPDATED_AT = "cartUpdateddAt";
        public static final String CART_MAGENTO_SHIPPING_FEE = "cartMagentoShippingFee";
        public static final String CART_MAGENTO_GRAND_TOTAL = "cartMagentoGrandTotal";
        public static final String CART_MAGENTO_ORDER_ID = "cartMagentoOrderId";

    }

    /**
     * CART_ID names the cart reference stored on each cart line, while CartTable's own key column
     * comes from BaseColumns._ID.
     */
    public interface CartProductColumns {

        public static final String CART_ID = "cartId";
        public static final String CART_PRODUCT_ID = "cartProductId";
        public static final String CART_PRODUCT_NUMBER = "cartProductNumber";
        public static final String CART_PRODUCT_SIZE = "cartProductSize";
        public static final String CART_PRODUCT_COLOR = "cartProductColor";
        public static final String CART_PRODUCT_SIZE_ID = "cartProductSizeId";
        public static final String CART_PRODUCT_COLOR_ID = "cartProductColorId";

    }

    public interface MagentoCountryColumns {

        public static final String COUNTRY_ID = "countryId";
        public static final String COUNTRY_NAME = "countryName";
        public static final String COUNTRY_ISO2_CODE = "countryIso2Code";
        public static final String COUNTRY_ISO3_CODE = "countryIso3Code";

    }

    /**
     * CARD_CREATED_AT shares the literal created_at with OrderColumns and AddressColumns. It stays
     * unambiguous only while a query reads a single one of those tables.
     */
    public interface CardColumns {

        public static final String CARD_ID = "cardId";
        public static final String CARD_SELECTED = "cardSelected";
        public static final String CARD_HOLDER_NAME = "cardHolderNameData";
        public static final String CARD_NUMBER = "cardNumber";
        public static final String CARD_EXPR_MONTH = "cardExprMonth";
        public static final String CARD_EXPR_YEAR = "cardExprYear";
        public static final String CARD_CRYPTO = "cardCrypto";
        public static final String CARD_CUSTOMER_ID = "customerId";
        public static final String CARD_CREATED_AT = "created_at";

    }

    /**
     * ORDER_USER_REF_ID uses orderUserRefId, not the userRefId literal shared by the user and
     * address columns.
     */
    public interface OrderColumns {

        public static final String ORDER_ID = "orderId";
        public static final String ORDER_USER_REF_ID = "orderUserRefId";
        public static final String ORDER_CREATED_AT = "created_at";
        public static final String ORDER_DATA = "orderData";

    }

    /**
     * ADDRESS_CREATED_AT and ADDRESS_UPDATED_AT use the snake_case literals created_at and
     * updated_at, unlike the camelCase column names around them.
     */
    public interface AddressColumns {

        public static final String ADDRESS_ID = "addressId";
        public static final String ADDRESS_GENDER = "addressGender";
        public static final String ADDRESS_FIRST_NAME = "addressFirstName";
        public static final String ADDRESS_LAST_NAME = "addressLastName";
        public static final String ADDRESS_PHONE = "addressPhone";
        public static final String ADDRESS_COUNTRY = "addressCountry";
        public static final String ADDRESS_CITY = "addressCity";
        public static final String ADDRESS_STREET_1 = "addressStreet1";
        public static final String ADDRESS_STREET_2 = "addressStreet2";
        public static final String ADDRESS_POSTAL_CODE = "addressPostalCode";
        public static final String ADDRESS_USER_REF_ID = "userRefId";
        public static final String ADDRESS_SELECTED = "addressSelected";
        public static final String ADDRESS_CREATED_AT = "created_at";
        public static final String ADDRESS_UPDATED_AT = "updated_at";

    }



    /**
     * The ...Table classes have no bodies. Implementing a columns interface plus BaseColumns lets
     * callers reach both sets through one type, for example MagentoProductTable._ID and
     * MagentoProductTable.MAGENTO_PRODUCT_NAME.
     */
    public static class MagentoProductTable implements MagentoProductColumns, BaseColumns {

    }

    public static class MagentoProductImageTable implements MagentoProductImageColumns, BaseColumns {

    }

    public static class MagentoProductSizeTable implements MagentoProductSizeColumns, BaseColumns {

    }

    public static class MagentoProductColorTable implements MagentoProductColorColumns, BaseColumns {

    }

    public static class MagentoAssociatedProductTable implements MagentoAssociatedProductColumns, BaseColumns {

    }

    public static class CartTable implements CartColumns, BaseColumns {

    }

    public static class CartProductTable implements CartProductColumns, BaseColumns {

    }

    public static class MagentoCountryTable implements MagentoCountryColumns, BaseColumns {

    }

    public static class OrderTable implements OrderColumns, BaseColumns {

    }

    public static class CardTable implements CardColumns, BaseColumns {

    }

    public static class AddressTable implements AddressColumns, BaseColumns {

    }

    public static class UserTable implements UserColumns, BaseColumns {

    }


    /**
     * Combines the product and cart-line column names with BaseColumns for queries that span both
     * tables. The two interfaces declare no field name in common, so each constant resolves
     * without ambiguity. There is still only one _ID, though, and it cannot tell the two tables'
     * row keys apart.
     */
    public static class JoinMagentoProductAndCartProductTable implements MagentoProductColumns, CartProductColumns, BaseColumns {

    }

    /**
     * Instances carry no state; all useful members are static constants and nested types.
     */
    public ZoomdleTables() {
    }

}
