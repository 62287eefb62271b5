/*
 * Builds the "me" tab: a spinner of the user's shops plus rows that open store settings, reports,
 * evaluation, the add-shop flow, a QR code dialog and logout. The spinner is filled once in
 * setView from the user's shop names, and markCurrShop points it at ModelFacade's current shop on
 * creation and on every resume. Choosing an entry makes the matching shop current through
 * onItemSelected.
 */
package com.quaterio.shop.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import cn.telderex.android.appfuse.BugReportActivity;

import com.quaterio.client.model.ModelFacade;
import com.quaterio.model.Shop;
import com.quaterio.model.User;
import com.quaterio.shop.R;
import com.quaterio.shop.activity.ApplyForShopStepOneActivity;
import com.quaterio.shop.activity.DeliveryAreaActivity;
import com.quaterio.shop.activity.DeliveryConditionActivity;
import com.quaterio.shop.activity.LoginActivity;
import com.quaterio.shop.activity.MyStoreActivity;
import com.quaterio.shop.activity.ShopEvaluationActivity;
import com.quaterio.shop.activity.ShopStatementActivity;
import com.quaterio.shop.activity.StoreAnnouncementActivity;
import com.quaterio.shop.adapter.SpinnerAdapter;
import com.quaterio.shop.http.UrlConfig;
import com.quaterio.shop.util.SharedPreferencesUtil;
import com.quaterio.shop.view.QRCodeDialog;
import com.quaterio.util.KeyValue;
import com.lidroid.xutils.util.PreferencesCookieStore;

import java.util.ArrayList;
import java.util.List;

public class MeFm extends BaseFragment implements View.OnClickListener ,AdapterView.OnItemSelectedListener{
	
	private RelativeLayout relayout_my_store;

	private RelativeLayout relayout_store_announcement;

	private RelativeLayout relayout_delivery_condition;
	
	private RelativeLayout relayout_delivery_area;

	private RelativeLayout relayout_add_shop;

	private RelativeLayout relayout_qr_code;
	
	private RelativeLayout relayout_shop_statement;
	
	private RelativeLayout relayout_shop_evaluation;

	private Button log_out_btn;

	private Spinner spinner_shop;
	
	private SpinnerAdapter spinnerAdapter;

	/**
	 * Starts as an empty list so markCurrShop can loop over it before setView replaces it; on an
	 * empty list it selects position 0.
	 */
	private List<KeyValue<Long, String>> shopNames = new ArrayList<>();

	@Override
	protected void setContentView() {
		setResource(R.layout.tab_me);
	}

	@Override
	protected void initView() {
		spinner_shop							= (Spinner) findViewById(R.id.spinner_shop);
		relayout_my_store						= (RelativeLayout) findViewById(R.id.relayout_my_store);
		relayout_store_announcement				= (RelativeLayout) findViewById(R.id.relayout_store_announcement);
		relayout_delivery_condition				= (RelativeLayout) findViewById(R.id.relayout_delivery_condition);
		relayout_delivery_area					= (RelativeLayout) findViewById(R.id.relayout_delivery_area);
		relayout_add_shop						= (RelativeLayout) findViewById(R.id.relayout_add_shop);
		relayout_shop_evaluation				= (RelativeLayout) findViewById(R.id.relayout_shop_evaluation);
		relayout_shop_statement					= (RelativeLayout) findViewById(R.id.relayout_shop_statement);
		relayout_qr_code						= (RelativeLayout) findViewById(R.id.relayout_qr_code);
		log_out_btn								= (Button) findViewById(R.id.log_out);
	}

	@Override
	protected void initData() {
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Selects the current shop again on each resume, so the spinner reflects a shop change
		// made on another screen.
		markCurrShop();
	}

	@Override
	protected void setView() {
		// Shop names are read once, so the spinner won't list shops added after the tab was built.
		shopNames = ModelFacade.facade.getMe().getShopsNameList();
		spinnerAdapter = new SpinnerAdapter(getActivity(),shopNames);
		spinner_shop.setAdapter(spinnerAdapter);
		markCurrShop();
	}
	
