/*
 * Holds string keys for stored key-value settings. Several key strings differ from their field
 * names, so data saved under an old string is not found if that string is changed. Only TOKEN and
 * HISTORY_SEARCH are final. Reassigning any other field changes the key used for every later read
 * or write.
 */
package com.selnolin.lensuncustomizpro.common;

public class SpParam {

    public static String USER_ID = "USER_ID";
    public static String USER_NAME = "USER_NAME";
    public static String USER_PASSWORD = "USER_PASSWORD";
    public static String USER_ACCOUNT = "USER_ACCOUNT";
    public static final String TOKEN = "token";
    public static String IS_LOGIN = "IS_LOGIN";
    public static String LANGUAGE = "LANGUAGE";
    public static String LANGUAGESTRING = "LANGUAGESTRING";
    public static String LANGUAGEAB = "LANGUAGEAB";
    public static String ISCONNECTORMINI = "is_bmini";
    public static String MINI_FORCE_SINGLE = "forceSingleev4";
    public static String MINI_SPEED_SINGLE = "speedSingleev4";
    /**
     * Unlike the other keys, this one ends in an underscore.
     */
    public static String DRAW_ID_SIZE = "draw_id_";
    public static String IS_LOCATION_TIPS = "IS_LOCATION_TIPS";
    public static String SMALL_PRODUCT_HAVE_SHOW = "smalll_product_dialog_isshow";

    public static String NEW_COUNTRY = "new_country";
    public static String CONNECTOR = "CONNECTOR";
    public static String COUNTRY_ID = "COUNTRY_ID";
    public static String CUSTOMER_SIZE = "customer_size";
    public static String PRINT_ACCESS_TOKEN = "access_token";
    public static String IS_FIRST = "IS_FIRST";

    public static String USER_ID_TEST = "USER_ID_TEST";
    public static String DUST_CODE = "dust_code";


    public static final String HISTORY_SEARCH = "HISTORY_SEARCH";

}
