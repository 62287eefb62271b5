/*
 * Lets a shop owner pick which delivery types it supports and save the conditions filled in for
 * each one. On start it loads every delivery type, then the shop's existing delivery entries, into
 * a DeliveryAdapter that builds rows inside the layout container. The right title-bar button
 * checks the adapter's rows and sends only the supported, fully filled entries to the model
 * facade. An intent flag marks wizard mode, which changes what happens after a successful save and
 * stops the left title-bar button from closing the screen.
 */
package com.quaterio.shop.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import cn.telderex.android.appfuse.common.Callback;
import cn.telderex.android.appfuse.common.RequestHandler;
import cn.telderex.android.appfuse.common.ToastUtil;

import com.example.mydialog.widget.AlertUtil;
import com.quaterio.client.model.ModelFacade;
import com.quaterio.model.DeliveryType;
import com.quaterio.model.ShopDelivery;
import com.quaterio.shop.ActivityTack;
import com.quaterio.shop.R;
import com.quaterio.shop.adapter.DeliveryAdapter;
import com.quaterio.shop.view.TitleBar;

import java.util.ArrayList;
import java.util.List;

public class DeliveryConditionActivity extends BaseActivity {
	
	private TitleBar titleBar;
	private LinearLayout deliveryLayout;
	private View btn_set_delivery_time;
	
	private DeliveryAdapter deliveryTypeAdapter;
	
	/**
	 * Read from the intent in setView; when true the screen is the last step of the shop
	 * application flow.
	 */
	private boolean isInWizzard;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_delivery_condition);
		
		titleBar = (TitleBar) this.findViewById(R.id.title_bar);
		deliveryLayout = (LinearLayout) this.findViewById(R.id.ll_delivery_layout);
		btn_set_delivery_time = this.findViewById(R.id.btn_set_delivery_time); 

	}

	@Override
	protected void initData() {
		
		// Registers this screen with the shared ActivityTack instance.
		ActivityTack.getInstance().addActivity(this);

		// The adapter must exist before setView calls setTarget on it, so this method has to run
		// before setView.
		deliveryTypeAdapter = new DeliveryAdapter(this);

		ModelFacade facade = ModelFacade.facade;
		
		// 初始化配送类型，并初始化shopdelivery
		facade.getDeliveryTypeList(new Callback(this) {
			
			@Override
			public <T> void onSuccess(T data) {

				@SuppressWarnings("unchecked")
				List<DeliveryType> deliveryTypeList = (List<DeliveryType>) data;
				deliveryTypeAdapter.setDeliveryTypeList(deliveryTypeList);
				
				// Shop deliveries are fetched only after the type list arrives, so the adapter
				// already has its types when the shop's entries are set; if the type request
				// fails, the shop entries are never loaded.
				facade.getShopDeliveryList(new Callback(DeliveryConditionActivity.this) {

					@Override
					public <T> void onSuccess(T data) {
						
						@SuppressWarnings("unchecked")
						List<ShopDelivery> shopDeliveryList = (List<ShopDelivery>) data;
						deliveryTypeAdapter.setShopDeliveryList(shopDeliveryList);
					}

				});	
			}
		});
	}

	@Override
	protected void setView() {
		
		// Defaults to false, so a caller that sets no extra gets normal, non-wizard behaviour.
		isInWizzard = getIntent().getBooleanExtra(ApplyForShopStepFourActivity.WIZZARD_STATUS, false);		

		// The second argument is the negated flag, so that title-bar setting is turned off in
		// wizard mode.
		titleBar.setview(this,!isInWizzard, null, "送货条件", "保存");

		deliveryTypeAdapter.setTarget(deliveryLayout);
	}

	@Override
	protected void setListener() {
		titleBar.setMyTitleBarOnClickListener(new TitleBar.MyTitleBarOnClickListener() {

			@Override
			public void OnClickRight() {
				
				List<DeliveryAdapter.DeliveryData> deliveryDataList = deliveryTypeAdapter.getDeliveryDataList();
				// With no rows (for example, data not yet loaded) the tap does nothing, and no
				// alert is shown.
				if(deliveryDataList == null || deliveryDataList.size() == 0){
					return;
				}
				
				List<ShopDelivery> shopDeliveryList = new ArrayList<ShopDelivery>();
								
				// Unsupported rows are skipped; the first supported row with incomplete data shows
				// an alert naming its type and aborts, so nothing is sent. Example: type A
				// supported and filled, B unsupported, C supported but incomplete gives an alert
				// for C and no update.
				for (DeliveryAdapter.DeliveryData dd : deliveryDataList){
					
					if (dd.isSupport()){
						ShopDelivery sd = dd.getDelivery();
						
						if (sd.haveData()){
							
							shopDeliveryList.add(sd);
							
						}else{
							AlertUtil.singleButtonAlert(DeliveryConditionActivity.this, dd.getType().getName() +
									"里的数据未填完！", null).show();
							
							return;
						}
					}
				}

				// An empty list here means no row was marked as supported, so the user is told to
				// choose a delivery method instead of an empty list being saved.
				if (shopDeliveryList.size() > 0){
					ModelFacade.facade.updateCurrShopDeliveryCondition(shopDeliveryList,
							new Callback(DeliveryConditionActivity.this) {

								@Override
								public <T> void update(T data) {
									ToastUtil.showShort(DeliveryConditionActivity.this, "更新成功!");
									
									// In wizard mode the closing alert's button opens MainActivity
									// and finishes this screen; otherwise the screen just closes.
									if (isInWizzard){
										
										AlertUtil.singleButtonAlert(
												DeliveryConditionActivity.this, "您的开店申请已经提交，我们会尽快审核通过，谢谢您的入驻。",
												new DialogInterface.OnClickListener() {

													@Override
													public void onClick(DialogInterface dialog,
															int which) {
														
														Intent intent = new Intent();
														intent.setClass(DeliveryConditionActivity.this, MainActivity.class);
														startActivity(intent);
														finish();
													}

												}).show();	
										
									}else{
										
										finish();
									}
								}

								@Override
								public <T> void onFail(T data) {
									ToastUtil.showShort(DeliveryConditionActivity.this,
											"更新失败，请重试!");
								}
								
							});

				}else{
					AlertUtil.singleButtonAlert(DeliveryConditionActivity.this, "未选择配送方式！", null).show();
				}
			}
			

			@Override
			public void OnClickLeft() {			
				// In wizard mode the left button does nothing, so the user cannot leave before
				// saving.
				if (!isInWizzard){					
					finish();
				}
			}
		});
		
		btn_set_delivery_time.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Opens the delivery-hour screen.
				RequestHandler.sendRequest(null, null, DeliveryConditionActivity.this,
						DeliveryTimeActivity.class);
			}
		});
	}

}
