/*
 * Collects the string keys that the rest of the app uses to store and look up user, login,
 * location, guide, printing and device state, so that every writer and every reader of an entry
 * agree on one key. Only the string values matter at lookup, not the field names. Fields declared
 * without final can still be reassigned, and a reassignment changes the key that all later readers
 * see.
 */
package com.selnolin.lensunc.common;

public class SpParam {
    public static String USER_ID = "USER_ID";
    public static String USER_ACCOUNT = "USER_ACCOUNT";
    public static String USER_NAME = "USER_NAME";
    public static String USER_PASSWORD = "USER_PASSWORD";
    public static String USER_ACCOUNT_TYPE = "USER_ACCOUNT_TYPE";
    public static String IS_LOGIN = "IS_LOGIN";
    //语言选择
    public static String LANGUAGE = "LANGUAGE";
    // 登录的时候上次登录的账号
    public static final String LAST_LOGIN_ACCOUNT = "LAST_LOGIN_ACCOUNT";

    public static String IS_FIRST = "IS_FIRST";
    public static final String IS_SHOW_GUIDE = "IS_SHOW_GUIDE";
    public static final String IS_SHOW_STICKER = "IS_SHOW_STICKER";
    /**
     * Keys in this group are lowercase strings, for example "user_code", so lookups must match
     * that exact case.
     */
    public static final String USER_CODE = "user_code";//用户的二维码
    public static final String USER_CODE_LOGO = "user_code_logo";//用户的二维码log
    public static final String LOCATIONLAT = "lat";//纬度
    public static final String LOCATIONLONG = "long";//经度
    /**
     * CITY and LOCATION_CITY hold different strings ("city" and "LOCATION_CITY"), so they address
     * two separate entries. The same holds for COUNTRY and LOCATION_COUNTRY.
     */
    public static final String CITY = "city";//城市
    public static final String LOCATION_CITY = "LOCATION_CITY";//城市
    public static final String COUNTRY = "country";//国家
    public static final String LOCATION_COUNTRY = "LOCATION_COUNTRY";//国家
    public static final String ADDRESS = "address";//详细地址
    public static final String TOKEN = "token";//token
    public static final String HEADER = "header";//头像
    //图片红点
    public static final String DRAW_HOT_ID = "draw_hot_id";
    //APP模块
    public static final String DRAW_DIY_ID = "draw_diy_id";
    //紫外线灯
    public static final String DRAW_UV_ID = "draw_uv_id";
    public static String IS_C_CLICK_PRINT = "IS_C_CLICK_PRINT";
    //记录EB-C的最后一次咔嚓值
    public static String C_SMALL_PRODUCT_SCALE = "C_SMALL_PRODUCT_SCALE";
    /**
     * The key string is "IS_RETAIN_PICTURES_BOOBLE", not the field name. Renaming the field
     * changes nothing, but editing the string means entries written under the old string are no
     * longer found.
     */
    public static final String IS_RETAIN_PICTURES = "IS_RETAIN_PICTURES_BOOBLE";
    public static final String IS_RETAIN_PICTURES_TIME = "IS_RETAIN_PICTURES_TIME";
    public static String CONNECTOR = "CONNECTOR";
    //记录连接过的蓝牙设备名
    public static final String BLUE_NAME = "blue_name";
    //s8连接设备之后记录的咔嚓值
    public static String C_SMALL_PRODUCT_SCALE_S8 = "C_SMALL_PRODUCT_SCALE_S8";
    public final static String IS_SHOW_FAVORITE = "IS_SHOW_FAVORITE";
    public final static String IS_SHOW_MASK = "IS_SHOW_MASK";
    public final static String GUIDE_DATA = "GUIDE_DATA";
    public final static String PRE_COLOR = "preColor";//美妆模板色号
    public final static String PRE_STYLE = "preStyle";//美妆模板款式
    // diy打印点击事件上次时间
    public static String DIY_PRINTCLICK_TIME = "diy_print_click_time";
    /** 国家 id*/
    public static String COUNTRY_ID = "COUNTRY_ID";
    public static final String IS_LENSUNB = "IS_LENSUNB";
    //蓝牙定位提示
    public static final String IS_LOCATION_TIPS = "IS_LOCATION_TIPS";
    public static String IS_TODAY_SHOW_TIME = "IS_TODAY_SHOW_TIME";
    /** 是否要开启代理服务*/
    public static final String HTTP_VPN_OPEN = "http_vpn_open";

    public static String USER_RESOURCE = "USER_RESOURCE";//设置来源
    public static final String HISTORY_SEARCH = "HISTORY_SEARCH";//历史搜索
}
