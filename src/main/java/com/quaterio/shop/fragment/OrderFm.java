/*
 * Lists the user's orders under four tabs, each backed by a list that ModelFacade holds once
 * orders have been requested. A radio group picks the tab, and changeOrderList hands the matching
 * list to the adapter. Pull-to-refresh and tapping the empty view fetch again, bypassing the
 * cache. changeTab may be called before the fragment has resumed, so that call is deferred through
 * afterReady until onResume. While resumed, a Session callback under ORDER_CHANGE_LISTNER lets
 * other code trigger a reload.
 */
package com.quaterio.shop.fragment;

import android.view.View;
import android.widget.RadioGroup;

import cn.telderex.android.appfuse.common.Callback;
import cn.telderex.android.appfuse.common.Session;
import cn.renmelix.widgets.PullRefreshList;

import com.quaterio.client.model.ModelFacade;
import com.quaterio.shop.R;
import com.quaterio.shop.adapter.OrderAdapter;
import com.quaterio.shop.view.TitleBar;

public class OrderFm extends BaseFragment {

	/**
	 * Tab indexes accepted by changeTab; changeTabAfterReady maps each one to a radio button id.
	 */
	public static final int NEED_DELIVERY_TAB = 0;
	public static final int NEED_CONFIRM_TAB = 1;
	public static final int NEED_COMMENT_TAB = 2;
	public static final int ALL_ORDER_TAB = 3;

	private TitleBar titleBar;
	private PullRefreshList orderList;
	private RadioGroup orderTypeGroup;
	private View emptyView;

	private OrderAdapter orderAdapter;

	@Override
	protected void setContentView() {
		setResource(R.layout.tab_order);
	}

	@Override
	protected void initView() {
		titleBar = (TitleBar) findViewById(R.id.title_bar);
		orderList = (PullRefreshList) findViewById(R.id.list_order);
		orderTypeGroup = (RadioGroup) findViewById(R.id.orderTypeRaidoGroup);
		emptyView = findViewById(android.R.id.empty);
	}

	@Override
	protected void initData() {
		orderAdapter = new OrderAdapter(getActivity());
		ModelFacade.getFacade().requestMyOrdersFromServer(new Callback(getActivity()) {
			@Override
			public <T> void onSuccess(T data) {
				super.onSuccess(data);
				// selectTab equals the argument here, so this takes the same-tab branch and
				// refills the adapter from whichever radio button is checked.
				changeTab(selectTab);
				orderAdapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	protected void setView() {
		titleBar.setview(getActivity(), false, null, "我的订单", null);// 设置标题栏
		orderList.setEmptyView(emptyView);
		orderList.setAdapter(orderAdapter);
	}

	@Override
	protected void setListener() {
		orderTypeGroup
				.setOnCheckedChangeListener(new android.widget.RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group,
							int checkedId) {
						changeOrderList(checkedId);
					}
				});

		orderList
				.setOnRefreshListener(new PullRefreshList.OnRefreshListener() {

					@Override
					public void onRefresh() {
						updateOrderList();
					}
				});

		emptyView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				updateOrderList();
			}
		});

	}

	/**
	 * Asks for fresh data instead of cached data; it only ends the pull indicator and notifies the
	 * adapter, without calling changeOrderList.
	 */
	private void updateOrderList() {
		ModelFacade.getFacade().requestMyOrdersFromServerIgnoreCache(
				new Callback(getActivity()) {
					@Override
					public <T> void onSuccess(T data) {
						orderList.onRefreshComplete();
						orderAdapter.notifyDataSetChanged();
					}
				});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Registered here and removed in onPause, so order-change notifications reload the list
		// only while the fragment is in the foreground.
		Session.addSession(ModelFacade.ORDER_CHANGE_LISTNER, new Callback(getActivity()) {
			@Override
			public <T> void onSuccess(T data) {
				super.onSuccess(data);
				ModelFacade.getFacade().requestMyOrdersFromServer(
						new Callback(OrderFm.this.getActivity()) {
							@Override
							public <T> void onSuccess(T data) {
								super.onSuccess(data);
								orderAdapter.notifyDataSetChanged();
							}

						});
			};
		});
		
		// Runs at most one deferred tab change, then clears it so a later resume does not repeat
		// it.
		if (afterReady != null) 
		{
			afterReady.doAfter();
			afterReady = null;
		}
		
		// Nothing in this class sets it back to false, so after the first resume changeTab acts at
		// once.
		ready = true;
	}
	
	@Override
	public void onPause() {
		super.onPause();
		Session.getAndRemove(ModelFacade.ORDER_CHANGE_LISTNER);
	}
	
	private int selectTab = NEED_DELIVERY_TAB;
	private boolean ready = false;

	public void changeTab(int index) {
		if(ready)
			changeTabAfterReady(index);
		else
		{
			// Each early call overwrites afterReady, so only the last survives; changeTab(1) then
			// changeTab(3) before resume ends on tab 3.
			afterReady = new AfterReady() {
				@Override
				public void doAfter() {
					changeTabAfterReady(index);
				}
			};
		}
		
	}

	/**
	 * A request for the current tab just refreshes the shown list. A new tab checks its radio
	 * button, and RadioGroup then fires the checked-change listener, which calls changeOrderList.
	 * With selectTab 0 and index 2, selectTab becomes 2 and needCommentOrders is checked, so the
	 * adapter gets the evaluating order list.
	 */
	private void changeTabAfterReady(int index) {
		if (selectTab == index) 
		{
			changeOrderList(orderTypeGroup.getCheckedRadioButtonId());
		}
		else 
		{
			this.selectTab = index;
			if (orderTypeGroup == null) 
			{
				int checkedId = selectTab;
				changeOrderList(checkedId);
			} 
			else 
			{
				switch (selectTab) 
				{
				case NEED_DELIVERY_TAB:
					orderTypeGroup.check(R.id.waitingDeliveryOrders);
					break;
				case NEED_CONFIRM_TAB:
					orderTypeGroup.check(R.id.waitingConfirmOrders);
					break;
				case NEED_COMMENT_TAB:
					orderTypeGroup.check(R.id.needCommentOrders);
					break;
				case ALL_ORDER_TAB:
					orderTypeGroup.check(R.id.allOrder);
					break;
				}
			}
		}
	}
	
	private AfterReady afterReady;
	interface AfterReady{
		void doAfter();
	}

	/**
	 * An id outside the four buttons leaves the adapter's orders as they were but still notifies
	 * it.
	 */
	private void changeOrderList(int checkedId) {
		switch (checkedId) {
		case R.id.waitingDeliveryOrders:
			orderAdapter.setOrders(ModelFacade.getFacade().getDeliveryingOrderList());
			break;
		case R.id.waitingConfirmOrders:
			orderAdapter.setOrders(ModelFacade.getFacade().getConfirmingOrderList());
			break;
		case R.id.needCommentOrders:
			orderAdapter.setOrders(ModelFacade.getFacade().getEvaluatingOrderList());
			break;
		case R.id.allOrder:
			orderAdapter.setOrders(ModelFacade.getFacade().getMyOrderList());
			break;
		}
		orderAdapter.notifyDataSetChanged();
	}

}
