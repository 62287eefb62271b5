/*
 * Lets the user choose which delivery hours, from 05 to 20, the current shop serves, using one
 * checkbox per hour and a tappable row around each box. The checkboxes start from the flags stored
 * on the current shop returned by ModelFacade. Tapping a row toggles its box. Either the title-bar
 * right button or the save button sends all sixteen states to the facade in hour order. On success
 * an alert is shown and the screen closes when the alert's button is pressed; on failure the alert
 * includes the returned data and the screen stays open.
 */
package com.quaterio.shop.activity;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import cn.telderex.android.appfuse.common.Callback;

import com.example.mydialog.widget.AlertUtil;
import com.quaterio.client.model.ModelFacade;
import com.quaterio.model.Shop;
import com.quaterio.shop.R;
import com.quaterio.shop.view.TitleBar;

public class DeliveryTimeActivity extends BaseActivity implements View.OnClickListener{
	
	private TitleBar titleBar;
	private Button saveButton;
	private Shop shop;
	
	/**
	 * Each timeNN view is the tappable row for the checkbox checkNN with the same number; onClick
	 * relies on that pairing.
	 */
	private View time05, time06, time07, time08, time09, time10;
	private CheckBox check05, check06, check07, check08, check09, check10;
	
	private View time11, time12, time13, time14, time15, time16;
	private CheckBox check11, check12, check13, check14, check15, check16;
	
	private View time17, time18, time19, time20;
	private CheckBox check17, check18, check19, check20;
	
	@Override
	protected void initView() {
		setContentView(R.layout.activity_delivery_time);
		
        titleBar = (TitleBar) this.findViewById(R.id.title_bar);
        saveButton = (Button) this.findViewById(R.id.btn_save);

        time05 = this.findViewById(R.id.time05);
        time06 = this.findViewById(R.id.time06);
        time07 = this.findViewById(R.id.time07);
        time08 = this.findViewById(R.id.time08);
        time09 = this.findViewById(R.id.time09);
        time10 = this.findViewById(R.id.time10);
        time11 = this.findViewById(R.id.time11);
        
        time12 = this.findViewById(R.id.time12);
        time13 = this.findViewById(R.id.time13);
        time14 = this.findViewById(R.id.time14);
        time15 = this.findViewById(R.id.time15);
        time16 = this.findViewById(R.id.time16);
        time17 = this.findViewById(R.id.time17);
        time18 = this.findViewById(R.id.time18);
        time19 = this.findViewById(R.id.time19);
        time20 = this.findViewById(R.id.time20);
        
        check05 = (CheckBox) this.findViewById(R.id.check05);
        check06 = (CheckBox) this.findViewById(R.id.check06);
        check07 = (CheckBox) this.findViewById(R.id.check07);
        check08 = (CheckBox) this.findViewById(R.id.check08);
        check09 = (CheckBox) this.findViewById(R.id.check09);
        check10 = (CheckBox) this.findViewById(R.id.check10);
        check11 = (CheckBox) this.findViewById(R.id.check11);
        
        check12 = (CheckBox) this.findViewById(R.id.check12);
        check13 = (CheckBox) this.findViewById(R.id.check13);
        check14 = (CheckBox) this.findViewById(R.id.check14);
        check15 = (CheckBox) this.findViewById(R.id.check15);
        check16 = (CheckBox) this.findViewById(R.id.check16);
        check17 = (CheckBox) this.findViewById(R.id.check17);
        check18 = (CheckBox) this.findViewById(R.id.check18);
        check19 = (CheckBox) this.findViewById(R.id.check19);
        check20 = (CheckBox) this.findViewById(R.id.check20);
        
	}

	@Override
	protected void initData() {
		
		// A single read of the current shop when the screen starts; saving sends the checkbox
		// states, not this object.
		shop = ModelFacade.getFacade().getCurrShop();
		
	}

	@Override
	protected void setView() {
		titleBar.setview(this, true, null, "选择配送时间", "保存");
		
		// With no current shop the boxes keep the states from the layout, and saving still sends
		// whatever they show.
		if (shop != null){

			check05.setChecked(shop.getDeliveryDayHour05());
			check06.setChecked(shop.getDeliveryDayHour06());
			check07.setChecked(shop.getDeliveryDayHour07());
			check08.setChecked(shop.getDeliveryDayHour08());
			check09.setChecked(shop.getDeliveryDayHour09());
			check10.setChecked(shop.getDeliveryDayHour10());
			check11.setChecked(shop.getDeliveryDayHour11());
			
			check12.setChecked(shop.getDeliveryDayHour12());
			check13.setChecked(shop.getDeliveryDayHour13());
			check14.setChecked(shop.getDeliveryDayHour14());
			check15.setChecked(shop.getDeliveryDayHour15());
			check16.setChecked(shop.getDeliveryDayHour16());
			check17.setChecked(shop.getDeliveryDayHour17());
			check18.setChecked(shop.getDeliveryDayHour18());
			check19.setChecked(shop.getDeliveryDayHour19());
			check20.setChecked(shop.getDeliveryDayHour20());
		}
		
	}

