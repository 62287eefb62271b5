/*
 * Binds a list of orders to list rows in reverse list order, each row showing status, delivery
 * window and fee, addressee, goods items and payment mode. Rows are built by findViews, which
 * stores a ViewHolder as the row's tag; getView reads it back when a row is reused. showOrderItems
 * rebuilds the goods sub-views on every bind. Click listeners take what they need from the clicked
 * view's tag, so a single listener instance serves every row. Orders arrive through setOrders and
 * start as null, and getCount must run before rows are requested, because it sets the count that
 * the index reversal uses.
 */
package com.quaterio.shop.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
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

import java.util.List;

public class BuddyOrderAdapter extends BaseAdapter {
	/**
	 * Session key under which showDeliveryBuddyListener stores the clicked order before opening
	 * DeliveryBuddyActivity.
	 */
	public static final String SELECTED_ORDER = "selected_order_for_buddy";
	private int count;
	private List<Order> orders;
	private Context context;
	private LayoutInflater layoutInflater;

	private View.OnClickListener actionBtnListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			final Order order = (Order) v.getTag();
			Callback callback = new Callback(context){

				@Override
				public <T> void onSuccess(T data) {
					ToastUtil.showShort(context, "更新成功!");
					notifyDataSetChanged();
				}

				@Override
				public <T> void onFail(T data) {
					ToastUtil.showLong(context, "更新失败!");
				}
				
			};
			switch(order.getStatus().getId()){
			case ModelConstant.ORDER_STATUS_DELIVERING:
				ModelFacade.getFacade().changeOrderStatus(order.getId(), ModelConstant.ORDER_STATUS_DELIVERING, ModelConstant.ORDER_STATUS_CONFIRMING, callback);
				break;
			case ModelConstant.ORDER_STATUS_CONFIRMING:
				ModelFacade.getFacade().remindBuyer(order.getId(), callback);
				break;
			}
		}
	};
	
	
	
	
	
	/**
	 * ACTION_CALL places the call directly rather than opening the dialer, and it needs the
	 * CALL_PHONE permission. The Addressee comes from the tag that getView puts on the phone
	 * field.
	 */
	private View.OnClickListener dialBuyerListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Addressee addressee = (Addressee) v.getTag();
			String phoneNumber = addressee.getContactPhoneNumber();
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_CALL);
			intent.setData(Uri.parse("tel:" + phoneNumber));
			context.startActivity(intent);
	
		}
	};
	
	View.OnClickListener buyerMessageListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			String buyerMessage = (String) v.getTag();
			// getView tags the raw message, which can be null, so the dialog substitutes a default
			// text.
			if (buyerMessage == null) {
				buyerMessage = "买家没有留言";
			}
			AlertUtil.singleButtonAlert(context,
					"买家留言", buyerMessage, null).show();
		}
	};

	View.OnClickListener showDeliveryBuddyListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The order is handed to the next screen through Session under SELECTED_ORDER, not as
			// an Intent extra.
			Order order = (Order) v.getTag();
			Session.addSession(SELECTED_ORDER, order);
			Intent intent = new Intent(context, DeliveryBuddyActivity.class);
			context.startActivity(intent);
		}
	};

	/**
	 * orders stays null until setOrders is called, and getCount reports zero until then.
	 */
	public BuddyOrderAdapter(Context context) {
		this.context = context;
		layoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// Caches the size in count. getView, getItem and getItemId use count to reverse the
		// index, so it reflects the size seen at the last getCount call.
		if (orders == null)
			count = 0;
		else
			count = orders.size();
		return count;
	}

	@Override
	public Object getItem(int position) {
		// Reverses the index using the count from the last getCount call. With count 3, position 0
		// maps to orders[2] and position 2 maps to orders[0].
		return orders.get(count - position - 1);
	}

	@Override
	public long getItemId(int position) {

		// Uses the same reversed mapping and returns the order's own id rather than the row
		// position.
		return orders.get(count - position - 1).getId();
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Any failure while filling the row is logged, and a fresh empty row is returned, so a reused
		// row keeps no earlier order's data or click tags.
		try {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = findViews(holder);
			} else {
				// A reused row carries the ViewHolder that findViews stored as its tag.
				holder = (ViewHolder) convertView.getTag();
			}
			int index = count - position - 1;
			Order order = orders.get(index);
			Addressee addressee = order.getDelieryAddress();

			String deliveryFlag = "";
			DeliveryType deliveryType = order.getShopDelivery().getType();
			// Only the urgent delivery type gets a prefix, made of the type name and a dash. Any
			// other type sets an empty flag, which also clears text left by a reused row.
			if (deliveryType.getId().intValue() == ModelConstant.DELIVERY_TYPE_URGENT) {
				deliveryFlag = deliveryType.getName() + "-";
			}

			holder.orderStatus.setText(order.getStatus().getName());
			holder.tv_my_order_delivery_flag.setText(deliveryFlag);

			String timeStart = StringUtil.formateDateTime(order
					.getDeliveryTimeStart());
			String timeEnd = StringUtil.formateDateTime(order
					.getDeliveryTimeEnd());

			// Shows the whole start string, a dash, then the end string from its twelfth character
			// on. An end string shorter than 11 characters throws, and the catch below returns an
			// empty row instead.
			holder.tv_order_delivery_time.setText(timeStart + "-"
					+ timeEnd.substring(11));

			holder.tv_order_delivery_fee
					.setText("￥" + cn.telderex.StringUtil.formatMoney(order.getDeliverFee()));

			holder.addreseeName.setText("收货人：" + addressee.getReceiverName());
			holder.phoneNum.setText(addressee.getContactPhoneNumber());
			holder.tv_my_order_created_date.setText(StringUtil
					.formateDate(order.getCreatedAt()));

			holder.addressDetails.setText("收货地址："
					+ addressee.formatAddress());
			showOrderItems(holder, order);
			holder.totalMoney
					.setText("￥" + cn.telderex.StringUtil.formatMoney(order.getTotalCharge()));

			holder.orderDescription.setText("共 " + order.totalCount()
					+ " 件商品     ");

			if (order.isPayOnDelivery()) {
				holder.tv_isPayOndelivery.setText("货到付款");
				holder.tv_isPayOndelivery.setTextColor(context.getResources()
						.getColor(R.color.red));
			} else {
				holder.tv_isPayOndelivery.setText("在线支付");
				holder.tv_isPayOndelivery.setTextColor(context.getResources()
						.getColor(R.color.themecolor));
			}
			
			// Tagging the phone field with the Addressee lets the shared dialBuyerListener find
			// the number of whichever row was clicked.
			holder.phoneNum.setTag(addressee);
			holder.phoneNum.setOnClickListener(dialBuyerListener);
			
			String buyerMessage = order.getBuyerMessage();
			// A null message shows a prompt in the row, but the tag stays null, so the click
			// dialog supplies its own default text.
			if (buyerMessage != null) {
				holder.tv_buyer_message.setText(buyerMessage);
			} else {
				holder.tv_buyer_message.setText("查看");
			}
			holder.tv_buyer_message.setTag(buyerMessage);
			holder.tv_buyer_message.setOnClickListener(buyerMessageListener);

		} catch (Exception e) {
			FileLog.e("OrderAdapter ", "getView failed", e);
			// The fallback row is freshly inflated and carries no tags or listeners, so clicking
			// it triggers no order action.
			convertView = findViews(new ViewHolder());
		}
		return convertView;
	}

	private void showOrderItems(ViewHolder holder, Order order) {
		// 设置订单商品
		holder.goodsItems.removeAllViews();

		holder.shopName.setText(order.getVender().getName());
		holder.orderNum.setText("订单号：" + order.getOrderCode());
		List<OrderItem> orderItems = order.getItems();
		for (OrderItem orderItem : orderItems) {
			// Each goods item gets a newly inflated view on every bind, so an order with five
			// items inflates five item layouts each time its row is shown.
			View goodsView = layoutInflater.inflate(
					R.layout.distribution_type_adapter_goods_item, null);
			OrderItemHolderView goodsItemHolder = new OrderItemHolderView();
			goodsItemHolder.goodsName = (TextView) goodsView
					.findViewById(R.id.btn_distribution_type_adapter_goods_name);
			goodsItemHolder.goodsTag = (TextView) goodsView
					.findViewById(R.id.btn_distribution_type_adapter_goods_tag);
			goodsItemHolder.goodsPrice = (TextView) goodsView
					.findViewById(R.id.btn_distribution_type_adapter_goods_price);
			goodsItemHolder.goodsPrice.setTextColor(Color.BLACK);

			goodsItemHolder.goodsMultiple = (TextView) goodsView
					.findViewById(R.id.btn_distribution_type_adapter_goods_multiple);
			goodsItemHolder.goodsPicture = (ImageView) goodsView
					.findViewById(R.id.btn_distribution_type_adapter_goods_picture);
			holder.goodsItems.addView(goodsView);

			goodsItemHolder.goodsName.setText(orderItem.getName());
			goodsItemHolder.goodsTag.setText(orderItem.getTagString());
			goodsItemHolder.goodsPrice.setText(orderItem.getUnitPriceString());
			goodsItemHolder.goodsMultiple.setText("× " + orderItem.getQuantity());
			// The picture path is appended to the server base URL.
			ImageLoader.getInstance().displayImage(UrlConfig.BASE_URL +  orderItem.getPicture(), goodsItemHolder.goodsPicture);
		}
	}

	/**
	 * Caches the child views of one row layout so rebinding skips the findViewById lookups.
	 */
	private static class ViewHolder {
		public TextView shopName;
		public TextView orderNum;
		public TextView tv_my_order_created_date;

		public TextView tv_my_order_delivery_flag;
		public TextView tv_order_delivery_time;
		public TextView tv_order_delivery_fee;

		public TextView tv_buyer_message;
		public TextView addreseeName;
		public TextView phoneNum;
		public TextView addressDetails;
		public TextView totalMoney;
		public TextView orderDescription;
		public TextView orderStatus;

		public TextView tv_isPayOndelivery;

		public LinearLayout goodsItems;
		public LinearLayout myOrderLayout;

	}

	/**
	 * Inflates a new row, stores every child-view lookup in the given holder, and sets the holder
	 * as the row's tag, which getView reads back when the row is reused.
	 */
	private View findViews(ViewHolder holder) {
		View convertView = layoutInflater.inflate(R.layout.item_buddy_order,
				null);

		holder.shopName = (TextView) convertView.findViewById(R.id.shopName);
		holder.orderNum = (TextView) convertView.findViewById(R.id.orderNum);
		holder.tv_my_order_created_date = (TextView) convertView
				.findViewById(R.id.tv_my_order_created_date);
		holder.tv_my_order_delivery_flag = (TextView) convertView
				.findViewById(R.id.tv_my_order_delivery_flag);
		holder.tv_order_delivery_time = (TextView) convertView
				.findViewById(R.id.tv_order_delivery_time);
		holder.tv_order_delivery_fee = (TextView) convertView
				.findViewById(R.id.tv_order_delivery_fee);
		holder.addreseeName = (TextView) convertView
				.findViewById(R.id.addresseeName);
		holder.phoneNum = (TextView) convertView
				.findViewById(R.id.addresseePhoneNum);
		holder.addressDetails = (TextView) convertView
				.findViewById(R.id.addressDetails);
		holder.orderStatus = (TextView) convertView
				.findViewById(R.id.tv_my_order_status);
		holder.totalMoney = (TextView) convertView
				.findViewById(R.id.totalMoney);
		holder.orderDescription = (TextView) convertView
				.findViewById(R.id.orderDescription);
		holder.myOrderLayout = (LinearLayout) convertView
				.findViewById(R.id.ly_my_order_btn_layout);
		holder.goodsItems = (LinearLayout) convertView
				.findViewById(R.id.layout_my_order_goodsItems);
		holder.tv_buyer_message = (TextView) convertView
				.findViewById(R.id.tv_buyer_message);
		holder.tv_isPayOndelivery=(TextView) convertView
				.findViewById(R.id.tv_isPayOndelivery);
		convertView.setTag(holder);
		return convertView;
	}

	public List<Order> getOrders() {
		return orders;
	}

	public void setOrders(List<Order> orders) {
		// Keeps the caller's list reference as given. The list view only redraws after
		// notifyDataSetChanged, which this setter does not call.
		this.orders = orders;
	}

	private void showHideActionBtn(ViewHolder holder, Order order) {
		switch (order.getStatus().getId()) {
		case ModelConstant.ORDER_STATUS_PAYING:
			holder.myOrderLayout.setVisibility(View.GONE);
			break;
		case ModelConstant.ORDER_STATUS_DELIVERING:
			holder.myOrderLayout.setVisibility(View.VISIBLE);
			break;
		case ModelConstant.ORDER_STATUS_CONFIRMING:
			holder.myOrderLayout.setVisibility(View.VISIBLE);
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
		}
	}

	
}
