/*
 * Lets the user write a shop bulletin and publish it either to one chosen shop or to every shop.
 * The user's shop list comes from ModelFacade and feeds a spinner. Each spinner selection fetches
 * the existing bulletin for that target and copies its subject and content into the two edit
 * boxes, so the form starts from what is already published. A toggle hides the spinner row when
 * the bulletin is for all shops, and its checked state decides whether a shop id is sent on both
 * the fetch and the publish. Publishing runs only after both fields pass length checks, and a
 * successful reply closes the screen.
 */
package com.quaterio.shop.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;
import android.widget.ToggleButton;

import cn.telderex.android.appfuse.common.Callback;
import cn.telderex.android.appfuse.common.ToastUtil;

import com.quaterio.client.model.ModelFacade;
import com.quaterio.response.model.ShopBulletin;
import com.quaterio.shop.ActivityTack;
import com.quaterio.shop.R;
import com.quaterio.shop.adapter.BulletinShopSpinner;
import com.quaterio.shop.util.Validation;
import com.quaterio.shop.view.TitleBar;
import com.quaterio.util.KeyValue;

import java.util.ArrayList;
import java.util.List;

/**
 * 门店公告
 *
 */
public class StoreAnnouncementActivity extends BaseActivity {
	
	private TitleBar titleBar;
	private EditText subject;
	private EditText txContent;  //存放公告消息
	private ToggleButton toggleButton; //该公告是否适用于所有门店
	private Spinner selectShop;
	private RelativeLayout announceShopSpinnerRow;
	private Boolean isAdd;
	/**
	 * Starts empty and is replaced by the user's shop list in setView; markCurrShop reads
	 * whichever list is current when it runs, and an empty list leaves the selection at 0.
	 */
	private List<KeyValue<Long, String>> shopNames = new  ArrayList<KeyValue<Long, String>>();
	
	private BulletinShopSpinner spinnerAdapter;

	
	@Override
	protected void initView() {
		setContentView(R.layout.activity_store_announcement);		
		titleBar = (TitleBar) findViewById(R.id.title_bar);
		subject = (EditText) findViewById(R.id.edit_theme);
		txContent = (EditText) findViewById(R.id.edit_content);
		toggleButton = (ToggleButton) findViewById(R.id.togglebutton);
		selectShop = (Spinner) findViewById(R.id.select_shop);
		announceShopSpinnerRow = (RelativeLayout) findViewById(R.id.announceShopSpinnerRow);
		markCurrShop();
	}

	/**
	 * Finds the index of the current shop by comparing each key to the current shop's id with
	 * equals, then selects that row. Example: keys 7, 12, 30 with current shop 12 give position 1;
	 * with no match the position stays 0.
	 */
	private void markCurrShop() {
		//首先标记当前店铺为所选项目
		int selectedPos = 0;
		int index = 0;
		for(KeyValue keyValue : shopNames){
			if(keyValue.getKey().equals(ModelFacade.facade.getCurrShop().getId())){
				selectedPos = index;
				break;
			}
			index++;
		}
		selectShop.setSelection(selectedPos);
	}

	
	@Override
	protected void initData() {
		ActivityTack.getInstance().addActivity(this);
		isAdd = getIntent().getBooleanExtra("isAdd", false);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Runs again on every resume so the spinner returns to the current shop each time the
		// screen comes back.
		markCurrShop();
		
	}
	
	@Override
	protected void setView() {
		titleBar.setview(this, true, null, "店铺公告", "发布");
		//初始化确定所有的门店
		shopNames = ModelFacade.facade.getMe().getShopsNameList();
		// Built from the list fetched on the line above, so shopNames must be assigned before the
		// adapter is created.
		spinnerAdapter = new BulletinShopSpinner(this, shopNames);
		selectShop.setAdapter(spinnerAdapter);
	}

	@Override
	protected void setListener() {
		selectShop.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				//查找当前选择的Bulletin
				getBulletin(position);
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {}
		});
		titleBar.setMyTitleBarOnClickListener(new TitleBar.MyTitleBarOnClickListener() {
			@Override
			public void OnClickRight() {
				//发布消息
				publishBulletin();
			}
			@Override
			public void OnClickLeft() {
				finish();
			}
		});
		toggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Only changes visibility; it does not refetch, so the boxes keep what the last
				// spinner selection loaded.
				if(toggleButton.isChecked()){
					//表示该公告作用于所有的门店
					announceShopSpinnerRow.setVisibility(View.GONE);
				}else{
					announceShopSpinnerRow.setVisibility(View.VISIBLE);
				}
			}
		});
	}
	
	private void getBulletin(int position) {
		//选择当前项获取发布公告
		boolean forAllShop = toggleButton.isChecked();
		Long shopId = null;
		// For a single shop the id comes from the adapter's getItemId at the selected position;
		// for all shops it stays null.
		if (!forAllShop) {
			shopId = spinnerAdapter.getItemId(position);
		}
		ModelFacade.getFacade().getBulletin(forAllShop, shopId, new Callback(
				StoreAnnouncementActivity.this) {
			
			@Override
			public <T> void onSuccess(T data) {
				super.onSuccess(data);
				ShopBulletin bulletin = (ShopBulletin) data;
				// A null bulletin clears both boxes, so text loaded for an earlier selection does
				// not remain.
				if(bulletin != null){
					subject.setText(bulletin.getSubject());
					txContent.setText(bulletin.getContent());
				}else{
					subject.setText("");
					txContent.setText("");
				}
			}
			
			@Override
			public <T> void onFail(T data) {
				super.onFail(data);
				// Cleared on failure as well, so the form does not keep text fetched for a
				// different selection.
				subject.setText("");
				txContent.setText("");
				ToastUtil.showLong(StoreAnnouncementActivity.this, "获取服务器的公告数据失败，请检查网络设置");
			}
		});
		
	}

	/**
	 * 发布公告消息，同时上传公告
	 */
	private void publishBulletin() {
		//先获取要发布该公告的指定门店，
		boolean forAllShop = toggleButton.isChecked();
		Long shopId = null;
		if (!forAllShop) {
			// Here the shop id is the selected KeyValue's key, cast to Long.
			KeyValue item = (KeyValue) selectShop.getSelectedItem();
			shopId = (Long)item.getKey();
		}
		// Both texts are read first; the request below is sent only if the subject has 2 to 10
		// characters and the content 2 to 100, and through && the content is checked only when the
		// subject passes.
		String themeInput = subject.getText().toString();
		String contentInput = txContent.getText().toString();

		// 检查合法性
		if (new Validation(subject, true).minLength(2).maxLength(10).isOk()
				&& new Validation(txContent, true).minLength(2).maxLength(100)
				.isOk()) {
			ModelFacade.getFacade().publishBulletin(themeInput,contentInput,forAllShop,shopId, new Callback(
					StoreAnnouncementActivity.this) {

				@Override
				public <T> void onSuccess(T data) {
					super.onSuccess(data);
					ToastUtil.show(StoreAnnouncementActivity.this, "发布成功...", Toast.LENGTH_LONG);
					// Closes the screen only on success; on failure the typed text stays for
					// another try.
					finish();
				}

				@Override
				public <T> void onFail(T data) {
					super.onFail(data);
					ToastUtil.show(StoreAnnouncementActivity.this, "发布失败...", Toast.LENGTH_LONG);
					
				}
			});
		}
	}
}