	// Selects the current shop in the spinner, falling back to the first entry
	private void markCurrShop(){
		// index counts pairs until the key equals the current shop's id. With keys 5, 9 and 12 and
		// current id 9, selectedPos becomes 1, and with no match it stays 0.
		int index = 0;
		int selectedPos = 0;
		for(KeyValue<Long, String> keyValue : shopNames){
			if(keyValue.getKey().equals(ModelFacade.facade.getCurrShop().getId())){
				selectedPos = index;
				break;
			}
			index ++;
		}
	    spinner_shop.setSelection(selectedPos);
	}

	@Override
	protected void setListener() {
		relayout_my_store.setOnClickListener(this);
		relayout_store_announcement.setOnClickListener(this);
		relayout_delivery_condition.setOnClickListener(this);
		relayout_delivery_area.setOnClickListener(this);
		relayout_add_shop.setOnClickListener(this);
		relayout_qr_code.setOnClickListener(this);
		relayout_shop_statement.setOnClickListener(this);
		relayout_shop_evaluation.setOnClickListener(this);
		log_out_btn.setOnClickListener(this);
		spinner_shop.setOnItemSelectedListener(this);
		// A long press on the QR code row opens the bug report screen; returning false reports the
		// long press as not consumed.
		relayout_qr_code.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				startActivity(new Intent(getActivity(),BugReportActivity.class));
				return false;
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.relayout_store_announcement:// 店铺公告
			Intent intentStoreAnnouncement = new Intent();
			intentStoreAnnouncement.setClass(getActivity(),
					StoreAnnouncementActivity.class);
			getActivity().startActivity(intentStoreAnnouncement);
			break;
		case R.id.relayout_my_store:// 我的店铺
			Intent intentMyStore = new Intent();
			intentMyStore.setClass(getActivity(), MyStoreActivity.class);
			getActivity().startActivity(intentMyStore);
			break;
		case R.id.relayout_delivery_area:// 配送费
			Intent intentDeliveryArea = new Intent();
			intentDeliveryArea.setClass(getActivity(),
					DeliveryAreaActivity.class);
			getActivity().startActivity(intentDeliveryArea);
			break;
		case R.id.relayout_delivery_condition:// 配送时间
			Intent intentDeliveryCondition = new Intent();
			intentDeliveryCondition.setClass(getActivity(),
					DeliveryConditionActivity.class);
			getActivity().startActivity(intentDeliveryCondition);
			break;
		case R.id.relayout_shop_evaluation://店铺评价
			Intent intentShopEvaluation = new Intent();
			intentShopEvaluation.setClass(getActivity(),ShopEvaluationActivity.class);
			getActivity().startActivity(intentShopEvaluation);
			break;
		case R.id.relayout_shop_statement://经营报表
			startActivity(new Intent(getActivity(), ShopStatementActivity.class));
			break;
		case R.id.relayout_add_shop:// 增加店铺
			Intent intentAddShop = new Intent();
			// The isadd extra tells the apply-for-shop flow it is adding a shop to an existing
			// account.
			intentAddShop.putExtra("isadd",true);
			intentAddShop.setClass(getActivity(),
					ApplyForShopStepOneActivity.class);
			getActivity().startActivity(intentAddShop);
			break;
		case R.id.relayout_qr_code:// 二维码
			new QRCodeDialog(getActivity(),UrlConfig.BASE_URL + "welcome/image/qr_code.jpg").show();
			break;
		case R.id.log_out:
			// Logout clears the stored cookies, replaces the user with an empty one, logs out and
			// refreshes the saved user info, then opens the login screen. Finishing this activity
			// keeps Back from returning to the logged-in tabs.
			new PreferencesCookieStore(getActivity()).clear();		
			ModelFacade.facade.setMe(new User());
			ModelFacade.facade.logout();
			SharedPreferencesUtil.getInstance().updateUserInformation();
			startActivity(new Intent(getActivity(),LoginActivity.class));
			getActivity().finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// id is the pair's key from SpinnerAdapter.getItemId, that is the shop id, so it is
		// compared with each shop's id. If no shop matches, the current shop is left unchanged.
		List<Shop> shops = ModelFacade.facade.getMe().getShops();
		for(Shop s : shops){
			if(s.getId().equals(id)){
				ModelFacade.facade.setCurrShop(s);
				break;
			}
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}
}
