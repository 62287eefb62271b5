/*
 * Holds the logged-in user and a client-side copy of that user's orders, split into lists by order
 * status. The lists are rebuilt from a cached or freshly downloaded order list through
 * refreshMyOrder and addOrder. Afterwards, updateOrderAndChangeStatus moves single orders between
 * them when a status changes locally, through the server, or through a push notice. myOrderList
 * holds every order; each status list holds the same Order instances for one status. Only the user
 * and the cache manager survive serialization.
 */
package com.quaterio.client.model;

import android.util.Log;

import cn.telderex.android.appfuse.common.Callback;
import cn.telderex.android.appfuse.common.FileLog;
import cn.telderex.android.appfuse.common.Session;
import cn.renmelix.util.ModelCopy;

import com.quaterio.Constant;
import com.quaterio.model.Order;
import com.quaterio.model.OrderStatus;
import com.quaterio.model.Proposal;
import com.quaterio.model.User;
import com.quaterio.model.enums.ModelConstant;
import com.quaterio.push.OrderStatusNotice;
import com.quaterio.response.BaseResponse;
import com.quaterio.response.ListOrderResponse;
import com.quaterio.response.WeatherResponse;
import com.quaterio.response.model.WeatherInfo;
import com.quaterio.shop.http.HttpCallBack;
import com.quaterio.shop.http.ParameterConnect;
import com.quaterio.shop.http.UrlConfig;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public abstract class CommomModelFacade implements Serializable {
	/**
	 * Cache key for the delivery-buddy data taken from the order-list response and read back by
	 * getAllDeliveryBuddy.
	 */
	protected static final String DEVILERY_BUDDY = "devilery_buddy";
	private static final long serialVersionUID = 1L;
	protected User me; // 当前登陆的用户
	/**
	 * These lists and isLogin are transient: after deserialization readObject makes the lists
	 * empty again and isLogin is false.
	 */
	protected transient List<Proposal> myProposalList = new ArrayList<Proposal>();
	protected transient List<Order> myOrderList = new ArrayList<Order>();
	protected transient List<Order> payingOrderList = new ArrayList<Order>();
	protected transient List<Order> deliveryingOrderList = new ArrayList<Order>();
	protected transient List<Order> confirmingOrderList = new ArrayList<Order>();
	protected transient List<Order> evaluatingOrderList = new ArrayList<Order>();
	protected CacheManager cacheManager = new CacheManager();
	private transient boolean isLogin=false;

	/**
	 * Field initializers do not run on deserialization, so without this the lists would be null
	 * and addOrder or refreshMyOrder would throw a NullPointerException.
	 */
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		myProposalList = new ArrayList<Proposal>();
		myOrderList = new ArrayList<Order>();
		payingOrderList = new ArrayList<Order>();
		deliveryingOrderList = new ArrayList<Order>();
		confirmingOrderList = new ArrayList<Order>();
		evaluatingOrderList = new ArrayList<Order>();
	}

	public List<Proposal> getProposalList() {
		return myProposalList;
	}
	
	public List<Order> getMyOrderList() {
		if(myOrderList==null){
			myOrderList=new ArrayList<Order>();
		}
		return myOrderList;
	}
	
	public List<Order> getPayingOrderList() {
		return payingOrderList;
	}
	
	public List<Order> getDeliveryingOrderList() {
		return deliveryingOrderList;
	}
	
	public List<Order> getConfirmingOrderList() {
		return confirmingOrderList;
	}
	
	public List<Order> getEvaluatingOrderList() {
		return evaluatingOrderList;
	}
	
	public void addOrder(Order order){
		List<Order> target=null;
		// order.getStatus() must not be null. An order with one of the four tracked statuses goes
		// into that list and also into myOrderList; any other status goes only into myOrderList.
		switch (order.getStatus().getId()) {
		case ModelConstant.ORDER_STATUS_PAYING:
			target=payingOrderList;
			break;
		case ModelConstant.ORDER_STATUS_DELIVERING:
			target=deliveryingOrderList;
			break;
		case ModelConstant.ORDER_STATUS_CONFIRMING:
			target=confirmingOrderList;
			break;
		case ModelConstant.ORDER_STATUS_EVALUATING:
			target=evaluatingOrderList;
			break;
		default:
			target=myOrderList;
			break;
		}
		if(target!=null){
			boolean added=true;
			// Duplicates are detected by id, and only within the target list. For example, adding
			// a paying order with id 5 twice logs the second attempt and adds nothing.
			for (Order existing : target) {
				if(existing.getId().equals(order.getId())){
					added=false;
					Log.d(getClass().getName(), "订单已存在！", new Throwable());
					break;
				}
			}
			if(added){
				target.add(order);
				//如果在具体的类型中，则要在myOrderList中再加一次，即加到全部订单列表中
				if(target!=myOrderList){
					myOrderList.add(order);
				}
			}
		}else{
			Log.w(getClass().getName(), "目标列表为空！", new Throwable());
		}
	}
	
	/**
	 * Changes only the local lists; nothing is sent to the server.
	 */
	public void changeOrderStatus(Long orderId,int fromStatusId,int toStatusId){
		updateOrderAndChangeStatus(orderId, fromStatusId, toStatusId, null);
	}
	
	public void updateOrderAndChangeStatus(Long orderId,int fromStatusId,int toStatusId,Order newOrder){
		List<Order> from=null;
		// Only the four tracked statuses can be a source. Any other fromStatusId is logged as a
		// wrong status, and nothing changes.
		switch (fromStatusId) {
		case ModelConstant.ORDER_STATUS_PAYING:
			from=payingOrderList;
			break;
		case ModelConstant.ORDER_STATUS_DELIVERING:
			from=deliveryingOrderList;
			break;
		case ModelConstant.ORDER_STATUS_CONFIRMING:
			from=confirmingOrderList;
			break;
		case ModelConstant.ORDER_STATUS_EVALUATING:
			from=evaluatingOrderList;
			break;
		default:
			break;
		}
		if(from!=null){
			Order order=null;
			int i=0;
			for (; i < from.size(); i++) {
				Order candidate=from.get(i);
				// orderId must not be null. The new status is set on the found order before it
				// leaves the source list.
				if(orderId.equals(candidate.getId())){
					candidate.setStatus(OrderStatus.getStatus(toStatusId));
					order=candidate;
					break;
				}
			}
			
			if(order==null){
				Log.w(getClass().getName(), "改变订单状态时，订单未在列表中！", new Throwable());
				return;
			}
			// i still points at the match because the loop broke there.
			from.remove(i);
			//用新订单的数据更新本地订单
			if(newOrder!=null){
				// The copy runs after setStatus and copies nulls too, so newOrder's status, even
				// null, replaces the one just set.
				boolean result=ModelCopy.copy(newOrder, order);
				if(!result){
					Log.w(getClass().getName(), "更新本地Order失败！", new Throwable());
				}
			}
						
			List<Order> to=null;
			boolean removeFromList=false;
			// Paying is never a destination. For paying or any untracked status other than closed,
			// the order stays only in myOrderList. For example, order 42 moving from paying to
			// delivering leaves the paying list and joins the delivering list. It keeps its place
			// in myOrderList, which holds the same instance.
			switch (toStatusId) {
			case ModelConstant.ORDER_STATUS_DELIVERING:
				to=deliveryingOrderList;
				break;
			case ModelConstant.ORDER_STATUS_CONFIRMING:
				to=confirmingOrderList;
				break;
			case ModelConstant.ORDER_STATUS_EVALUATING:
				to=evaluatingOrderList;
				break;
			case ModelConstant.ORDER_STATUS_CLOSED:
				removeFromList=true;
				break;
			default:
				break;
			}
			
			if(to!=null){
				to.add(order);
			//新状态为6时，不再显示在我的订单列表中
			}else if(removeFromList){
				// The order has already left its status list, so closing it removes it from
				// myOrderList as well.
				myOrderList.remove(order);
			}
			
		}else{
			Log.w(getClass().getName(), "改变订单状态时，错误的订单状态！", new Throwable());
		}
	}
	
	public CacheManager getCacheManager() {
		return cacheManager;
	}

	public void setCacheManager(CacheManager cacheManager) {
		this.cacheManager = cacheManager;
	}

	/**
	 * Local lists change only after the server answers ok; ParameterConnect passes a non-ok
	 * answer to onFailureCallBack, so it reaches onFail.
	 */
	public void changeOrderStatus(final Long orderId, final int oldStatus, final int newStatus, final Callback callback) {
		RequestParams requestParams = new RequestParams();
		requestParams.addQueryStringParameter(Constant.ORDER_ID, "" + orderId);
		requestParams.addQueryStringParameter(Constant.OLD_STATUS, oldStatus + "");
		requestParams.addQueryStringParameter(Constant.NEW_STATUS, newStatus + "");

		// callback.ctx is passed to the request. The server receives the order id and both
		// statuses as query parameters.
		ParameterConnect.getInstance().connectPost(callback.ctx, 1,
				UrlConfig.UPDATE_ORDER_STATUS, requestParams, "更新订单状态", new HttpCallBack() {
					@Override
					public void onSuccessCallBack(int requestCode, BaseResponse response) {
						if (response.isOk()) {
							// Applies the same move locally, with no newOrder to merge.
							changeOrderStatus(orderId, oldStatus, newStatus);
							callback.onSuccess(response);
						}
					}

					@Override
					public void onFailureCallBack(int requestCode, HttpException arg0, String arg1) {
						callback.onFail(arg1);
					}
				});
	}
	
	public void updateOrderStatus(OrderStatusNotice notice){
		//新状态为1时，删除用于缓存我的订单的缓存
		if(notice.newStatus==ModelConstant.ORDER_STATUS_DELIVERING){
			cacheManager.removeItem(MY_ORDER);
		}else{
			changeOrderStatus(notice.orderId, notice.oldStatus, notice.newStatus);
		}
		// The listener registered in Session is told with null. Any exception it throws is logged
		// and not passed on.
		Callback listener=(Callback)Session.get(ORDER_CHANGE_LISTNER);
		if(listener!=null){
			try {
				listener.onSuccess(null);
			} catch (Exception e) {
				FileLog.e(CommomModelFacade.class.getSimpleName(), e.getMessage(), e);
			}
		}
	}
	
	public static final String ORDER_CHANGE_LISTNER="OrderChangeListner";
	public static final String MY_ORDER = "MY_ORDER";
	
	@SuppressWarnings("unchecked")
	public void requestMyOrdersFromServer(final Callback callback){
		// When not logged in, the server is never asked. If getAnyway returns null, the callback
		// is never called.
		if(!isLogin){
			List<Order> orders=(List<Order>) cacheManager.getAnyway(MY_ORDER);
			if(orders!=null){
				refreshMyOrder(orders);
		    	callback.onSuccess(orders);
			}
			return;
		}
		// When logged in, a cache hit answers without a request.
		List<Order> orders=(List<Order>) cacheManager.get(MY_ORDER);
		if(orders!=null){
			refreshMyOrder(orders);
	    	callback.onSuccess(orders);
		}else{
			RequestParams requestParams = new RequestParams();
	    	ParameterConnect.getInstance().connectPost(callback.ctx, 1, UrlConfig.GET_ORDER_URL, requestParams,
	    			"下载订单信息...", new HttpCallBack() {
	    				@Override
	    				public void onSuccessCallBack(int requestCode, BaseResponse response) {
	    					// Any failure here, including the cast, is logged and reaches
	    					// callback.onFail.
	    					try {
	    						ListOrderResponse listOrderResponse=((ListOrderResponse) response);
		    			    	List<Order> orders = listOrderResponse.getOrders();
			    			    // Both cache entries get a lifetime of 2*60*1000 = 120000. The
			    			    // cached list is the same object that refreshMyOrder then spreads
			    			    // across the lists.
			    			    cacheManager.put(MY_ORDER, orders, 2*60*1000L);
			    			    if(listOrderResponse.getDevileryBuddy()!=null){
				    			    cacheManager.put(DEVILERY_BUDDY, listOrderResponse.getDevileryBuddy(), 2*60*1000L);
			    			    }
			    			    refreshMyOrder(orders);
		    			    	callback.onSuccess(orders);
							} catch (Exception e) {
								FileLog.e(CommomModelFacade.class.getSimpleName(), "requestMyOrdersFromServer failed", e);
								callback.onFail(e.getMessage());
							}
	    				}
	    			});
		}
	}
	
	@SuppressWarnings("unchecked")
	public Set<Order> getAllDeliveryBuddy(){
		// Returns whatever the cache's get gives for the key, cast without a check.
		return (Set<Order>) cacheManager.get(DEVILERY_BUDDY);
	}
	
	public void requestMyOrdersFromServerIgnoreCache(final Callback callback){
		// Removing the entry makes the logged-in cache lookup miss and forces a download. When not
		// logged in, the removal happens before the getAnyway lookup.
		cacheManager.removeItem(MY_ORDER);
		requestMyOrdersFromServer(callback);
	}
	
	private void refreshMyOrder(List<Order> orders) {
		// All five lists are cleared first so that an earlier load leaves nothing behind.
		myOrderList.clear();
		payingOrderList.clear();
		deliveryingOrderList.clear();
		confirmingOrderList.clear();
		evaluatingOrderList.clear();
		// addOrder appends, so going from last to first stores each list in reverse. For example,
		// downloaded [A, B, C] becomes [C, B, A].
		for (int i=orders.size()-1;i>=0;i--) {
			addOrder(orders.get(i));
		}
	}

	/**
	 * Sets the flag but keeps whatever user is already in me.
	 */
	public void login() {
		isLogin=true;
	}
	
	public void login(User me){
		setMe(me);
		isLogin=true;
	}
	
	public boolean isLogin() {
		return isLogin;
	}

	public void logout(){
		isLogin=false;
	}
	
	public User getMe() {
		return me;
	}
	
	public void setMe(User me) {
		this.me = me;
	}
	
	public void getWeatherInfo(final Callback callback) {
		RequestParams requestParams = new RequestParams();
		// The area id is fixed, so the same area is always requested. The response JSON is passed
		// to WeatherInfo, and the result goes to callback.onSuccess.
		requestParams.addQueryStringParameter("areaId", "101020100");
		ParameterConnect.getInstance().connectPost(callback.ctx, 1, UrlConfig.WEATHER_FORCAST,
				requestParams, null, new HttpCallBack() {
					@Override
					public void onSuccessCallBack(int requestCode, BaseResponse response) {
						WeatherResponse weatherResponse = (WeatherResponse) response;
						String json = weatherResponse.json;
						final WeatherInfo info=new WeatherInfo(json);
						callback.onSuccess(info);
					}
				});
	}
	
	
}
