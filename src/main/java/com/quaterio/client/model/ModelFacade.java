/*
 * Client-side data layer for a shop owner's app, kept in one shared instance that holds the
 * current shop, a draft shop being registered, and in-memory maps of categories, subcategories,
 * products and each shop's product list. Most read methods first look in the inherited
 * cacheManager, which is given a lifetime in milliseconds, or in a local map. On a miss they post
 * parameters through ParameterConnect, cast the reply to the response type for that URL, store the
 * result and hand it to the Callback, whose ctx also supplies the context for toasts. Update
 * methods copy accepted values back into currShop or into the cached shop-product list, so later
 * cache hits see the change. setMe must run before the shop-scoped methods, because it picks the
 * current shop they all read.
 */
package com.quaterio.client.model;

import android.util.Log;

import cn.telderex.android.appfuse.common.Callback;
import cn.telderex.android.appfuse.common.FileLog;
import cn.telderex.android.appfuse.common.ToastUtil;
import cn.telderex.map.utils.MapUtils;

import com.google.gson.Gson;
import com.quaterio.Constant;
import com.quaterio.model.Bank;
import com.quaterio.model.Category;
import com.quaterio.model.Community;
import com.quaterio.model.DeliveryType;
import com.quaterio.model.Market;
import com.quaterio.model.Order;
import com.quaterio.model.Product;
import com.quaterio.model.Shop;
import com.quaterio.model.ShopDelivery;
import com.quaterio.model.ShopProduct;
import com.quaterio.model.ShopStatus;
import com.quaterio.model.SubCategory;
import com.quaterio.model.User;
import com.quaterio.model.enums.ModelConstant;
import com.quaterio.push.ShopStatusNotice;
import com.quaterio.request.ShopDeliveryRequest;
import com.quaterio.response.AdvertisementResponse;
import com.quaterio.response.BankListResponse;
import com.quaterio.response.BaseResponse;
import com.quaterio.response.BulletinResponse;
import com.quaterio.response.CategoryItemsResponse;
import com.quaterio.response.CommunityListResponse;
import com.quaterio.response.DeliveryTypeResponse;
import com.quaterio.response.IncomeAvgResponse;
import com.quaterio.response.IncomeListResponse;
import com.quaterio.response.ProductItemsResponse;
import com.quaterio.response.SaveShopProductResponse;
import com.quaterio.response.ShopBaseInfoResp;
import com.quaterio.response.ShopDeliveryResponse;
import com.quaterio.response.ShopEvaluationResponse;
import com.quaterio.response.ShopItemsResponse;
import com.quaterio.response.ShopTypeInfoResp;
import com.quaterio.response.TradeVolumResponse;
import com.quaterio.response.UpdateShopProductResponse;
import com.quaterio.response.VenderRankResponse;
import com.quaterio.response.model.Income;
import com.quaterio.response.model.ShopBulletin;
import com.quaterio.response.model.ShopEvaluation;
import com.quaterio.response.model.TradeVolum;
import com.quaterio.response.model.VenderRank;
import com.quaterio.shop.http.HttpCallBack;
import com.quaterio.shop.http.ParameterConnect;
import com.quaterio.shop.http.UrlConfig;
import com.quaterio.util.KeyValue;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Static helpers read and write state through the static facade field, not through this, so they
 * act on whichever instance setFacade last installed.
 */
public class ModelFacade extends CommomModelFacade {

	private static final long serialVersionUID = -829866506718837128L;
	public static transient Boolean initialized = false;
	/**
	 * Created eagerly when the class loads. The static saveShopInfo and updateShopInfo overloads,
	 * setMe and sortByDistance all reach the shared state through this field.
	 */
	public static ModelFacade facade = new ModelFacade();

	private List<Market> listMarkets = new ArrayList<Market>();

	
	// 当前店铺信息
	private Shop currShop = new Shop();


	// 所有product的POJO实例
	// key:subcateoryId; Value: List<Product>
	private Map<Integer, List<Product>> subcategory2ProductMap = new HashMap<Integer, List<Product>>();

	// 所有SubCategory的POJO实例
	// Key: Category Id; Value: <List<SubCategory>
	private Map<Integer, List<SubCategory>> category2subCategoryMap = new HashMap<Integer, List<SubCategory>>();

	/**
	 * Draft shop filled step by step by the saveShopInfo overloads and updateShopDetailAddress;
	 * nothing here sends it as a whole, but the category and market update reads its detail
	 * address.
	 */
	private Shop newShop = new Shop();

	public List<Category> getCategories() {
		return categories;
	}

	public void setCategories(List<Category> categories) {
		this.categories = categories;
	}

	/**
	 * Searched by findCategoryById; while it is still the initial empty list every lookup falls
	 * back to a placeholder category.
	 */
	private List<Category> categories = new ArrayList<Category>();

	/**
	 * Product list of each shop keyed by shop id, with no expiry. getShopProducts fills it, and
	 * addNewShopProduct, updateNewShopProduct and deleteShopProduct edit the cached list in place,
	 * so server-confirmed changes show without a refetch.
	 */
	private Map<Long, List<ShopProduct>> shopProductsMap = new HashMap<Long, List<ShopProduct>>();

	public static ModelFacade getFacade() {
		return facade;
	}

	public static void setFacade(ModelFacade facade) {
		ModelFacade.facade = facade;
	}

	public Shop getCurrShop() {
		return currShop;
	}

	public void setCurrShop(Shop currShop) {
		this.currShop = currShop;
	}


	/**
	 * Records the draft's base details locally and sends nothing; the bank is stored as a Bank
	 * built from bankId alone.
	 */
	public static void saveShopInfo(String shopName, String phoneNumber,
			String legalOwner, int bankId, String accountNum) {
		// setNewShop(null) can leave the field empty, so a fresh Shop is created before the
		// setters run.
		if (ModelFacade.facade.newShop == null)
			ModelFacade.facade.newShop = new Shop();
		ModelFacade.facade.newShop.setName(shopName);
		ModelFacade.facade.newShop.setPhoneNumber(phoneNumber);
		ModelFacade.facade.newShop.setLegalName(legalOwner);
		ModelFacade.facade.newShop.setBank(new Bank(bankId));
		ModelFacade.facade.newShop.setAccountNum(accountNum);
	}

