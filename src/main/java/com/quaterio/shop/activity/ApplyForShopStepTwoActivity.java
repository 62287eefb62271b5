/*
 * Second step of a shop setup or shop edit flow: the user picks a business category from a spinner
 * and whether the shop sits in a market or on a street, then moves on. The category list arrives
 * from a POST started in initData, while the spinner adapter is built in setView.
 * updateSelectedCategory waits until both have happened before preselecting the current shop's
 * category in edit mode. When a new shop is set up, the chosen category is written into the
 * facade's new shop before the next screen opens. When editing, a market choice continues to step
 * three and a street choice saves straight away through updateShopInfo.
 */
package com.quaterio.shop.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cn.telderex.android.appfuse.common.Callback;
import cn.telderex.android.appfuse.common.ToastUtil;

import com.baidu.mapapi.SDKInitializer;
import com.example.mydialog.widget.AlertUtil;
import com.quaterio.client.model.ModelFacade;
import com.quaterio.model.Category;
import com.quaterio.model.Shop;
import com.quaterio.response.BaseResponse;
import com.quaterio.response.CategoryItemsResponse;
import com.quaterio.shop.ActivityTack;
import com.quaterio.shop.MealShopApplication;
import com.quaterio.shop.R;
import com.quaterio.shop.adapter.SpinnerAdapter;
import com.quaterio.shop.http.HttpCallBack;
import com.quaterio.shop.http.ParameterConnect;
import com.quaterio.shop.http.UrlConfig;
import com.quaterio.shop.view.TitleBar;
import com.quaterio.util.KeyValue;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 申请开店第二步:选择经营范围
 */
public class ApplyForShopStepTwoActivity extends BaseActivity {
	/**
	 * Intent extra key for the selected category id, handed to ApplyForShopStepThreeActivity in
	 * edit mode.
	 */
	public static String CATEGORY_ID = "categoryId";

	private View shopInMarketLayout;
	private View shopInStreetLayout;
	private CheckBox shopInMarket;
	private CheckBox shopInStreet;
	private Button btn_next;
	/**
	 * Read from the "isadd" extra and used only by onKeyDown, where true turns off the
	 * double-press exit.
	 */
	private boolean isadd = false;
	/*是否是编辑店铺信息*/
	private boolean isEdit = false;

	private TitleBar titleBar;

	private Spinner categorySpinner;
	private SpinnerAdapter categoryAdapter;
	
	//categoryList mapping category id and name
	private List<KeyValue<Long, String>> categoryList = new ArrayList<KeyValue<Long, String>>();
	/**
	 * These three flags gate updateSelectedCategory: the first is set by the category callback,
	 * the second at the end of adapter setup in setView, and the third after the one preselection
	 * so it never repeats.
	 */
	private boolean categoryListLoaded = false;
	private boolean categorySpinnerReady = false;
	private boolean selectedCategoryUpdated = false;
	
	@Override
	protected void initView() {
		setContentView(R.layout.activity_apply_for_shop_step_two);
		titleBar = (TitleBar) findViewById(R.id.title_bar);
		btn_next = (Button) findViewById(R.id.but_next);
		shopInMarket = (CheckBox) findViewById(R.id.shopInMarketCheckbox);
		shopInStreet = (CheckBox) findViewById(R.id.shopInStreetCheckbox);
		shopInMarketLayout = findViewById(R.id.shopInMarketLayout);
		shopInStreetLayout = findViewById(R.id.shopInStreetLayout);
		categorySpinner =  (Spinner)findViewById(R.id.categorySpinner);

	}

	@Override
	protected void initData() {
		ActivityTack.getInstance().addActivity(this);
		Intent intent=getIntent();
		isadd=intent.getBooleanExtra("isadd", false);
		isEdit = intent.getBooleanExtra(MyStoreActivity.EDIT, false);
		

		// Uses request code 0 and empty params; the success callback relies on categoryAdapter,
		// which setView creates, and also hands the categories to ModelFacade.setCategories.
		ParameterConnect.getInstance().connectPost(ApplyForShopStepTwoActivity.this,
				0, UrlConfig.PRODUCT_SUBCATEGORY_LIST_URL,
				new RequestParams(), "获取经营范围列表...", new HttpCallBack() {
					@Override
					public void onSuccessCallBack(int requestCode, BaseResponse response) {
						CategoryItemsResponse categoryItemsResponse = (CategoryItemsResponse) response;
						categoryList.clear();
						ModelFacade.facade.setCategories(categoryItemsResponse.getCategories());
						// Each Category becomes a key/value of its id, widened to long, and its
						// name, kept in the server's order.
						for (Category c : categoryItemsResponse.getCategories()) {
							categoryList.add(new KeyValue<Long, String>(c.getId().longValue(),
									c.getName()));
						}
						categoryAdapter.notifyDataSetChanged();
						categoryListLoaded = true;
						// In edit mode this is one of the two calls that together satisfy
						// updateSelectedCategory's guard; if setView has already run, the
						// preselection happens here.
						if (isEdit) {							
							updateSelectedCategory();
						}
					}

					@Override
					public void onFailureCallBack(int requestCode, HttpException error,
							String msg) {
						ToastUtil.showShort(ApplyForShopStepTwoActivity.this, "获取经营范围失败：" + msg);
					}
				});

	}

