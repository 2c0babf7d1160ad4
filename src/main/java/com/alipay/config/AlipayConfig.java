/*
 * Holds the payment gateway settings as public static mutable fields: partner ID, signing key, MD5
 * sign type, charset, seller and split mailboxes, and the split value.
 */
package com.alipay.config;

public class AlipayConfig {
	
    //合作身份者ID
	public static String partnerID="YOUR_PARTNER_ID";
	//交易安全检验码
	public static String key="YOUR_ALIPAY_KEY";
	public static String sellerEmail = "seller@shop.example";
	//字符编码格式
	public static String CharSet="UTF-8";
	//签名方式 不需修改
	public static String sign_type="MD5";
	//防钓鱼时间戳
	public static String antiphishing="0";
	//分账接收信箱
	public static String splitEmail="split@shop.example";
	public static int split=100;

}