	/**
	 * Posts edited base details for the current shop. On success the values echoed by the server,
	 * not the arguments, are copied into currShop before the callback runs. With no current shop,
	 * nothing is sent and the callback is never called.
	 */
	public static void updateShopInfo(String shopName, String phoneNumber,
			String legalName, int bankId, String accountNum, final Callback callback) {
		if (ModelFacade.facade.currShop != null) {
			RequestParams requestParams = new RequestParams();
			requestParams.addQueryStringParameter("shopId", ""
					+ ModelFacade.facade.currShop.getId());
			requestParams.addQueryStringParameter("shopName", shopName);
			requestParams.addQueryStringParameter("phoneNumber", phoneNumber);
			requestParams.addQueryStringParameter("legalName", legalName);
			requestParams.addQueryStringParameter("bankId", bankId + "");
			requestParams.addQueryStringParameter("accountNum", accountNum);
			ParameterConnect.getInstance().connectPost(callback.ctx, 1,
					UrlConfig.UPDATE_SHOP_BASE_INFO, requestParams, "更新店铺信息...",
					new HttpCallBack() {
						@Override
						public void onSuccessCallBack(int requestCode,
								BaseResponse response) {
							// The cast relies on ParameterConnect parsing this URL's reply into a
							// ShopBaseInfoResp.
							ShopBaseInfoResp resp = (ShopBaseInfoResp) response;
							ModelFacade.facade.currShop.setName(resp
									.getShopName());
							ModelFacade.facade.currShop.setPhoneNumber(resp
									.getPhoneNumber());
							ModelFacade.facade.currShop.setLegalName(resp
									.getLegalName());
							ModelFacade.facade.currShop.setBank(resp.getBank());
							ModelFacade.facade.currShop.setAccountNum(resp
									.getAccountNum());
							// Runs after currShop is updated, so a caller that reads currShop
							// inside onSuccess already sees the new values.
							callback.onSuccess(resp);
						}

						@Override
						public void onFailureCallBack(int requestCode,
								HttpException arg0, String arg1) {
							// The transport's message is passed on unchanged; nothing in currShop
							// is touched on failure.
							callback.onFail(arg1);
						}
					});
		}
	}

	/**
	 * Posts category and market for the current shop; on success the category and market returned
	 * by the server replace those on currShop. With no current shop, nothing is sent and the
	 * callback is never called.
	 */
	public static void updateShopInfo(int categoryId, long marketId, final Callback callback) {
		if (ModelFacade.facade.currShop != null) {
			RequestParams requestParams = new RequestParams();
			requestParams.addQueryStringParameter("shopId", ""
					+ ModelFacade.facade.currShop.getId());
			requestParams.addQueryStringParameter("categoryId",
					categoryId + "");
			requestParams
					.addQueryStringParameter("marketId", marketId + "");
			// The detail address comes from the draft newShop, set by updateShopDetailAddress, and
			// is sent only for a positive market id; for 0 or below the parameter is omitted.
			if(marketId > 0){
				requestParams.addQueryStringParameter("detailAddress", ModelFacade.facade.newShop.getDetailAddress());
			}
			ParameterConnect.getInstance().connectPost(callback.ctx, 1,
					UrlConfig.UPDATE_SHOP_TYPE_INFO, requestParams,
					"更新店铺信息...", new HttpCallBack() {
						@Override
						public void onSuccessCallBack(int requestCode,
								BaseResponse response) {
							ShopTypeInfoResp resp = (ShopTypeInfoResp) response;
							ModelFacade.facade.currShop.setCategory(resp
									.getCategory());
							ModelFacade.facade.currShop.setMarket(resp
									.getMarket());
							callback.onSuccess(resp);
						}

						@Override
						public void onFailureCallBack(int requestCode,
								HttpException arg0, String arg1) {
							callback.onFail(arg1);
						}
					});
		}
	}

	/**
	 * A single global cache entry, shared by all shops.
	 */
	public static final String BANK = "bank";
	/**
	 * On a cache hit the callback runs at once, inside this call; on a miss it runs from the HTTP
	 * callback after the list has been cached.
	 */
	public void getBankList(final Callback callback) {
		Object data = cacheManager.get(BANK);
		if (data != null) {
			callback.onSuccess(data);
		} else {
		ParameterConnect.getInstance().connectPost(callback.ctx, 1,
				UrlConfig.GET_BANK_LIST, new RequestParams(), "获取银行列表...",
				new HttpCallBack() {
					
					@Override
					public void onSuccessCallBack(int requestCode,
							BaseResponse response) {
						List<Bank> bankList = ((BankListResponse) response)
								.getBankList();
						// The bank list is kept for one day (24*60*60*1000 = 86,400,000 ms).
						cacheManager.put(BANK, bankList, 24*60*60*1000L);
						callback.onSuccess(bankList);
					}

					@Override
					public void onFailureCallBack(int requestCode,
							HttpException arg0, String arg1) {
						callback.onFail(arg1);
					}
				});
		}
	}

	/**
	 * Linear scan of categories. A miss returns a new Category with that id and an empty name
	 * instead of null, so callers such as saveShopInfo(int) always get an object.
	 */
	public Category findCategoryById(int id) {
		for (Category c : categories) {
			if (c.getId().equals(id)) {
				return c;
			}
		}
		return new Category(id, "");
	}

	/**
	 * Recreates the draft if setNewShop(null) cleared it, so callers never receive null.
	 */
	public Shop getNewShop() {
		if (newShop == null) {
			newShop = new Shop();
		}
		return newShop;
	}

	public void setNewShop(Shop newShop) {
		this.newShop = newShop;
	}

	public List<Market> getListMarkets() {
		return listMarkets;
	}

	public void setListMarkets(List<Market> listMarkets) {
		this.listMarkets = listMarkets;
	}
	