	@Override
	protected void setListener() {
		titleBar.setMyTitleBarOnClickListener(new TitleBar.MyTitleBarOnClickListener() {
			
			@Override
			public void OnClickRight() {
				// Does the same as btn_save, so both controls follow the one save path.
				DeliveryTimeActivity.this.saveDeliveryTime();
			}
			@Override
			public void OnClickLeft() {
				finish();
			}
		});
		
		// This activity is the single click listener for the save button and all sixteen rows, and
		// onClick tells them apart by view id.
		saveButton.setOnClickListener(this);
		
		time05.setOnClickListener(this);
		time06.setOnClickListener(this);
		time07.setOnClickListener(this);
		time08.setOnClickListener(this);
		time09.setOnClickListener(this);
		time10.setOnClickListener(this);
		time11.setOnClickListener(this);

		time12.setOnClickListener(this);
		time13.setOnClickListener(this);
		time14.setOnClickListener(this);
		time15.setOnClickListener(this);
		time16.setOnClickListener(this);
		time17.setOnClickListener(this);
		time18.setOnClickListener(this);
		time19.setOnClickListener(this);
		time20.setOnClickListener(this);
	}

	/**
	 * Sends the current checkbox states straight to the facade, with no check that any hour is
	 * selected, so all false is sent as is. The booleans are passed by position from 05 to 20, so
	 * the order must match the parameters of updateDeliveryDayHour. Example: with only 09 and 10
	 * checked, the fifth and sixth values are true and the other fourteen are false.
	 */
	public void saveDeliveryTime(){
		
		ModelFacade.getFacade().updateDeliveryDayHour(
				new Callback(DeliveryTimeActivity.this) {
					
					@Override
					public <T> void onSuccess(T data) {
						// The screen is finished only from the alert's button, so the user sees
						// the result before the screen closes.
						AlertUtil.singleButtonAlert(DeliveryTimeActivity.this, "更新成功!",
								new DialogInterface.OnClickListener() {
									
									@Override
									public void onClick(DialogInterface dialog, int which) {				
										DeliveryTimeActivity.this.finish();
									}
								}).show();
					}
					
					@Override
					public <T> void onFail(T data) {
						// No button listener is given, so the screen stays open and the user can
						// change hours and save again.
						AlertUtil.singleButtonAlert(DeliveryTimeActivity.this, "更新失败：" + data, null).show();
					}
				},
				check05.isChecked(), check06.isChecked(), check07.isChecked(), check08.isChecked(), check09.isChecked(),
				check10.isChecked(), check11.isChecked(), check12.isChecked(), check13.isChecked(), check14.isChecked(),
				check15.isChecked(), check16.isChecked(), check17.isChecked(), check18.isChecked(), check19.isChecked(),
				check20.isChecked());
	}

	/**
	 * A row tap flips its box rather than setting it, so two taps on the same row leave it as it
	 * was. Example: tapping time14 while check14 is unchecked checks it.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.time05:	check05.toggle();
							break;
		case R.id.time06:	check06.toggle();
							break;
		case R.id.time07:	check07.toggle();
							break;
		case R.id.time08:	check08.toggle();
							break;
		case R.id.time09:	check09.toggle();
							break;
		case R.id.time10:	check10.toggle();
							break;
		case R.id.time11:	check11.toggle();
							break;
		case R.id.time12:	check12.toggle();
							break;
		case R.id.time13:	check13.toggle();
							break;
		case R.id.time14:	check14.toggle();
							break;
		case R.id.time15:	check15.toggle();
							break;
		case R.id.time16:	check16.toggle();
							break;
		case R.id.time17:	check17.toggle();
							break;
		case R.id.time18:	check18.toggle();
							break;
		case R.id.time19:	check19.toggle();
							break;
		case R.id.time20:	check20.toggle();
							break;
		// The save button goes through the same method as the title-bar button.
		case R.id.btn_save:	saveDeliveryTime();
			break;
		default:
			break;
		}
	}

}
