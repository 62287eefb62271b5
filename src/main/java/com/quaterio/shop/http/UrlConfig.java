/*
 * Central table of server endpoints, each pairing a path under BASE_URL with the response class
 * that ParameterConnect.connectPost uses to parse the JSON reply, through url.UrlPath and
 * url.responseClass. Callers pass one of these constants to connectPost and receive an instance of
 * its class in onSuccessCallBack, so the class listed here decides what they may cast to. If a
 * reply's JSON does not fit its class and Gson throws JsonSyntaxException, connectPost reports it
 * as no server reply. All URLs are built once, when the class is initialised.
 */
package com.quaterio.shop.http;

import com.quaterio.response.AddTagResponse;
import com.quaterio.response.AddressResponse;
import com.quaterio.response.AdvertisementResponse;
import com.quaterio.response.AppCheckUpdateResponse;
import com.quaterio.response.BankListResponse;
import com.quaterio.response.BaseResponse;
import com.quaterio.response.BulletinResponse;
import com.quaterio.response.CategoryItemsResponse;
import com.quaterio.response.CommunityListResponse;
import com.quaterio.response.DeliveryTypeResponse;
import com.quaterio.response.IncomeAvgResponse;
import com.quaterio.response.IncomeListResponse;
import com.quaterio.response.LoginResponse;
import com.quaterio.response.MarketResponse;
import com.quaterio.response.ProductItemsResponse;
import com.quaterio.response.RegisteUserResponse;
import com.quaterio.response.RegisterShopResponse;
import com.quaterio.response.SaveShopProductResponse;
import com.quaterio.response.SearchTagResponse;
import com.quaterio.response.ShopBaseInfoResp;
import com.quaterio.response.ShopDeliveryResponse;
import com.quaterio.response.ShopEvaluationResponse;
import com.quaterio.response.ShopItemsResponse;
import com.quaterio.response.ShopPicInfoResp;
import com.quaterio.response.ShopTypeInfoResp;
import com.quaterio.response.TradeVolumResponse;
import com.quaterio.response.UpdateDeliveryRangeResponse;
import com.quaterio.response.UpdateShopProductResponse;
import com.quaterio.response.VenderRankResponse;

public class UrlConfig extends CommonUrlConfig {
	/**
	 * Read from the system property shop.base.url when the class loads, falling back to the
	 * built-in default; setting the property later changes nothing. Paths are appended with no
	 * separator, so the base must end with a slash: a base ending in "/" plus "user/register.do"
	 * gives ".../user/register.do".
	 */
	public static final String BASE_URL = System.getProperty("shop.base.url", "http://203.0.113.10/");

	public static final Url USER_REGISTER_URL = new Url(BASE_URL + "user/register.do", RegisteUserResponse.class);

	/**
	 * Parsed into the same RegisteUserResponse as registration.
	 */
	public static final Url USER_SEND_CAPCHA_URL = new Url(BASE_URL + "user/send_capcha.do", RegisteUserResponse.class);

	public static final Url USER_LOGIN_URL = new Url(BASE_URL + "user/login.do", LoginResponse.class);

	/**
	 * Endpoints under "common/" and "shop/" share one base, so changing BASE_URL moves every entry
	 * together.
	 */
	public static final Url ADDRESS_LIST_URL = new Url(BASE_URL + "common/address_list.do", AddressResponse.class);

	public static final Url MARKETS_LIST_URL = new Url(BASE_URL + "markets/list.do", MarketResponse.class);

	public static final Url SHOP_REGISTER_URL = new Url(BASE_URL + "shop/register.do", RegisterShopResponse.class);

	public static final Url PRODUCT_PRODUCT_LIST_URL = new Url(BASE_URL + "product/product_list.do", ProductItemsResponse.class);

	public static final Url PRODUCT_SUBCATEGORY_LIST_URL = new Url(BASE_URL + "product/subcategory_list.do", CategoryItemsResponse.class);

	public static final Url SHOP_LISTMYPRODUCTS = new Url(BASE_URL + "shop/listMyProducts.do", ShopItemsResponse.class);

	/**
	 * Shop update and shop info replies are parsed as RegisteUserResponse too, so callers read
	 * shop data from that type.
	 */
	public static final Url SHOP_UPDATE_URL = new Url(BASE_URL + "shop/update.do", RegisteUserResponse.class);

	public static final Url SHOP_INFO_URL = new Url(BASE_URL + "shop/info.do", RegisteUserResponse.class);

	public static final Url TAG_SEARCH_URL = new Url(BASE_URL + "common/tag_search.do", SearchTagResponse.class);