	public static final String DELIVERY_TYPE = "delivery_type_";
	/**
	 * Delivery types are cached for seven days (7*24*60*60*1000 ms). A failure reports a fixed
	 * network message instead of the transport's text.
	 */
	public void getDeliveryTypeList(final Callback callback) {

		Object data = cacheManager.get(DELIVERY_TYPE);
		if(data!=null){
			callback.onSuccess(data);
		}else{
			ParameterConnect.getInstance().connectPost(
					callback.ctx, 1, UrlConfig.DELIVERY_TYPE_LIST_URL,
					new RequestParams(), "获取配送类型...", new HttpCallBack() {

						@Override
						public void onSuccessCallBack(int requestCode,
								BaseResponse response) {
							List<DeliveryType> list = ((DeliveryTypeResponse) response)
									.getDeliveryTypeList();
							cacheManager.put(DELIVERY_TYPE, list, 7*24*60*60*1000L);
							callback.onSuccess(list);
						}

						@Override
						public void onFailureCallBack(int requestCode,
								HttpException arg0, String arg1) {
							callback.onFail("获取配送类型失败，请检查网络是否正常...");
						}
					});
			
		}
	}

	/**
	 * Prefix only; the shop id is appended, so shop 42 uses the key shop_delivery_42.
	 */
	public static final String SHOP_DELIVERY = "shop_delivery_";
	/**
	 * With no current shop the method returns at once and the callback is never called.
	 */
	public void getShopDeliveryList(final Callback callback) {

		if (currShop == null)
			return;

		Object data = cacheManager.get(SHOP_DELIVERY + currShop.getId());
		if (data != null) {
			callback.onSuccess(data);
		} else {
			if (currShop == null) {
				Log.w("ModelFacade",
						"currShop is null when fetch delivery condition data!",
						new Throwable());
				return;
			} 
			RequestParams requestParams = new RequestParams();
			requestParams.addQueryStringParameter("shopId", ""
					+ currShop.getId());
			ParameterConnect.getInstance().connectPost(callback.ctx, 1,
					UrlConfig.SHOP_DELIVERY_CONDITION_FETCH_URL, requestParams,
					"下载送货条件...", new HttpCallBack() {

						@Override
						public void onSuccessCallBack(int requestCode,
								BaseResponse response) {
							List<ShopDelivery> list = ((ShopDeliveryResponse) response)
									.getShopDeliveryList();
							// The key is built from currShop when the response arrives, not when
							// the request was sent.
							cacheManager.put(SHOP_DELIVERY + currShop.getId(), list, 24*60*60*1000L);
							callback.onSuccess(list);
						}

						@Override
						public void onFailureCallBack(int requestCode,
								HttpException arg0, String arg1) {
							callback.onFail("获取送货条件失败，请检查网络是否正常...");
						}
					});
		}
	}

	// 更新送货条件到当前shop
	public void updateCurrShopDeliveryCondition(
			List<ShopDelivery> shopDeliveryList, final Callback callback) {
		// Only a warning with a stack trace is logged here; the callback is never invoked.
		if (currShop == null) {
			Log.w("ModelFacade",
					"currShop is null when update delivery condition data!",
					new Throwable());
			return;
		} else {
			RequestParams params = new RequestParams();
			ShopDeliveryRequest request = new ShopDeliveryRequest();
			request.setShopDeliveryList(shopDeliveryList);
			// The whole list is wrapped in a ShopDeliveryRequest and sent as one JSON string
			// parameter.
			params.addQueryStringParameter("shopDeliveryRequest", new Gson()
					.toJson(request));
			params.addQueryStringParameter("shopId",""+currShop.getId());
			ParameterConnect.getInstance().connectPost(
					callback.ctx, 1,
					UrlConfig.SHOP_DELIVERY_CONDITION_UPDATE_URL, params,
					"更新送货条件...", new HttpCallBack() {

						@Override
						public void onSuccessCallBack(int requestCode,
								BaseResponse response) {
							List<ShopDelivery> list = ((ShopDeliveryResponse) response)
									.getShopDeliveryList();
							// The list returned by the server replaces the cache entry for a day,
							// so the next getShopDeliveryList is served locally. Success is
							// reported through callback.update, not onSuccess.
							cacheManager.put(SHOP_DELIVERY+currShop.getId(), list, 24*60*60*1000L);
							callback.update(list);
						}

						@Override
						public void onFailureCallBack(int requestCode,
								HttpException arg0, String arg1) {
							callback.onFail("更新送货条件失败：" + arg1);
						}
					});
		}
	}

	/**
	 * Returns a constant, whatever the shop or the device location.
	 */
	public double getLatitude() {
		return 31.3037;
	}

	/**
	 * Returns a constant, like getLatitude.
	 */
	public double getLongitude() {
		return 121.321;
	}

	/**
	 * Applies a pushed status change to the matching shop of the signed-in user. The shop's
	 * existing ShopStatus object is changed in place, with the name looked up from ModelConstant
	 * by the new id. An unknown shop is ignored. A non-numeric status id, or a shop with no
	 * ShopStatus, is caught, logged and ignored.
	 */
	public void updateShopStatus(ShopStatusNotice shopStatusNotice) {
		// find the shop by id first
		Shop shop = findShopById(shopStatusNotice.shopId);
		if (shop != null) {
			try {
				// update id and name of the shop's ShopStatus instance
				int statusId = Integer.parseInt(shopStatusNotice.newStatusId );
				ShopStatus shopStatus = shop.getShopStatus();
				shopStatus.setId(statusId);
				shopStatus.setName(ModelConstant.getShopStatusNameById(statusId));
			} catch (Exception e) {
				FileLog.w("jpush notification", "failed update shop status", e);
			}
		}
	}

	/**
	 * Parses shopId as a Long for each comparison. A parse failure, or a null user or shop list,
	 * is caught and logged, and counts as not found.
	 */
	private Shop findShopById(String shopId) {
		try {
			for (Shop s : me.getShops()) {
				if (s.getId().equals(Long.valueOf(shopId)) ) return s;
			}
		} catch (Exception e) {
			FileLog.w("jpush notification", "failed find shop by id: "+ shopId, e);
		}
		return null;
	}

