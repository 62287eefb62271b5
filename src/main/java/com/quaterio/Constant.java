/*
 * Shared string keys used by the client: request parameter names such as orderId, oldStatus and
 * newStatus, which CommomModelFacade sends, and stored-value keys such as userId and isLogin. It
 * also holds alias prefixes for vendors and buyers, a session time, client credentials and a
 * not-logged-in message.
 */
package com.quaterio;

public class Constant {
	public static final String K_AD_TYPE = "adType";
	public static final String VENDER_ALIAS_PREFIX = "vender_";
	public static final String BUYER_ALIAS_PREFIX = "buyer_";
	public static final String ORDER_ID = "orderId";
	public static final String UTF_8 = "utf-8";
	public static final String K_USER_ID = "userId";
	public static final String K_USER_TOKEN = "k_user_token";
	public static final String K_IS_LOGIN = "isLogin";
	public static final String K_USER_ROLE = "user_role";
	public static final String K_SHOP_PRODUCT_ID = "shopProductId";
	public static final int CLIENT_SESSION_TIME = 3600;
	public static final String CLIENT_KEY = "YOUR_CLIENT_KEY";
	public static final String CLIENT_SECRET = "YOUR_CLIENT_SECRET";
	public static final String NEW_STATUS = "newStatus";
	public static final String OLD_STATUS = "oldStatus";
	public static final String NOT_LOGIN_MESSAGE="您还未登录，请先登录";
}