	public static final Url TAG_ADD_URL = new Url(BASE_URL + "common/tag_add.do", AddTagResponse.class);

	public static final Url SHOP_PRODUCT_NEW_URL = new Url(BASE_URL + "shop/product_new.do", SaveShopProductResponse.class);

	public static final Url SHOP_PRODUCT_UPDATE_URL = new Url(BASE_URL + "shop/product_update.do", UpdateShopProductResponse.class);

	/**
	 * BaseResponse gives only the common fields that connectPost checks: the result code, isOk and
	 * the message.
	 */
	public static final Url SHOP_PRODUCT_UNDERCARRIAGE = new Url(BASE_URL + "shop/product_undercarriage.do", BaseResponse.class);

	public static final Url COMMUNITIES_LIST_URL = new Url(BASE_URL + "communities/list.do", CommunityListResponse.class);

	public static final Url UPDATE_SHOP_DELIVERY_URL = new Url(BASE_URL + "shop/updateDeliveryRange.do", UpdateDeliveryRangeResponse.class);

	public static final Url DELIVERY_TYPE_LIST_URL = new Url(BASE_URL + "common/deliverytype_list.do", DeliveryTypeResponse.class);

	/**
	 * Fetching and updating the delivery condition share ShopDeliveryResponse, so both replies
	 * have the same shape.
	 */
	public static final Url SHOP_DELIVERY_CONDITION_FETCH_URL = new Url(BASE_URL + "shop/fetchDeliveryCondition.do",
			ShopDeliveryResponse.class);

	public static final Url UPDATE_SELLER_APP_URL = new Url(BASE_URL + "common/app_check_update.do", AppCheckUpdateResponse.class);

	public static final Url SHOP_DELIVERY_CONDITION_UPDATE_URL = new Url(BASE_URL + "shop/updateDeliveryCondition.do",
			ShopDeliveryResponse.class);

	public static final Url NEW_BULLETIN = new Url(BASE_URL + "bulletins/create.do", BaseResponse.class);

	public static final Url VENDER_RANKING = new Url(BASE_URL + "shop/get_trade_volume_ranking.do", VenderRankResponse.class);

	public static final Url VENDER_INCOME_LIST = new Url(BASE_URL + "shop/income_list.do", IncomeListResponse.class);

	public static final Url VENDER_INCOME_AVG = new Url(BASE_URL + "shop/income_avg.do", IncomeAvgResponse.class);

	/**
	 * Toggling a product's status parses into UpdateShopProductResponse, the same class as
	 * product_update.
	 */
	public static final Url TOGGLE_SHOP_PRODUCT_STATUS = new Url(BASE_URL + "shop/toggleProductStutus.do",
			UpdateShopProductResponse.class);

	public static final Url GET_ADVERTISEMENT = new Url(BASE_URL + "common/advertisement.do", AdvertisementResponse.class);
	
	 /**
	  * Unlike most entries, this and the next two are not final, so they can be reassigned at run
	  * time; UrlConfig.BASE_URL is the same constant as BASE_URL.
	  */
	 public static Url TRADE_VOLUM = new Url(UrlConfig.BASE_URL+"shop/get_trade_volume.do",
			 TradeVolumResponse.class);
	 public static Url SHOP_EVALUATION = new Url(UrlConfig.BASE_URL+"shop/get_shop_evaluation.do",
			 ShopEvaluationResponse.class);
		
	public static Url UPDATE_DELIVERY_DAY_HOURS =new Url(UrlConfig.BASE_URL+"shop/delivery_dayhour_update.do",
					BaseResponse.class);
	public static final Url UPDATE_SHOP_BASE_INFO =new Url(UrlConfig.BASE_URL+"shop/base_info_update.do",
					ShopBaseInfoResp.class);
	public static final Url UPDATE_SHOP_TYPE_INFO =new Url(UrlConfig.BASE_URL+"shop/type_info_update.do",
					ShopTypeInfoResp.class);
	public static final Url UPDATE_SHOP_PIC_INFO =new Url(UrlConfig.BASE_URL+"shop/pic_info_update.do",
					ShopPicInfoResp.class);
	
	/**
	 * The bank list and bulletin lookups are read-only fetches, each with its own response class.
	 */
	public static final Url GET_BANK_LIST =new Url(UrlConfig.BASE_URL+"common/bank_list.do",
					BankListResponse.class);
	public static final Url GET_BULLETIN =new Url(UrlConfig.BASE_URL+"shop/get_bulletin.do",
					BulletinResponse.class);
}