	/**
	 * A hit in category2subCategoryMap is returned without a request. Otherwise subcategories are
	 * fetched and kept in memory with no expiry. The same response carries the products of the
	 * first subcategory, and these are cached as well so that getProducts needs no request for it.
	 */
	public void getSubcategories(final Integer categoryId, final Callback callback) {
		if (category2subCategoryMap != null
				&& category2subCategoryMap.get(categoryId) != null) {
			callback.onSuccess(category2subCategoryMap.get(categoryId));
		} else {
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("categoryId", "" + categoryId);
			ParameterConnect.getInstance().connectPost(
					callback.ctx, 0, UrlConfig.PRODUCT_SUBCATEGORY_LIST_URL,
					params, null, new HttpCallBack() {
						@Override
						public void onSuccessCallBack(int requestCode,
								BaseResponse response) {
							// do not keep only subCategory
							// list, try to save products
							// of first category at the
							// same time
							CategoryItemsResponse categoryItemsResponse = (CategoryItemsResponse) response;
							List<SubCategory> subCategorys = categoryItemsResponse
									.getSubCategories();
							category2subCategoryMap.put(categoryId, subCategorys);
							// The callback runs before the products are stored. A getProducts call
							// made inside onSuccess for the first subcategory still finds no entry
							// and sends its own request.
							callback.onSuccess(subCategorys);
							List<Product> productsInFirstCategory = categoryItemsResponse
									.getProductsInFirstCategory();
							// The subcategory key is read from the first product; an empty list
							// stores nothing.
							if (productsInFirstCategory.size() > 0) {
								subcategory2ProductMap.put(productsInFirstCategory
										.get(0).getSubcategory().getId(),
										productsInFirstCategory);
							}
						}
					});
		}
	}

	/**
	 * Served from subcategory2ProductMap when present. Otherwise the fetched list is stored under
	 * the requested subcategory id with no expiry and then returned.
	 */
	public void getProducts(final Integer subCategoryId, final Callback callback) {
		if (subcategory2ProductMap != null
				&& subcategory2ProductMap.get(subCategoryId) != null) {
			callback.onSuccess(subcategory2ProductMap.get(subCategoryId));
		} else {
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("subcategoryId", ""
					+ subCategoryId);
			ParameterConnect.getInstance().connectPost(callback.ctx, 0,
					UrlConfig.PRODUCT_PRODUCT_LIST_URL, params, "下载商品列表...",
					new HttpCallBack() {
						@Override
						public void onSuccessCallBack(int requestCode,
								BaseResponse response) {
							ProductItemsResponse productsRes = (ProductItemsResponse) response;
							subcategory2ProductMap.put(subCategoryId,
									productsRes.getProducts());
							callback.onSuccess(productsRes.getProducts());
						}
					});
		}
	}

	/**
	 * With no current shop the user gets a toast and an error is logged, and the callback is never
	 * called. Otherwise the current shop's cached list is returned, or fetched and cached.
	 */
	public void getShopProducts(final Callback callback) {
		if (currShop == null) {
			ToastUtil.showLong(callback.ctx, "没有店铺，可能是程序出错了，请重新登录再试...");
			FileLog.e("getShopProducts", "currShop == null", new Throwable());
		} else {
			// The id is captured now, so the response is stored under the shop that was current
			// when the request was sent.
			Long shopId = currShop.getId();
			if (shopProductsMap.get(shopId) != null) {
				callback.onSuccess(shopProductsMap.get(shopId));
			} else {
				RequestParams params = new RequestParams();
				params.addQueryStringParameter("shopId", "" + shopId);
				ParameterConnect.getInstance().connectPost(callback.ctx, 0,
						UrlConfig.SHOP_LISTMYPRODUCTS, params, "",
						new HttpCallBack() {

							@Override
							public void onSuccessCallBack(int requestCode,
									BaseResponse response) {
								ShopItemsResponse shopItemsResponse = (ShopItemsResponse) response;
								List<ShopProduct> items = shopItemsResponse
										.getItems();
								// A null list is stored too. Since get then returns null, the next
								// call treats it as a miss and fetches again; the callback below
								// is skipped.
								shopProductsMap.put(shopId, items);
								if (items != null)
									callback.onSuccess(items);
							}
						});
			}
		}

	}

