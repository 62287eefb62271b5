/*
 * Shows the orders that can be delivered together with one selected order: the order is taken from
 * Session, passed to ModelFacade.getDeliveryBuddy, and the resulting list is fed through a
 * BuddyOrderAdapter into the list view under a titled bar.
 */
package com.quaterio.shop;

import android.widget.ListView;

import cn.telderex.android.appfuse.common.Session;

import com.quaterio.client.model.ModelFacade;
import com.quaterio.model.Order;
import com.quaterio.shop.activity.BaseActivity;
import com.quaterio.shop.adapter.BuddyOrderAdapter;
import com.quaterio.shop.view.TitleBar;

import java.util.List;

public class DeliveryBuddyActivity extends BaseActivity {

	private TitleBar titleBar;
	private ListView buddyList;

	@Override
	protected void setListener() {
		
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_delivery_buddy);
	}

	@Override
	protected void initData() {
		titleBar = (TitleBar) this.findViewById(R.id.title_bar);
		buddyList = (ListView) this.findViewById(R.id.deliveryBuddyList);
		// getAndRemove consumes the stored order, so it can be read only once per hand-off.
		Order order = (Order) Session
				.getAndRemove(BuddyOrderAdapter.SELECTED_ORDER);
		BuddyOrderAdapter adapter = new BuddyOrderAdapter(this);
		List<Order> orders = ModelFacade.getFacade().getDeliveryBuddy(order);
		adapter.setOrders(orders);
		buddyList.setAdapter(adapter);
	}

	@Override
	protected void setView() {
		// Uses the titleBar found in initData, so that lookup must run first.
		titleBar.setview(DeliveryBuddyActivity.this, true, null,
				"联合配送", null);
	}


}
