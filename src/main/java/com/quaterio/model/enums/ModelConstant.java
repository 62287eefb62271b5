/*
 * Integer codes shared across the app for user roles and states, payment types, product, order and
 * shop states, app kinds, ad slots, sales and income periods and delivery kinds, plus one lookup
 * that turns a shop status code into a display message. The codes are plain ints, so nothing stops
 * values from different groups being mixed, and the same number, such as 1, means something
 * different in each group.
 */
package com.quaterio.model.enums;

public class ModelConstant {

    // 用户角色
    public static final int    ROLE_BUYER               = 1;
    public static final int    ROLE_SELLER              = 2;
    public static final int    ROLE_ADMIN               = 3;

    // 用户状态
    public static final int    USER_STATUS_NORMAL       = 0;
    public static final int    USER_STATUS_LOCKED       = 1;
    public static final int    USER_STATUS_UNLOCKING    = 2;

    // 支付类型
    public static final int    PAYMENT_TYPE_DELIVERY    = 1;                        // 货到付款
    public static final int    PAYMENT_TYPE_ALIPAY      = 2;                        // 支付宝
    public static final int    PAYMENT_TYPE_WECHAT      = 3;                        // 微信
    public static final int    PAYMENT_TYPE_ACCOUNT     = 4;             
    public static final int    PAYMENT_TYPE_BANKING     = 5;
    public static final int    PAYMENT_TYPE_MOBILE      = 6;  

    // 商品状态
    public static final int    SHOP_PRODUCT_STATUS_NORMAL        = 1;               // 正常
    public static final int    SHOP_PRODUCT_STATUS_SELLOUT       = 2;               // 售罄
    public static final int    SHOP_PRODUCT_STATUS_UNDERCARRIAGE = 3;               // 下架

    // 订单状态
    public static final int    ORDER_STATUS_PAYING      = 0;                        // 等待支付
    public static final int    ORDER_STATUS_DELIVERING  = 1;                        // 等待配送
    public static final int    ORDER_STATUS_CONFIRMING  = 2;                        // 等待确认
    public static final int    ORDER_STATUS_EVALUATING  = 3;                        // 等待评价
    public static final int    ORDER_STATUS_EVALUATED   = 4;                        // 已评价
    public static final int    ORDER_STATUS_CANCEL      = 5;                        // 已取消
    public static final int    ORDER_STATUS_CLOSED      = 6;                        // 已关闭

    // APP终端
    public static final int    APP_TYPE_BUYER           = 1;
    public static final int    APP_TYPE_SELLER          = 2;

    // 广告类型
    public static final int    AD_TYPE_BUYER_HOME_SCROLL  = 1;                      // 买家端首页横向滚动广告
    public static final int    AD_TYPE_SELLER_HOME_SCROLL = 2;                      // 卖家端首页横向滚动广告

    // 销售量类型
    public static final int    TRADEVOLUM_TYPE_DAY      = 1;
    public static final int    TRADEVOLUM_TYPE_WEEK     = 2;
    public static final int    TRADEVOLUM_TYPE_MONTH    = 3;

    // 开店申请状态
    public static final int    SHOP_STATUS_APPLYING     = 1;                        // 申请中
    public static final int    SHOP_STATUS_APPROVED     = 2;                        // 申请已通过
    public static final int    SHOP_STATUS_REJECTED     = 3;                        // 申请被拒绝
    
    //收入统计类型
    public static final int    INCOME_TYPE_DAY          = 1;                        // 按天
    public static final int    INCOME_TYPE_MONTH        = 2;                        // 按月
    public static final int    INCOME_TYPE_YEAR         = 3;                        // 按年
    
    // 配送(DELIVERY)类型
    public static final int    DELIVERY_TYPE_NORMAL     = 1;                        // 普通配送
    public static final int    DELIVERY_TYPE_URGENT     = 2;                        // 急速配送
    public static final int    DELIVERY_TYPE_TIME       = 3;                        // 定时配送
    /**
     * These two repeat the values of DELIVERY_TYPE_NORMAL and DELIVERY_TYPE_URGENT, so either name
     * compares equal to its match.
     */
    public static final int    NORMAL_DELIVERY          = 1;
    public static final int    QUICK_DELIVERY           = 2;
    	
	/**
	 * Maps a shop status to a message; only APPLYING and APPROVED have a case, so any other value,
	 * including SHOP_STATUS_REJECTED (3), returns the fallback text set first.
	 */
	public static String getShopStatusNameById(int status) {
        String statusName = "未知的店铺状态！";

        // The constants can serve as case labels because they are static final ints.
        switch (status) {
            case SHOP_STATUS_APPLYING:
                statusName = "开店申请已提交！";
                break;

            case SHOP_STATUS_APPROVED:
                statusName = "开店审核已通过！";
                break;
        }

        return statusName;
    }
}
