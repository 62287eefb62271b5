/*
 * Binds a list of orders to ListView rows in reverse of list order: adapter position p reads index
 * count - p - 1. Each row is built by findViews into a ViewHolder kept as the view's tag and is
 * then filled by getView. showOrderItems inflates the order items into a nested layout, and
 * showHideActionBtn styles the action button according to order status. Shared click listeners
 * find their order, addressee or message through view tags set during binding. They can dial the
 * buyer, show the buyer's message, open DeliveryBuddyActivity, or ask ModelFacade to advance the
 * order or remind the buyer, then redraw on success.
 */
package com.quaterio.shop.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.telderex.android.appfuse.common.Callback;
import cn.telderex.android.appfuse.common.FileLog;
import cn.telderex.android.appfuse.common.Session;
import cn.telderex.android.appfuse.common.ToastUtil;

import com.example.mydialog.widget.AlertUtil;
import com.quaterio.client.model.ModelFacade;
import com.quaterio.model.Addressee;
import com.quaterio.model.DeliveryType;
import com.quaterio.model.Order;
import com.quaterio.model.OrderItem;
import com.quaterio.model.enums.ModelConstant;
import com.quaterio.shop.DeliveryBuddyActivity;
import com.quaterio.shop.R;
import com.quaterio.shop.http.UrlConfig;
import com.quaterio.util.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class OrderAdapter extends BaseAdapter {
	
	/**
	 * Key under which showDeliveryBuddyListener puts the clicked order in Session just before
	 * starting DeliveryBuddyActivity.
	 */
	public static final String SELECTED_ORDER = "selected_order_for_buddy";

	private List<Order> orders;
	/**
	 * Size cached by getCount; getItem, getItemId and getView index with it, so they depend on
	 * getCount having run after the last setOrders.
	 */
	private int count;
	private Context context;
    private LayoutInflater layoutInflater;
    
	public OrderAdapter(Context context) {
		this.context = context;
		this.layoutInflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		if(orders==null){
			count=0;
		}else{
			count=orders.size();
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		// Reverse mapping: with 3 orders, position 0 reads index 2 and position 2 reads index 0.
		return orders.get(count - position - 1);
	}

	@Override
	public long getItemId(int position) {
		return orders.get(count - position - 1).getId();
	}
	
	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		try{
			ViewHolder holder;
		    // A recycled row carries its ViewHolder as the tag set in findViews.
		    if (convertView == null) {
		    	holder = new ViewHolder();
				convertView = findViews(holder);
			}else {
				holder=(ViewHolder) convertView.getTag();
			}
		    Order order = orders.get(count -position -1);  //逆序显示
		    Addressee addressee = order.getDelieryAddress();
		    String deliveryFlag = "";
		    DeliveryType type = order.getShopDelivery().getType();
		    // Only urgent deliveries get the type name plus a dash as a prefix; other types get an
		    // empty flag, so a recycled row loses the old one.
		    if(type.getId() == ModelConstant.DELIVERY_TYPE_URGENT){
		    	deliveryFlag = type.getName() + "-";
		    }
			holder.orderStatus.setText(order.getStatus().getName());
			holder.tv_my_order_delivery_flag.setText(deliveryFlag);
			String startTime = StringUtil.formateDateTime(order.getDeliveryTimeStart());  //配送开始时间
			String endTime = StringUtil.formateDateTime(order.getDeliveryTimeEnd());  //配送结束时间
			// The end time loses its first 11 characters, so the range shows the start string in
			// full and only the remainder of the end string.
			holder.tv_order_delivery_time.setText(startTime + "-" + endTime.substring(11));
			holder.tv_order_delivery_fee.setText("￥" +  cn.telderex.StringUtil.formatMoney(order.getDeliverFee()));  //配送费用
			
			holder.addreseeName.setText("收货人：" + addressee.getReceiverName());
			holder.phoneNum.setText(addressee.getContactPhoneNumber());  //收货人电话号码
			holder.tv_my_order_created_date.setText(StringUtil.formateDate(order.getCreatedAt()));  
			holder.addressDetails.setText("收货地址：" + addressee.formatAddress());
			
			showOrderItems(holder, order);
			holder.totalMoney.setText("￥" + cn.telderex.StringUtil.formatMoney(order.getTotalCharge())); /* 总共金额，单位为分 */
			
			showHideActionBtn(holder,order);
			
			if(order.isPayOnDelivery()){
				holder.tv_isPayOndelivery.setText("货到付款");
				holder.tv_isPayOndelivery.setTextColor(context.getResources().getColor(R.color.red));
			}else{
				holder.tv_isPayOndelivery.setText("在线支付");
				holder.tv_isPayOndelivery.setTextColor(context.getResources().getColor(R.color.themecolor));
			}
			holder.orderDescription.setText("共 " + order.totalCount() +" 件商品"+"        合计：");
			
			// Listeners are single shared instances; these tags, reset on each bind, tell them
			// which order or addressee a click belongs to.
			holder.actionBtn.setTag(order);
			holder.actionBtn.setOnClickListener(actionBtnListener);
			
			holder.phoneNum.setTag(addressee);
			holder.phoneNum.setOnClickListener(dialBuyerListener);
			
			String buyerMessage = order.getBuyerMessage();
			if(buyerMessage != null){
				holder.tv_buyer_message.setText(buyerMessage);
			} else {
				holder.tv_buyer_message.setText("查看");
			}
			// The raw message, possibly null, is stored as the tag, so the dialog can tell a
			// missing message apart from the placeholder label shown in the row.
			holder.tv_buyer_message.setTag(buyerMessage);
			holder.tv_buyer_message.setOnClickListener(buyerMessageListener);
			// This overrides any visibility that showHideActionBtn set on deliveryBuddy: the link
			// shows only for a delivering order that ModelFacade reports as having a delivery
			// buddy.
			if(ModelFacade.getFacade().hasDeliveryBuddy(order) && order.getStatus().getId().equals(ModelConstant.ORDER_STATUS_DELIVERING)){
				holder.deliveryBuddy.setVisibility(View.VISIBLE);
				holder.deliveryBuddy.setTag(order);
				holder.deliveryBuddy.setOnClickListener(showDeliveryBuddyListener);
			}else{
				holder.deliveryBuddy.setVisibility(View.GONE);
			}
	    }catch(Exception e){
	    	FileLog.e("OrderAdapter ", "getView failed", e);
	    	// A fresh row, so a reused one keeps no earlier order's data or click tags.
	    	convertView = findViews(new ViewHolder());
	    }
		return convertView;
	}

	/**
	 * 显示订单商品子项
	 */
	private void showOrderItems(ViewHolder holder, Order order) {
		// The nested layout is cleared first because rows are recycled; every bind then inflates a
		// fresh child view for each item.
		holder.goodsItems.removeAllViews();
		holder.shopName.setText(order.getVender().getName());
		holder.orderNum.setText("订单号：" + order.getOrderCode());
		for(OrderItem orderItem : order.getItems()){  //订单商品列表
			View goodsView = layoutInflater.inflate(R.layout.distribution_type_adapter_goods_item, null);
			OrderItemHolderView goodsItemHolder = new OrderItemHolderView();
			goodsItemHolder.goodsName = (TextView) goodsView.findViewById(R.id.btn_distribution_type_adapter_goods_name);  //商品名字
			goodsItemHolder.goodsTag =(TextView) goodsView.findViewById(R.id.btn_distribution_type_adapter_goods_tag);  //商品用户对此商品的标识
			goodsItemHolder.goodsPrice = (TextView) goodsView.findViewById(R.id.btn_distribution_type_adapter_goods_price);  //商品价钱
			goodsItemHolder.goodsPrice.setTextColor(Color.BLACK);
			goodsItemHolder.goodsMultiple = (TextView) goodsView.findViewById(R.id.btn_distribution_type_adapter_goods_multiple);  //商品数量
			goodsItemHolder.goodsPicture = (ImageView) goodsView.findViewById(R.id.btn_distribution_type_adapter_goods_picture); //商品图片
			
			holder.goodsItems.addView(goodsView);
			
			goodsItemHolder.goodsName.setText(orderItem.getName());
			goodsItemHolder.goodsTag.setText(orderItem.getTagString());
			goodsItemHolder.goodsPrice.setText(orderItem.getUnitPriceString());
			goodsItemHolder.goodsMultiple.setText("× " + orderItem.getQuantity());
			// Each picture path is appended to UrlConfig.BASE_URL before ImageLoader loads it into
			// the item's image view.
			ImageLoader.getInstance().displayImage(UrlConfig.BASE_URL + orderItem.getPicture(), goodsItemHolder.goodsPicture);
		}
	}
	
	/**
	 * Inflates item_order without a parent, caches its child views in holder and stores holder as
	 * the view's tag, which getView reads back when the row is reused.
	 */
	private View findViews(ViewHolder holder){
		View convertView = layoutInflater.inflate(R.layout.item_order, null);
		holder.shopName = (TextView) convertView.findViewById(R.id.shopName);  //商铺名称
		holder.orderNum = (TextView) convertView.findViewById(R.id.orderNum);  //订单定号
		holder.tv_my_order_created_date = (TextView) convertView.findViewById(R.id.tv_my_order_created_date);  //订单创建时间
		holder.tv_my_order_delivery_flag = (TextView) convertView.findViewById(R.id.tv_my_order_delivery_flag); //物流信息
		holder.tv_order_delivery_time = (TextView) convertView.findViewById(R.id.tv_order_delivery_time); //物流信息
		holder.tv_order_delivery_fee = (TextView) convertView.findViewById(R.id.tv_order_delivery_fee); //物流信息
		holder.addreseeName = (TextView) convertView.findViewById(R.id.addresseeName);  //收货人
		holder.phoneNum = (TextView) convertView.findViewById(R.id.addresseePhoneNum);  //电话号码
		holder.addressDetails = (TextView) convertView.findViewById(R.id.addressDetails);  //收货人详细地址
		holder.orderStatus = (TextView) convertView.findViewById(R.id.tv_my_order_status);  //订单状态
		holder.actionBtn = (TextView) convertView.findViewById(R.id.orderActionBtn); //完成送货
		holder.deliveryBuddy = (TextView) convertView.findViewById(R.id.deliveryBuddy); //物流信息
		holder.totalMoney = (TextView) convertView.findViewById(R.id.totalMoney);  //总共支付
		holder.orderDescription = (TextView) convertView.findViewById(R.id.orderDescription);
		holder.myOrderLayout = (LinearLayout) convertView.findViewById(R.id.ly_my_order_btn_layout);
		holder.goodsItems = (LinearLayout) convertView.findViewById(R.id.layout_my_order_goodsItems);
		holder.tv_buyer_message = (TextView) convertView.findViewById(R.id.tv_buyer_message);
		holder.tv_isPayOndelivery = (TextView) convertView.findViewById(R.id.tv_isPayOndelivery);
		
		convertView.setTag(holder);
		return convertView;
	}
	
	/**
	 * <p>私有内部类，对VIew进行支持优化</p>
	 */
	private static class ViewHolder{
		public TextView shopName;
		public TextView orderNum;
		public TextView  tv_my_order_created_date;
		public TextView tv_my_order_delivery_flag;
		public TextView tv_order_delivery_time;
		public TextView tv_order_delivery_fee;
		public TextView addreseeName;
		public TextView phoneNum;
		public TextView addressDetails;
		public TextView totalMoney;
		public TextView orderStatus;
		public TextView actionBtn;
		public TextView deliveryBuddy;
		public TextView orderDescription;
		public ImageView itemImage1;
		public ImageView itemImage2;
		public ImageView itemImage3;
		public LinearLayout myOrderLayout; //操作层
		public LinearLayout goodsItems;
		public TextView tv_buyer_message;
		public TextView tv_isPayOndelivery;
	}

	public List<Order> getOrders() {
		return this.orders;
	}

	/**
	 * Only swaps the reference; the list redraws, and count is refreshed, once
	 * notifyDataSetChanged makes the ListView call getCount again.
	 */
	public void setOrders(List<Order> orders) {
		this.orders = orders;
	}
	
	/** 完成送货 or 提醒买家*/
	private OnClickListener actionBtnListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Order order = (Order) v.getTag();
			
			// Success shows a toast and redraws the list from whatever orders it holds; this
			// listener does not change the order's status locally.
			Callback callback = new Callback(context) {
				@Override
				public <T> void onSuccess(T data) {
					//成功
					ToastUtil.showShort(context, "更新成功!");
					notifyDataSetChanged();
				}
				@Override
				public <T> void onFail(T data) {
					//失败
					ToastUtil.showLong(context, "更新失败!");
				}
			};
			//更新操作
			switch(order.getStatus().getId()){   //订单状态
				// Delivering orders are moved to confirming, and confirming orders trigger a buyer
				// reminder; any other status does nothing. These are the two states for which
				// showHideActionBtn shows the button.
				case ModelConstant.ORDER_STATUS_DELIVERING:
					//完成送货
					ModelFacade.getFacade().changeOrderStatus(order.getId(),ModelConstant.ORDER_STATUS_DELIVERING,ModelConstant.ORDER_STATUS_CONFIRMING,callback);
					break;
				case ModelConstant.ORDER_STATUS_CONFIRMING:
					//提醒买家
					ModelFacade.getFacade().remindBuyer(order.getId(), callback);
					break;
				default:
			}
		}
	};
	
	private OnClickListener dialBuyerListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			//打电话
			Addressee addressee = (Addressee) v.getTag();
			String phoneNumber = addressee.getContactPhoneNumber();
			Intent intent = new Intent();
			// ACTION_CALL starts the call directly instead of opening the dialer, which Android
			// allows only when the app holds the CALL_PHONE permission.
			intent.setAction(Intent.ACTION_CALL);
			intent.setData(Uri.parse("tel:" + phoneNumber));
			context.startActivity(intent);
		}
	};
	
	private void showHideActionBtn(ViewHolder holder,Order order){
		// Only delivering and confirming show the button row: red with 完成送货 for delivering, white
		// with 提醒买家 for confirming. Paying, evaluating, cancelled and closed hide it.
		switch(order.getStatus().getId()){  
		case ModelConstant.ORDER_STATUS_PAYING:
			holder.myOrderLayout.setVisibility(View.GONE);
			holder.deliveryBuddy.setVisibility(View.GONE);
			break;
		case ModelConstant.ORDER_STATUS_DELIVERING:
			holder.myOrderLayout.setVisibility(View.VISIBLE);
			holder.actionBtn.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.btn_my_order_red));
			holder.actionBtn.setTextColor(Color.WHITE);
			holder.actionBtn.setText("完成送货");
			break;
		case ModelConstant.ORDER_STATUS_CONFIRMING:
			holder.myOrderLayout.setVisibility(View.VISIBLE);
			holder.actionBtn.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.btn_my_order_white));
			holder.actionBtn.setTextColor(Color.BLACK);
			holder.actionBtn.setText("提醒买家");
			break;
		case ModelConstant.ORDER_STATUS_EVALUATING:
			holder.myOrderLayout.setVisibility(View.GONE);
			break;
		case ModelConstant.ORDER_STATUS_CANCEL:
			holder.myOrderLayout.setVisibility(View.GONE);
			break;
		case ModelConstant.ORDER_STATUS_CLOSED:
			holder.myOrderLayout.setVisibility(View.GONE);
			break;
		default:
		}
	}
	
	OnClickListener buyerMessageListener = new OnClickListener() {
		public void onClick(View v) {
			String buyerMessage = (String) v.getTag();
			// A null tag means the order had no message, so a fixed notice is shown in its place.
			if (buyerMessage == null) {
				buyerMessage = "买家没有留言";
			}
			AlertUtil.singleButtonAlert(context, "买家留言", buyerMessage, null)
					.show();
		};
	};
	
	OnClickListener showDeliveryBuddyListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			Order order = (Order) v.getTag();			
			// The order reaches the next screen through Session instead of the Intent, stored
			// under SELECTED_ORDER.
			Session.addSession(SELECTED_ORDER, order);
			Intent intent = new Intent(context,DeliveryBuddyActivity.class);
			context.startActivity(intent);
		}
	};
	
	/**
	 * 显示订单商品的图标
	 */
	private void showItemImages(ViewHolder holder, Order order){
		List<OrderItem> items = new ArrayList<>(order.getItems());
		//当前只显示列表中的前3个
		for (int i = 0; i < 3; i++) {
			ImageView imageView = null;
			switch (i) {
			case 0:
				imageView = holder.itemImage1;
				break;
			case 1:
				imageView = holder.itemImage2;
				break;
			case 2:
				imageView = holder.itemImage3;
				break;
			default:
				break;
			}
			if(order.getItems().size() > i){
				OrderItem oi = items.get(i);
				String url = oi.getPicture();
				ImageLoader.getInstance().displayImage(UrlConfig.BASE_URL + url, imageView);
			}else{
				imageView.setVisibility(View.INVISIBLE);
			}
		}
	}
}
