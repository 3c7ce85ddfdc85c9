/*
 * Central preference keys plus shared runtime values such as coordinates and city. The fields are
 * public static and not final, so any code can reassign a key. Values stored under the old key
 * string would then no longer be read.
 */
package com.ralnevio.healthcarenurse;

public class CommNames {
    public static String USER_NAME = "user_name";
    public static String USER_PASSWORD = "user_password";
    public static String USER_ID = "user_id";
    public static String LOGIN_STATIC = "login_staic";
    public static String ALIPAY = "alipay_account";
    public static String PAY_PWD = "pay_pwd";
    public static String DISTRICT = "district";
    public static String DOING_ORDER_NUM = "doing_order_num";
    public static String ALIAS_STATIC = "alias_staic";
    public static String JG;
    public static double LONGITUDE = 0;
    public static double LATITUDE = 0;
    public static String ADDRESS_STR = "";
    public static String CITY = "";
    public static String JGMS = "jgms";
    public static int JG_NOTIFICATION_ID = 1;
}