	/**
	 * Looks up the cached list through shopProduct.getShop().getId(), so the shop must be set.
	 * Only the first entry with the same id is replaced; with no cached list, or no match, the
	 * cache stays as it was.
	 */
	public void updateNewShopProduct(ShopProduct shopProduct) {
		Shop shop = shopProduct.getShop();
		List<ShopProduct> list = shopProductsMap.get(shop.getId());
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				ShopProduct s = list.get(i);
				if (s.getId().equals(shopProduct.getId())) {
					list.set(i, shopProduct);
					break;
				}
			}
		}
	}

	/**
	 * Appends to the shop's cached list without checking for an existing entry with the same id.
	 * If the shop has no cached list, nothing happens: getShopProducts fetches the whole list.
	 */
	public void addNewShopProduct(ShopProduct newShopProduct) {
		Shop shop = newShopProduct.getShop();
		List<ShopProduct> list = shopProductsMap.get(shop.getId());
		if (list != null) {
			list.add(newShopProduct);
		}
	}

	/**
	 * Removes only the first entry with a matching id; the break stops the loop before it runs
	 * over indices shifted by the removal.
	 */
	public void deleteShopProduct(ShopProduct shopProduct) {
		Shop shop = shopProduct.getShop();
		List<ShopProduct> list = shopProductsMap.get(shop.getId());
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				ShopProduct s = list.get(i);
				if (s.getId().equals(shopProduct.getId())) {
					list.remove(i);
					break;
				}
			}
		}
	}

	/**
	 * Sets the market on the draft only; the server is reached later through
	 * updateShopInfo(categoryId, marketId, callback).
	 */
	public static void saveShopInfo(Market m) {
		ModelFacade.facade.newShop.setMarket(m);
	}

	/**
	 * Stores the coordinates on the draft; nothing is sent.
	 */
	public static void saveShopInfo(float latitude, float longitude) {
		ModelFacade.facade.newShop.setLatitude(latitude);
		ModelFacade.facade.newShop.setLongitude(longitude);
	}

	/**
	 * The category is resolved through findCategoryById, so an id not in categories gives a
	 * placeholder with an empty name.
	 */
	public static void saveShopInfo(int categoryId) {
		ModelFacade.facade.newShop.setCategory(ModelFacade.facade
				.findCategoryById(categoryId));
	}

	/**
	 * Stores the user and makes the user's first shop current. With no shops, currShop keeps
	 * whatever it held before. The shop is set on the static facade, which is this object unless
	 * setFacade installed another.
	 */
	@Override
	public void setMe(User me) {
		this.me = me;
		List<Shop> shops = me.getShopsList();
		if(shops.size() > 0){
			ModelFacade.facade.setCurrShop(shops.get(0));
		}
	}

	/**
	 * 发布公告
	 * 
	 * @param subject
	 * @param content
	 * @param forAllShop
	 * @param shopId
	 * @param callback
	 */
	public void publishBulletin(String subject, String content,
			boolean forAllShop, Long shopId, final Callback callback) {
		RequestParams requestParams = new RequestParams();
		requestParams.addQueryStringParameter("subject", subject);
		requestParams.addQueryStringParameter("content", content);
		requestParams.addQueryStringParameter("forAllShop", forAllShop + "");
		// shopId is sent only for a bulletin aimed at one shop.
		if (!forAllShop)
			requestParams.addQueryStringParameter("shopId", "" + shopId);
		ParameterConnect.getInstance().connectPost(callback.ctx, 1,
				UrlConfig.NEW_BULLETIN, requestParams, "发布中...",
				new HttpCallBack() {
					@Override
					public void onSuccessCallBack(int requestCode,
							BaseResponse response) {
						// A reply that is not ok is dropped silently; onSuccess fires only when
						// isOk() is true.
						if (response.isOk()) {
							callback.onSuccess(response);
						}
					}
				});
	}

	public static final String SHOP_NEARBY_COMMUNITIES = "Shop_nearby_communities_";
	/**
	 * The cache is keyed by the given id and holds the whole response, already sorted, for one
	 * day. The distances are measured from the current shop, which is not necessarily the shop
	 * with that id.
	 */
	public void getShopNearCommunities(final Long id, final Callback callback) {
		RequestParams params = new RequestParams();
		CommunityListResponse nearCommunities = (CommunityListResponse) cacheManager
				.get(SHOP_NEARBY_COMMUNITIES+id);
		if (nearCommunities != null) {// 如果缓存中有数据，直接返回
			callback.onSuccess(nearCommunities);
		} else {// 否则从远程获取
			params.addQueryStringParameter("shopId",id+"");
			ParameterConnect.getInstance().connectPost(callback.ctx, 0,
					UrlConfig.COMMUNITIES_LIST_URL, params, "正在获取小区列表...",
					new HttpCallBack() {

						@Override
						public void onSuccessCallBack(int requestCode,
								BaseResponse response) {
							CommunityListResponse communityListResponse = (CommunityListResponse) response;
							// Sorting happens before caching, so cache hits also come back ordered
							// nearest first.
							sortByDistance(communityListResponse);
							cacheManager.put(SHOP_NEARBY_COMMUNITIES+String.valueOf(id),
									communityListResponse, 24 * 60 * 60 * 1000L);
							callback.onSuccess(communityListResponse);
						}// end onSuccess
					});
		}
	}

	/**
	 * Fills each community's distance with MapUtils.getDistance, passing longitude before latitude
	 * for both points, then sorts in ascending order. The shop and every community need non-null
	 * coordinates. A null community list is left as it is.
	 */
	private void sortByDistance(CommunityListResponse communityListResponse) {
		List<Community> list = communityListResponse.getCommunities();
		// The current shop is read through the static facade, not this.
		Shop currShop = ModelFacade.getFacade().getCurrShop();
		if (list != null) {
			for (Community c : list) {
				c.setDistance(MapUtils.getDistance(currShop.getLongitude()
						.floatValue(), currShop.getLatitude().floatValue(), c
						.getLongitude().floatValue(), c.getLatitude()
						.floatValue()));
			}
			Collections.sort(list, new Comparator<Community>() {
				@Override
				public int compare(Community lhs, Community rhs) {
					// Equal distances compare equal. Collections.sort is stable, so such entries
					// keep their server order.
					return Double.compare(lhs.getDistance(), rhs.getDistance());
				}
			});
		}
	}
	
	public static final String VENDER_RANK = "trade_volume_ranking";
	/**
	 * The ranking is cached for one minute (60*1000 ms); a hit makes no request.
	 */
	public void getVenderRank(final Callback callback) {
		VenderRank ranking = (VenderRank)cacheManager.get(VENDER_RANK);
		if(ranking!=null){
			callback.onSuccess(ranking);
		}else{
		
			// 本地没有数据,则到后台获取
			ParameterConnect.getInstance().connectPost(callback.ctx, 1,
					UrlConfig.VENDER_RANKING,
					new RequestParams(), "获取当日交易数据", new HttpCallBack() {

						@Override
						public void onSuccessCallBack(int requestCode,
								BaseResponse response) {
							VenderRankResponse res = (VenderRankResponse) response;
							VenderRank venderRank = res.getVenderRank();
							cacheManager.put(VENDER_RANK, venderRank, 60*1000L);
							callback.onSuccess(venderRank);
						}
					});
		
		}
		
	}
	
	public final static String INCOME_LIST = "income_list_";
	/**
	 * Only lineNumber 0 may be served from cache; any other value always sends a request. For
	 * example, with incomeType 2, page 0 is cached under income_list_2, and a later call with
	 * lineNumber 20 adds its rows to that list.
	 */
	public void getIncomeList(final int incomeType, final int lineNumber, final Callback callback) {
		Object data = null;
		if (lineNumber==0) {
			data = cacheManager.get(INCOME_LIST+incomeType);
		}
		if (data != null) {
			callback.onSuccess(data);
		} else {
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("incomeType", ""+incomeType);
			params.addQueryStringParameter("lineNumber", ""+lineNumber);
			ParameterConnect.getInstance().connectPost(callback.ctx, 0,
					UrlConfig.VENDER_INCOME_LIST, params, null,
					new HttpCallBack() {

						@Override
						public void onSuccessCallBack(int requestCode,
								BaseResponse response) {
							IncomeListResponse incomeListResponse = (IncomeListResponse)response;
							List<Income> incomeList = incomeListResponse.getIncomeList();
							List<Income> list = (List<Income>)cacheManager.get(INCOME_LIST+incomeType);
							// A later page is appended to the cached list of that income type and
							// the combined list is returned. The first page replaces the entry for
							// one hour (3600*1000); a later page with nothing cached is not cached.
							if(lineNumber != 0 && list!= null){
								// The cached list object is changed in place, so the entry grows
								// without a new put.
								list.addAll(incomeList);
								callback.onSuccess(list);
							} else { 
								if (lineNumber == 0)
									cacheManager.put(INCOME_LIST+incomeType, incomeList, 3600*1000L);
								callback.onSuccess(incomeList);
							}
						}
					});
		}
	}

	public final static String INCOME_AVG = "income_avg_";
	/**
	 * The average is cached per income type for one day (24*3600*1000 ms), for example under
	 * income_avg_3 for type 3.
	 */
	public void getAverageIncome(final long incomeType, final Callback callback) {
		Object data = cacheManager.get(INCOME_AVG+incomeType);
		if (data != null) {
			callback.onSuccess(data);
		} else {
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("incomeType", ""+incomeType);
			ParameterConnect.getInstance().connectPost(callback.ctx, 0,
					UrlConfig.VENDER_INCOME_AVG, params, null,
					new HttpCallBack() {

						@Override
						public void onSuccessCallBack(int requestCode,
								BaseResponse response) {
							IncomeAvgResponse incomeAvgResponse = (IncomeAvgResponse)response;
							Long avgAmount = incomeAvgResponse.getAvgAmount();
							cacheManager.put(INCOME_AVG+incomeType, avgAmount, 24*3600*1000L);
							callback.onSuccess(avgAmount);
						}
					});
		}
	}

	/**
	 * 提醒买家
	 * 
	 * @param orderId
	 * @param callback
	 */
	public void remindBuyer(Long orderId, final Callback callback) {
		// The order id goes under the key name held in Constant.ORDER_ID.
		RequestParams requestParams = new RequestParams();
		requestParams.addQueryStringParameter(Constant.ORDER_ID, orderId + "");
		ParameterConnect.getInstance().connectPost(callback.ctx, 1,
				UrlConfig.REMIND_BUYER, requestParams, "正在提醒买家",
				new HttpCallBack() {
					@Override
					public void onSuccessCallBack(int requestCode,
							BaseResponse response) {
						// On an ok reply the callback runs first and the success toast follows; a
						// reply that is not ok produces neither.
						if (response.isOk()) {
							callback.onSuccess(response);
							ToastUtil.showLong(callback.ctx,
									"提醒买家成功");
						}
					}

					@Override
					public void onFailureCallBack(int requestCode,
							HttpException arg0, String arg1) {
						// The transport's message goes to the caller, while the user sees a fixed
						// network-settings toast.
						callback.onFail(arg1);
						ToastUtil.showLong(callback.ctx,
								"提醒失败，请检查网络设置");
					}
				});
	}

	/**
	 * Changes the draft only; the address is sent by updateShopInfo(categoryId, marketId,
	 * callback) when marketId is positive.
	 */
	public void updateShopDetailAddress(String detailAddress) {
		newShop.setDetailAddress(detailAddress);
	}
	/**
	 * 商品状态切换
	 * @param product
	 * @param callback
	 */
	public void toggleProductStatus(final ShopProduct product, final Callback callback) {
		RequestParams requestParams = new RequestParams();
		requestParams.addQueryStringParameter(Constant.K_SHOP_PRODUCT_ID,product.getId()+"");
		ParameterConnect.getInstance().connectPost(callback.ctx, 1,
				UrlConfig.TOGGLE_SHOP_PRODUCT_STATUS, requestParams, "更新服务器...",
				new HttpCallBack() {
					@Override
					public void onSuccessCallBack(int requestCode,
							BaseResponse response) {
						if (response.isOk()) {
							UpdateShopProductResponse res = (UpdateShopProductResponse) response;
							// Only the status is copied; the other fields of the passed product
							// keep their local values.
							product.setStatus(res.getShopProduct().getStatus());
							callback.onSuccess(res.getShopProduct());
							ToastUtil.showLong(callback.ctx, "更新服务器成功");
						}
					}

					@Override
					public void onFailureCallBack(int requestCode,
							HttpException arg0, String arg1) {
						callback.onFail(arg1);
						ToastUtil.showLong(callback.ctx,
								"更新失败，请检查网络设置");
					}
				});
	}
	
	/**
	 * 发布新商品
	 * @param productId
	 * @param pricePerUnit
	 * @param weightPerTradeUnit
	 * @param stockUpTime
	 * @param tags
	 * @param callback
	 * @return
	 */
	public boolean newShopProduct(final Integer productId, final Long pricePerUnit, final String weightPerTradeUnit, final String stockUpTime, List<KeyValue<Long, String>> tags, final Callback callback){
		// Returns false without a request when any required argument or currShop is null. true
		// means a request was sent, not that it succeeded. tags is read without a null check, so
		// it must be non-null.
		if(productId==null || pricePerUnit==null || weightPerTradeUnit==null || stockUpTime==null || callback==null || currShop == null)
			return false;
		RequestParams requestParams = new RequestParams();
		requestParams.addQueryStringParameter("shopId", currShop.getId()+"");
		requestParams.addQueryStringParameter("productId", productId+"");
		requestParams.addQueryStringParameter("pricePerUnit", pricePerUnit+"");
		requestParams.addQueryStringParameter("weightPerTradeUnit", weightPerTradeUnit+"");
		requestParams.addQueryStringParameter("stockUpTime", stockUpTime+"");
		// Tag keys are joined with a trailing comma, so keys 3 and 7 give "3,7,". An empty list
		// leaves out the parameter.
		if(tags.size() != 0){
			String tagIdList = "";
			for(KeyValue<Long, String> tag : tags){
				tagIdList += tag.getKey()+",";
			}
			requestParams.addQueryStringParameter("tagIdList",tagIdList );
		}
		
		ParameterConnect.getInstance().connectPost(callback.ctx, 0,
				UrlConfig.SHOP_PRODUCT_NEW_URL, requestParams, "",
				new HttpCallBack() {

					@Override
					public void onSuccessCallBack(int requestCode,
							BaseResponse response) {
						SaveShopProductResponse saveShopProductResponse = (SaveShopProductResponse) response;
						// Result code 0 means saved. The new item is appended to its shop's cached
						// list before the callback runs; any other code passes the server message
						// to onFail.
						if (saveShopProductResponse.getResultCode() == 0) {
							addNewShopProduct(saveShopProductResponse.getNewShopProduct());
							callback.onSuccess(response);
						} else {
							callback.onFail(response.getMsg());
						}
					}

					@Override
					public void onFailureCallBack(int requestCode,
							HttpException arg0, String arg1) {
						callback.onFail(arg1);
					}
				});
		return true;
	}


	/**
	 * 保存修改后的商品信息
	 * 
	 * @param shopProductId
	 * @param pricePerUnit
	 * @param weightPerTradeUnit
	 * @param stockUpTime
	 * @param tags
	 * @param callback
	 */
	public boolean updateShopProduct(final Long shopProductId, final Long pricePerUnit, final String weightPerTradeUnit, final String stockUpTime, List<KeyValue<Long, String>> tags, final Callback callback) {
		// Unlike newShopProduct this needs no current shop, because the item is named by
		// shopProductId. It returns false without a request when a required argument is null.
		if(shopProductId==null || pricePerUnit==null || weightPerTradeUnit==null || stockUpTime==null || callback==null)
			return false;
		RequestParams requestParams = new RequestParams();
		requestParams.addQueryStringParameter(Constant.K_SHOP_PRODUCT_ID, shopProductId+"");
		requestParams.addQueryStringParameter("pricePerUnit", pricePerUnit+"");
		requestParams.addQueryStringParameter("weightPerTradeUnit", weightPerTradeUnit+"");
		requestParams.addQueryStringParameter("stockUpTime", stockUpTime+"");
		if(tags.size() != 0){
			String tagIdList = "";
			for(KeyValue<Long, String> tag : tags){
				tagIdList += tag.getKey()+",";
			}
			requestParams.addQueryStringParameter("tagIdList",tagIdList );
		}
		
		ParameterConnect.getInstance().connectPost(callback.ctx, 0,
				UrlConfig.SHOP_PRODUCT_UPDATE_URL, requestParams, "",
				new HttpCallBack() {

					@Override
					public void onSuccessCallBack(int requestCode,
							BaseResponse response) {
						UpdateShopProductResponse updateShopItemResponse = (UpdateShopProductResponse) response;
						if (updateShopItemResponse.getResultCode() == 0) {
							// Swaps the server's copy into the cached list, so getShopProducts
							// returns the edited item without a refetch.
							updateNewShopProduct(updateShopItemResponse.getShopProduct());
							callback.onSuccess(updateShopItemResponse);
						} else {
							callback.onFail(response.getMsg());
						} 
					}

					@Override
					public void onFailureCallBack(int requestCode,
							HttpException arg0, String arg1) {
						callback.onFail(arg1);
					}
				});
		return true;
	}
	/**
	 * Always sends a request, for the seller-home scroll ad type, and passes the ad list straight
	 * to the callback without caching it.
	 */
	public void getAdvertisement(final Callback callback){
		RequestParams requestParams = new RequestParams();
		requestParams.addQueryStringParameter(Constant.K_AD_TYPE, ModelConstant.AD_TYPE_SELLER_HOME_SCROLL + "");
		
		ParameterConnect.getInstance().connectPost(callback.ctx, 1,
				UrlConfig.GET_ADVERTISEMENT, requestParams, "",
				new HttpCallBack() {

					@Override
					public void onSuccessCallBack(int requestCode,
							BaseResponse response) {
						AdvertisementResponse res = (AdvertisementResponse) response;
						callback.onSuccess(res.getAds());
					}
		});
	}
	public final static String TRADE_VOLUM = "trade_volume";
	/**
	 * The day's volume is cached for one minute (60 * 1000 ms), so repeated calls within that
	 * minute make no request.
	 */
	public void getTradeVolum(final Callback callback){
		TradeVolum volum = (TradeVolum)cacheManager.get(TRADE_VOLUM);
		if(volum != null){
			callback.onSuccess(volum);
		}else{
		
		
			ParameterConnect.getInstance().connectPost(callback.ctx, 0,
					UrlConfig.TRADE_VOLUM, new RequestParams(), "获取当天成交量",
					new HttpCallBack() {
	
						@Override
						public void onSuccessCallBack(int requestCode,
								BaseResponse response) {
							TradeVolumResponse res = (TradeVolumResponse) response;
							TradeVolum trade = res.getTradeVolum();
							cacheManager.put(TRADE_VOLUM, trade, 60 * 1000L);
							callback.onSuccess(res.getTradeVolum());
						}
					});
		}
	}
	public final static String SHOP_EVALUATION = "Shop_evaluation";
	public void getShopEvaluation(final Long shopId, final Callback callback) {
		// The id is appended with no separator, so shop 5 uses Shop_evaluation5.
		final String key = SHOP_EVALUATION + shopId;
		ShopEvaluation shopEvaluation = (ShopEvaluation)cacheManager.get(key);
		if (shopEvaluation != null) {
			callback.onSuccess(shopEvaluation);
		} else {
		RequestParams parms = new RequestParams();
		parms.addQueryStringParameter("shopId", shopId+"");
		ParameterConnect.getInstance().connectPost(callback.ctx, 0, UrlConfig.SHOP_EVALUATION,
				parms, "正在获取评价信息", new HttpCallBack() {

					@Override
					public void onSuccessCallBack(int requestCode,
							BaseResponse response) {
						ShopEvaluationResponse res = (ShopEvaluationResponse)response;
						ShopEvaluation shopEvaluation = res.getShopEvaluation();
						// Cached per shop; expiry is ten seconds (10*1000).
						cacheManager.put(key, shopEvaluation, 10*1000L);
						callback.onSuccess( res.getShopEvaluation());
					}
				});
		}
	}
	
	/**
	 * Sends one flag for each hour from 05 to 20 for the current shop. With no current shop, no
	 * request is sent and no callback is made.
	 */
	public void updateDeliveryDayHour(final Callback callback, 
			final boolean h05, final boolean h06, final boolean h07, final boolean h08,
			final boolean h09, final boolean h10, final boolean h11, final boolean h12,
			final boolean h13, final boolean h14, final boolean h15, final boolean h16,
			final boolean h17, final boolean h18, final boolean h19, final boolean h20){
		if (currShop != null) {
			RequestParams parms = new RequestParams();
			parms.addQueryStringParameter("shopId", ""+currShop.getId());
			parms.addQueryStringParameter("h05", ""+h05);
			parms.addQueryStringParameter("h06", ""+h06);
			parms.addQueryStringParameter("h07", ""+h07);
			parms.addQueryStringParameter("h08", ""+h08);
			parms.addQueryStringParameter("h09", ""+h09);
			parms.addQueryStringParameter("h10", ""+h10);
			parms.addQueryStringParameter("h11", ""+h11);
			parms.addQueryStringParameter("h12", ""+h12);
			parms.addQueryStringParameter("h13", ""+h13);
			parms.addQueryStringParameter("h14", ""+h14);
			parms.addQueryStringParameter("h15", ""+h15);
			parms.addQueryStringParameter("h16", ""+h16);
			parms.addQueryStringParameter("h17", ""+h17);
			parms.addQueryStringParameter("h18", ""+h18);
			parms.addQueryStringParameter("h19", ""+h19);
			parms.addQueryStringParameter("h20", ""+h20);
			
			ParameterConnect.getInstance().connectPost(callback.ctx, 0, UrlConfig.UPDATE_DELIVERY_DAY_HOURS,
					parms, "正在获取评价信息", new HttpCallBack() {
	
						@Override
						public void onSuccessCallBack(int requestCode,
								BaseResponse response) {
							// The arguments, not values from the response, are copied into
							// currShop, and only after the server has accepted them.
							currShop.setDeliveryDayHour05(h05);
							currShop.setDeliveryDayHour06(h06);
							currShop.setDeliveryDayHour07(h07);
							currShop.setDeliveryDayHour08(h08);
							currShop.setDeliveryDayHour09(h09);
							currShop.setDeliveryDayHour10(h10);
							currShop.setDeliveryDayHour11(h11);
							currShop.setDeliveryDayHour12(h12);
							currShop.setDeliveryDayHour13(h13);
							currShop.setDeliveryDayHour14(h14);
							currShop.setDeliveryDayHour15(h15);
							currShop.setDeliveryDayHour16(h16);
							currShop.setDeliveryDayHour17(h17);
							currShop.setDeliveryDayHour18(h18);
							currShop.setDeliveryDayHour19(h19);
							currShop.setDeliveryDayHour20(h20);
							callback.onSuccess(response);
						}

						@Override
						public void onFailureCallBack(int requestCode,
								HttpException arg0, String arg1) {
							callback.onFail(arg1);
						}
					});
		} 
	}
	
	/**
	 * Uses the inherited getAllDeliveryBuddy. A null or empty set gives false; otherwise it
	 * returns true at the first order that passes Order.canDeliveryTogether(o, myOrder).
	 */
	public boolean hasDeliveryBuddy(Order myOrder) {
		Set<Order> deliveryBuddy = getAllDeliveryBuddy();
		if(deliveryBuddy==null || deliveryBuddy.size() <1 ) return false;
		for(Order o: deliveryBuddy) {
			if(Order.canDeliveryTogether(o, myOrder)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Uses the same test as hasDeliveryBuddy but collects every match in the set's iteration
	 * order. The contains check skips orders equal to one already added. A null or empty set gives
	 * an empty list, never null.
	 */
	public List<Order> getDeliveryBuddy(Order myOrder) {
		Set<Order> deliveryBuddy = getAllDeliveryBuddy();
		List<Order> results = new ArrayList<Order>();
		if(deliveryBuddy==null || deliveryBuddy.size() <1 ) return results;
		for(Order o: deliveryBuddy) {
			if(Order.canDeliveryTogether(o, myOrder) && !results.contains(o)) {
				results.add(o);
			}
		}

		return results;
	}

	

	public static final String SHOP_BULLETIN = "shop_bulletin_";
	/**
	 * A hit returns the cached bulletin without a request. A fetched bulletin is cached for one
	 * minute (60*1000), per shop or once for all shops.
	 * @param forAllShop Flag if the bulletin is for all shop
	 * @param shopId null if forAllShop is true, or need to pass the shop id
	 * @param callback Call back object
	 */
	public void getBulletin(boolean forAllShop, Long shopId, final Callback callback) {
		// Gives shop_bulletin_all for every shop, or the shop id appended, such as
		// shop_bulletin_9; with forAllShop false and a null id the key ends in null.
		final String key = SHOP_BULLETIN + (forAllShop ? "all" : shopId);
		ShopBulletin bulletin = (ShopBulletin)cacheManager.get(key);
		if(bulletin != null){
			callback.onSuccess(bulletin);
		} else {
		RequestParams requestParams = new RequestParams();
		requestParams.addQueryStringParameter("forAllShop", forAllShop + "");
		// As in publishBulletin, shopId is sent only when the bulletin is for one shop.
		if (!forAllShop)
			requestParams.addQueryStringParameter("shopId", "" + shopId);
		ParameterConnect.getInstance().connectPost(callback.ctx, 1,
				UrlConfig.GET_BULLETIN, requestParams, "发布中...",
				new HttpCallBack() {
					@Override
					public void onSuccessCallBack(int requestCode,
							BaseResponse response) {
						BulletinResponse res = (BulletinResponse)response;
						ShopBulletin bulletin = res.getBulletin();
						cacheManager.put(key, bulletin, 60*1000L);
						callback.onSuccess(res.getBulletin());
					}
				});
		}
	}
}
