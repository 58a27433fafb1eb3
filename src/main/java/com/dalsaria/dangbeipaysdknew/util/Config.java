/*
 * Shared settings: the design canvas size that ScreenUtil divides by, and the service endpoint
 * addresses built from one host name.
 */
package com.dalsaria.dangbeipaysdknew.util;

public class Config {

    public static int designWidth = 1920;
    public static int designHeight = 1080;
    public static String host = "service.example";
    public static String extra = "";

    /**
     * These final URLs are computed once, when the class initializes, from host's value at that
     * moment. Assigning a new host later does not change them.
     */
    public static final String prepareUrl = "https://" + host + "/newapi/prepare.php";
    public static final String baseUrl = "https://" + host + "";
    public static final String indexUrl = "https://" + host + "/newapi/index.php";
    public static final String wxOrderQueryUrl = "https://" + host + "/newapi/wx/orderquery.php";
    public static final String alipayOrderQueryUrl = "https://" + host + "/newapi/alipay/orderquery.php";
    public static final String codePayUrl = "https://" + host + "/newapi/vpay/codepayapi.php";
    public static final String smsPayUrl = "https://" + host + "/newapi/vpay/smspayapi.php";
    public static final String channelUrl = "https://" + host + "/newapi/getchannel.php";
    public static final String checkComplainUrl = "https://" + host + "/contact/checkcomplain.php";



}