	@Override
	protected void setView() {
		// The title and, below, the button label depend on isEdit; "提 交" (submit) replaces the
		// default label when editing.
		titleBar.setview(this, true, null, (isEdit ? "修改店铺信息" : "申请开店"), null);
		btn_next.setEnabled(true);
		
		categoryAdapter = new SpinnerAdapter(this, categoryList) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Recycles convertView and only inflates spinner_item_layout_whitebg when none is
				// given; the label shows the value, the category name, of the entry at position.
				if (convertView == null) {
					convertView = LayoutInflater.from(ApplyForShopStepTwoActivity.this).inflate(
							R.layout.spinner_item_layout_whitebg, null);
				}

				TextView label = (TextView) convertView.findViewById(R.id.spinner_item_label);
				label.setText(keyValues.get(position).getValue());
				
				return convertView;
			}
		};
		categorySpinner.setAdapter(categoryAdapter);
		// Set only after setAdapter, so updateSelectedCategory never selects on a spinner that has
		// no adapter.
		categorySpinnerReady = true;
		
		if (isEdit) {
			Shop currShop = ModelFacade.getFacade().getCurrShop();
			// A shop with no market is shown as a street shop; any shop with a market gets the
			// market box checked instead.
			if (currShop.getMarket() == null) {
				shopInMarket.setChecked(false);
				shopInStreet.setChecked(true);
			} else {
				shopInMarket.setChecked(true);
				shopInStreet.setChecked(false);
			}
			btn_next.setText("提 交");
			updateSelectedCategory();
		}
	}
	
	private void updateSelectedCategory() {
		// Returns early until the list is loaded and the adapter is attached, and after the first
		// run.
		if (!categoryListLoaded || !categorySpinnerReady || selectedCategoryUpdated) return;
		
		int categoryId = ModelFacade.getFacade().getCurrShop().getCategory().getId();
		// The position counts entries before the first key equal to the shop's category id; for
		// example, keys [3, 7, 9] with category 7 stop the loop at position 1.
		int position = 0;
		for (KeyValue<Long, String> category : categoryList) {
			if (category.getKey().longValue() == categoryId) {
				break;
			}
			position++;
		}
		categorySpinner.setSelection(position);
		selectedCategoryUpdated = true;
	}

	@Override
	protected void setListener() {
		btn_next.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isEdit) {
					// The spinner's selected item id, narrowed to int, is used as the category id
					// in both edit branches.
					int categoryId = (int) categorySpinner.getSelectedItemId();
					if (shopInMarket.isChecked()) {
						Intent intent = new Intent();

						intent.putExtra(MyStoreActivity.EDIT, true);
						intent.putExtra(CATEGORY_ID, categoryId);
						intent.setClass(ApplyForShopStepTwoActivity.this,
								ApplyForShopStepThreeActivity.class);
						startIntent(intent);
						ApplyForShopStepTwoActivity.this.finish();
					} else if (shopInStreet.isChecked()) {
						// Street shop in edit mode: the category is saved with -1L as the second
						// argument, and the screen stays open until the success alert is
						// dismissed; a failure alert leaves the activity open.
						ModelFacade.getFacade().updateShopInfo(categoryId, -1L, new Callback(ApplyForShopStepTwoActivity.this) {

							@Override
							public <T> void onSuccess(T response) {
								AlertUtil.singleButtonAlert(ApplyForShopStepTwoActivity.this,
										"更新成功！", new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {
												ApplyForShopStepTwoActivity.this.finish();
											}
										});
							}

							@Override
							public <T> void onFail(T response) {
								AlertUtil.singleButtonAlert(ApplyForShopStepTwoActivity.this,
										"更新失败：" + response, null);
							}
						});
					}
				} else {
					// Not editing: each checked box starts its own next screen, market going to
					// step three and street going to StoreOnStreetActivity, and this activity
					// stays open.
					if (shopInMarket.isChecked()) {
						Intent intent1 = new Intent();
						intent1.setClass(ApplyForShopStepTwoActivity.this,
								ApplyForShopStepThreeActivity.class);
						startIntent(intent1);
					}
					if (shopInStreet.isChecked()) {
						// Initializes the Baidu map SDK with the application instance before the
						// street-shop screen opens.
						SDKInitializer.initialize(MealShopApplication.getInstance());

						Intent intent2 = new Intent();
						intent2.setClass(ApplyForShopStepTwoActivity.this,
								StoreOnStreetActivity.class);
						startIntent(intent2);
					}					
				}
			}

			private void startIntent(Intent intent) {
				// Writes the selected category into the facade's new shop before starting the next
				// activity; this also runs on the edit-mode market path.
				long categoryId = categorySpinner.getSelectedItemId();
				ModelFacade facade = ModelFacade.getFacade();
				Shop newShop = facade.getNewShop();
				newShop.setCategory(facade.findCategoryById((int) categoryId));
				startActivity(intent);
			}
		});
		shopInStreetLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tapping a row checks its box and clears the other, so the two choices act as a
				// pair; in edit mode the button label tracks whether the next tap submits or
				// continues.
				shopInStreet.setChecked(true);
				if (shopInMarket.isChecked()) {
					shopInMarket.setChecked(false);
				}
				if (isEdit) {
					btn_next.setText("提 交");
				}
			}
		});
		shopInMarketLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				shopInMarket.setChecked(true);
				if (shopInStreet.isChecked()) {
					shopInStreet.setChecked(false);
				}
				if (isEdit) {
					btn_next.setText("下一步");
				}
			}
		});
	}

	private long mExitTime;

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// When isadd and isEdit are false, back needs a double press. mExitTime starts at 0, so the first
		// press always shows the toast. A second press 1500 ms later exits the app; one 2500 ms
		// later only shows the toast again.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)
				&& !isadd && !isEdit) {
			if ((System.currentTimeMillis() - mExitTime) > 2000) {
				Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				mExitTime = System.currentTimeMillis();
			} else {
				ActivityTack.getInstance().exit(this);
			}
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}
}
