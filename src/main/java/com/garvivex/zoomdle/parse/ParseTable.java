/*
 * Names the Parse backend classes and their column keys, so queries and objects refer to one set
 * of string constants. Each column interface lists the keys of one class, and ParseClasseColumns
 * holds the fields every Parse object has. The empty static classes each implement one column
 * interface together with ParseClasseColumns. Code can then reach both sets through one name, for
 * example ParseUserRefClass.USER_FIRSTNAME and ParseUserRefClass.OBJECT_ID.
 */
package com.garvivex.zoomdle.parse;

public class ParseTable {

    public static final String PARSE_TABLE_COLLECTOR = "Collector";
    public static final String PARSE_TABLE_COLLECTOR_ITEMS = "CollectorItems";
    public static final String PARSE_TABLE_LIKE_ITEMS = "LikeItems";
    public static final String PARSE_TABLE_USER = "User";
    public static final String PARSE_TABLE_USER_REF = "UserRef";
    public static final String PARSE_TABLE_USER_ADDRESS = "UserAddress";
    public static final String PARSE_TABLE_BRAND_APP = "BrandApp";

    /**
     * objectId, createdAt, updatedAt and ACL are the standard fields Parse keeps on every object.
     * Adding a constant here whose name already exists in a column interface would make that name
     * ambiguous through the classes that implement both, and such references would not compile.
     */
    public interface ParseClasseColumns {
        String OBJECT_ID = "objectId";
        String UPDATED_AT = "updatedAt";
        String CREATED_AT = "createdAt";
        String ACL = "ACL";
    }

    public static class ParseCollectorClass implements ParseClasseCollectorColumns, ParseClasseColumns {
    }

    public interface ParseClasseCollectorColumns {
        /**
         * The collector id is the row's own objectId, while collector items store a value under
         * their own collectorId column.
         */
        String COLLECTOR_ID = "objectId";
        String COLLECTOR_NAME = "collectorName";
        String COLLECTOR_TYPE = "collectorType";
        String USER_REF_ID = "userRefId";
    }

    public static class ParseCollectorItemsClass implements ParseClasseCollectorItemsColumns, ParseClasseColumns {
    }

    public interface ParseClasseCollectorItemsColumns {
        String USER_REF_ID = "userRefId";
        String COLLECTOR_ID = "collectorId";
        String PRODUCT_ICON = "thingIcon";
        String PRODUCT_NAME = "name";
        String PRODUCT_ID = "thingId";
        String BRAND_NAME = "brand";
        String WISHLIST_LIST_RANK = "collectorItemRank";
    }

    public static class ParseLikeItemsClass implements ParseClasseLikeItemsColumns, ParseClasseColumns {
    }

    public interface ParseClasseLikeItemsColumns {
        String USER_REF_ID = "userRefId";
        String THING_ID = "thingId";
        String SMART_APP_ID = "smartappId";
        String THING_ICON = "thingIcon";
    }

    public static class ParseUserAddressClass implements ParseUserAddressColumns, ParseClasseColumns {
    }

    public interface ParseUserAddressColumns {
        String USER_REF_ID = "userRefId";
        String ADDRESS_COUNTRY = "addressCountry";
        String ADDRESS_ZIPCODE = "addressZipcode";
        String ADDRESS_CITY = "addressCity";
        String ADDRESS_STREET2 = "addressStreet2";
        String ADDRESS_STREET1 = "addressStreet1";
        String ADDRESS_LASTNAME = "addressLastname";
        String ADDRESS_FIRSTNAME = "addressFirstname";
        String ADDRESS_SHIPPING_DEF = "addressShippingdef";
        String ADDRESS_BILLING_DEF = "addressBillingdef";
        String ADDRESS_PHONE = "addressPhone";
        String ADDRESS_TITLE = "addressTitle";
        String ADDRESS_ID = "addressId";
    }

    public static class ParseUserRefClass implements ParseClasseUserRefColumns, ParseClasseColumns {
    }

    public interface ParseClasseUserRefColumns {
        /**
         * userRefId is repeated in several interfaces. Each class implements only one of them, so
         * the name stays unambiguous.
         */
        String USER_REF_ID = "userRefId";
        String USER_USERNAME = "username";
        String USER_LOCALE = "userLocale";
        String USER_BIRTH_DATE = "userBirthdate";
        String USER_TITLE = "userTitle";
        String USER_DESCRIPTION = "userDescription";
        String USER_FIRSTNAME = "userFirstname";
        String USER_LASTNAME = "userLastname";
        String USER_IMAGE_URL = "userImageUrl";
        String CUSTOMER_ID = "customerId";
        String USER_LIKED_NB = "userLikedNb";
        String USER_COLLECTOR_NB = "userCollectorNb";
        String USER_STORIES_NB = "userStoriesNb";
        String OGONE_ALIAS = "ogoneAlias";
        String OGONE_HIDDEN_CARD_HOLDER = "ogoneHiddenCardHolder";
        String OGONE_HIDDEN_CARD_NUMBER = "ogoneHiddenCardNumber";
        String OGONE_HIDDEN_ED = "ogoneHiddenED";
        String OGONE_HIDDEN_CVC = "ogoneHiddenCVC";
    }

    public static class ParseUserClass implements ParseClasseUserColumns, ParseClasseColumns {
    }

    public interface ParseClasseUserColumns {
        String EMAIL_VERIFIED = "emailVerified";
        /**
         * Apart from userType and userRefId, these keys match the standard fields of the Parse
         * user class.
         */
        String USERNAME = "username";
        String EMAIL = "email";
        String PASSWORD = "password";
        String AUTH_DATA = "authData";
        String USER_TYPE = "userType";
        String USER_REF_ID = "userRefId";
    }

}
