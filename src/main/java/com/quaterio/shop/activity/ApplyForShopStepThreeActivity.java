/*
 * Activity for one step of a shop application, where the user picks a province, city and county
 * and then a market in that county. On start it fetches the address tables and the markets for a
 * preset county, and the markets fill the list through MarketsAdapter. Choosing a region in a
 * three-wheel dialog sets countyId and cityTxt, and saving reloads the markets for that county. In
 * edit mode the shop's current market is selected once, after both the market data and the list
 * view are ready. Next opens a details-address dialog whose confirm either updates the shop or
 * moves on to step four.
 */
package com.quaterio.shop.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.telderex.android.appfuse.common.Callback;
import cn.telderex.android.appfuse.common.ToastUtil;

import com.example.mydialog.wheelcity.OnWheelChangedListener;
import com.example.mydialog.wheelcity.WheelView;
import com.example.mydialog.wheelcity.adapters.AbstractWheelTextAdapter;
import com.example.mydialog.wheelcity.adapters.ArrayWheelAdapter;
import com.example.mydialog.widget.AlertUtil;
import com.example.mydialog.widget.MyAlertDialog;
import com.quaterio.client.model.ModelFacade;
import com.quaterio.model.Market;
import com.quaterio.response.AddressResponse;
import com.quaterio.response.BaseResponse;
import com.quaterio.response.MarketResponse;
import com.quaterio.shop.ActivityTack;
import com.quaterio.shop.R;
import com.quaterio.shop.adapter.MarketsAdapter;
import com.quaterio.shop.http.HttpCallBack;
import com.quaterio.shop.http.ParameterConnect;
import com.quaterio.shop.http.UrlConfig;
import com.quaterio.shop.view.TitleBar;
import com.quaterio.util.AddressData;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 申请开店 第三步
 */
public class ApplyForShopStepThreeActivity extends BaseActivity {
	private TitleBar titleBar;
	private View relayout_city;
	private TextView text_city;
	private Button btn_next;
	private ListView listMarkets;
	/**
	 * Created on the first click of next and reused on later clicks.
	 */
	private DetailsAddressDialogFragment dialogFragment;
	private MarketsAdapter marketsAreaAdapter;
	/**
	 * Backing list shared with marketsAreaAdapter; it is cleared and refilled in place so the
	 * adapter sees the new rows.
	 */
	private List<Market> markets = new ArrayList<Market>();
	/** 用于创建地区选择对话框的地区数据 **/
	private AddressData addressData;

	/**
	 * Set by a tapped row or, in edit mode, from the current shop's market; sent with
	 * updateShopInfo.
	 */
	private long marketId;
	/**
	 * County whose markets are listed; the wheel listeners replace it with a value from
	 * addressData.C_C_ID, and it is sent when markets are requested.
	 */
	private long countyId = 310118;
	/**
	 * Read from the step-two intent, defaulting to 0; only the edit update sends it.
	 */
	private int categoryId;

	/** 省wheelview当前索引 **/
	private int currProvinceIndex = 0;
	/** 市wheelview当前索引 **/
	private int currCityIndex = 0;
	/** 县wheelview当前索引 **/
	private int currCountyIndex = 0;

	/**
	 * Label of the form "province | city | county", rebuilt by the wheel listeners and shown when
	 * the region is saved; null until a wheel changes.
	 */
	private String cityTxt;

	/**
	 * Switches the title, the button text, the confirm action and the market preselection.
	 */
	private boolean isEdit = false;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_apply_for_shop_step_three);
		titleBar = (TitleBar) findViewById(R.id.title_bar);
		btn_next = (Button) findViewById(R.id.but_next);
		relayout_city = findViewById(R.id.relayout_city);
		text_city = (TextView) findViewById(R.id.text_city);
		listMarkets = (ListView) findViewById(R.id.list_markets);
		// Stays disabled until a market is known, either from a tap or from the edit-mode
		// preselection.
		btn_next.setEnabled(false);
	}

	@Override
	protected void initData() {
		isEdit = getIntent().getBooleanExtra(MyStoreActivity.EDIT, false);
		categoryId = getIntent().getIntExtra(
				ApplyForShopStepTwoActivity.CATEGORY_ID, 0);
		ActivityTack.getInstance().addActivity(this);
		// No callback here: the result is only cached so the region dialog can open at once later.
		requestAddressDataFromServer(null);
		requestMarketsFromServer(countyId);
		// Created here and attached to the list in setView.
		marketsAreaAdapter = new MarketsAdapter(this, markets);
	}

	/**
	 * Posts to the address list URL; on an ok response it caches addressData and runs sucess if
	 * one was given, otherwise it shows the server message and the callback never runs.
	 */
	private void requestAddressDataFromServer(final Sucess sucess) {
		ParameterConnect.getInstance().connectPost(this, 0,
				UrlConfig.ADDRESS_LIST_URL, new RequestParams(),
				"正在获取省市县列表。。。", new HttpCallBack() {

					@Override
					public void onSuccessCallBack(int requestCode,
							BaseResponse response) {
						AddressResponse addressResponse = (AddressResponse) response;
						if (addressResponse.isOk()) {
							addressData = addressResponse.getAddressdata();
							if (sucess != null) {
								sucess.onSucess();
							}
						} else {
							ToastUtil.show(ApplyForShopStepThreeActivity.this,
									addressResponse.getMsg(), Toast.LENGTH_SHORT);
						}
					}
				});
	}

	/**
	 * The county is sent as a query string parameter; a result code of 0 replaces the rows, any
	 * other code only shows the server message.
	 */
	private void requestMarketsFromServer(long countyId) {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("countyId", countyId + "");
		ParameterConnect.getInstance().connectPost(this, 0,
				UrlConfig.MARKETS_LIST_URL, params, "正在获取市场列表。。。",
				new HttpCallBack() {
					@Override
					public void onSuccessCallBack(int requestCode,
							BaseResponse response) {
						MarketResponse marketResponse = (MarketResponse) response;
						if (marketResponse.getResultCode() == 0) {
							markets.clear();
							markets.addAll(marketResponse.getMarkets());
							marketsAreaAdapter.notifyDataSetChanged();
							// Must be set before updateSelectedMarket, which returns early while
							// the data is not loaded.
							marketListLoaded = true;
							if (isEdit) { // 修改信息时，定位到店铺当前的市场
								updateSelectedMarket();
							}
						} else {
							ToastUtil.show(ApplyForShopStepThreeActivity.this,
									marketResponse.getMsg(), Toast.LENGTH_SHORT);
						}
					}
				});
	}

	@Override
	protected void setView() {
		titleBar.setview(this, true, null, isEdit ? "修改店铺信息" : "选择市场", null);
		View emptyView = findViewById(android.R.id.empty);
		listMarkets.setEmptyView(emptyView);
		listMarkets.setAdapter(marketsAreaAdapter);
		// Whichever of this and the market response comes second performs the edit-mode
		// preselection.
		marketListViewReady = true;
		if (isEdit) {
			updateSelectedMarket();
			btn_next.setText("提 交");
		}
	}

	/**
	 * Together these make updateSelectedMarket wait for both the data and the list view, and run
	 * its selection once.
	 */
	private boolean marketListLoaded = false;
	private boolean marketListViewReady = false;
	private boolean selectedMarketUpdated = false;

	/**
	 * Selects the row whose id matches the current shop's market; it does nothing until both ready
	 * flags are set or after one selection has been made.
	 */
	private void updateSelectedMarket() {
		if (!marketListLoaded || !marketListViewReady
				|| selectedMarketUpdated) {
			return;
		}
		int pos = 0;
		Market market = ModelFacade.getFacade().getCurrShop()
				.getMarket();
		// A shop without a market returns before the done flag is set, so a later call can try
		// again.
		if (market == null) {
			return;
		}
		marketId = market.getId();
		// Counts rows until the matching id. Example: ids [7, 12, 30] with market 12 stop at pos
		// 1; an id not in the list leaves pos equal to the list size, 3.
		for (Market mkt : markets) {

			if (mkt.getId() == marketId) {
				break;
			}
			pos++;
		}
		listMarkets.setSelection(pos);
		btn_next.setEnabled(true);
		selectedMarketUpdated = true;

	}

	@Override
	protected void setListener() {
		listMarkets.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The clicked position indexes markets directly, so the list rows must match the
				// markets list one to one.
				Market m = markets.get(position);
				marketId = m.getId();
				ModelFacade.saveShopInfo(m);
				btn_next.setEnabled(true);
			}
		});
		btn_next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dialogFragment == null) {
					dialogFragment = new DetailsAddressDialogFragment(
							ApplyForShopStepThreeActivity.this, null);
				}
				// The confirm listener is set again before each show of the dialog.
				dialogFragment.setListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// In edit mode the category and market are sent; success shows an alert
						// whose button finishes this activity, and failure shows the returned data
						// after the message.
						if (isEdit) {
							ModelFacade.getFacade().updateShopInfo(
									categoryId,
									marketId,
									new Callback(
											ApplyForShopStepThreeActivity.this) {

										@Override
										public <T> void onSuccess(T data) {
											AlertUtil.singleButtonAlert(
													ApplyForShopStepThreeActivity.this,
													"更新成功！", new DialogInterface.OnClickListener() {
														@Override
														public void onClick(DialogInterface dialog, int which) {
															ApplyForShopStepThreeActivity.this.finish();
														}
													});
										}

										@Override
										public <T> void onFail(T data) {
											AlertUtil.singleButtonAlert(
													ApplyForShopStepThreeActivity.this,
													"更新失败：" + data, null);

										}
									});
						} else { // 提交信息切换到下一页

							// Step four is started without finishing this activity, so back
							// returns here.
							Intent intent = new Intent();
							intent.setClass(ApplyForShopStepThreeActivity.this,
									ApplyForShopStepFourActivity.class);
							startActivity(intent);
						}
					}
				});
				dialogFragment.show(getFragmentManager(), "detailsAddress");
			}
		});
		relayout_city.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Uses the cached address data when present; otherwise it fetches it and opens the
				// dialog only if the request succeeds.
				if (addressData != null) {
					View areaSelectionDialogView = createAreaSelectionDialogView();
					showAdressSelectDialog(areaSelectionDialogView);
				} else {
					requestAddressDataFromServer(new Sucess() {

						@Override
						public void onSucess() {
							View areaSelectionDialogView = createAreaSelectionDialogView();
							showAdressSelectDialog(areaSelectionDialogView);
						}
					});
				}
			}

			// Cancel does nothing more; save shows cityTxt, puts it in the city field and reloads
			// markets for countyId. Both values change only in the wheel listeners, so saving
			// without moving a wheel resends the previous county.
			private void showAdressSelectDialog(View addressView) {
				MyAlertDialog dialog = new MyAlertDialog(
						ApplyForShopStepThreeActivity.this).builder()
						.setTitle("请选择地区").setView(addressView)
						.setNegativeButton("取消", new View.OnClickListener() {

							@Override
							public void onClick(View v) {
							}
						});
				dialog.setPositiveButton("保存", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ToastUtil.showShort(getApplicationContext(), cityTxt);
						text_city.setText(cityTxt);
						requestMarketsFromServer(countyId);
					}
				});
				dialog.show();
			}
		});
	}

	/**
	 * 
	 * 创建选定区域对话框的视图
	 */
	private View createAreaSelectionDialogView() {
		// Builds three linked wheels from the addressData tables, indexed [province],
		// [province][city] and [province][city][county]. It needs addressData loaded, and it
		// starts from the stored indices so reopening shows the last choice.
		View contentView = LayoutInflater.from(ApplyForShopStepThreeActivity.this)
				.inflate(R.layout.wheelcity_cities_layout, null);
		// 省
		final WheelView provinceWheelView = (WheelView) contentView
				.findViewById(R.id.wheelcity_province);
		provinceWheelView.setVisibleItems(1); // 显示item个数
		ProvinceAdapter adapter = new ProvinceAdapter(
				ApplyForShopStepThreeActivity.this);
		provinceWheelView.setViewAdapter(adapter);
		provinceWheelView.setCurrentItem(currProvinceIndex);

		// cities[p] holds the cities of province p, and counties[p][c] the counties of city c in
		// province p.
		final String[][] cities = addressData.CITIES;
		final String[][][] counties = addressData.COUNTIES;
		// 市
		final WheelView cityWheelView = (WheelView) contentView
				.findViewById(R.id.wheelcity_city);
		cityWheelView.setVisibleItems(1); // 显示item个数
		ArrayWheelAdapter<String> cityAdapter = new ArrayWheelAdapter<String>(
				ApplyForShopStepThreeActivity.this, cities[currProvinceIndex]);
		cityAdapter.setTextSize(18);
		cityWheelView.setViewAdapter(cityAdapter);
		cityWheelView.setCurrentItem(currCityIndex);

		// 县
		final WheelView countyWheelView = (WheelView) contentView
				.findViewById(R.id.wheelcity_county);
		countyWheelView.setVisibleItems(1); // 显示item个数
		ArrayWheelAdapter<String> countyAdapter = new ArrayWheelAdapter<String>(
				ApplyForShopStepThreeActivity.this,
				counties[currProvinceIndex][currCityIndex]);
		countyAdapter.setTextSize(18);
		countyWheelView.setViewAdapter(countyAdapter);
		countyWheelView.setCurrentItem(currCountyIndex);
		// A new province resets both the city and the county wheels to their first entries.
		provinceWheelView.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				currProvinceIndex = provinceWheelView.getCurrentItem();
				updateCities(cityWheelView, cities, newValue);
				// A city wheel already on its first entry reports no change, so the counties
				// follow the new province here.
				updateCounties(countyWheelView, counties, newValue, 0);
			}
		});
		// A new city rebuilds the county wheel for the current province and that city.
		cityWheelView.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				currCityIndex = cityWheelView.getCurrentItem();
				updateCounties(countyWheelView, counties,
						provinceWheelView.getCurrentItem(), newValue);
			}
		});
		// Example: wheels at (2, 1, 3) give the label PROVINCES[2] | CITIES[2][1] |
		// COUNTIES[2][1][3] and countyId C_C_ID[2][1][3].
		countyWheelView.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				cityTxt = addressData.PROVINCES[provinceWheelView
						.getCurrentItem()]
						+ " | "
						+ addressData.CITIES[provinceWheelView.getCurrentItem()][cityWheelView
								.getCurrentItem()]
						+ " | "
						+ addressData.COUNTIES[provinceWheelView
								.getCurrentItem()][cityWheelView
								.getCurrentItem()][countyWheelView
								.getCurrentItem()];
				countyId = addressData.C_C_ID[provinceWheelView.getCurrentItem()][cityWheelView
						.getCurrentItem()][countyWheelView.getCurrentItem()];
				currCountyIndex = countyWheelView.getCurrentItem();
			}
		});
		return contentView;
	}

	/**
	 * Gives the city wheel a fresh adapter for the province's cities and resets it, and the stored
	 * index, to the first city.
	 */
	private void updateCities(WheelView cityWheelView, String[][] cities,
			int provinceCurrItem) {
		ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(
				ApplyForShopStepThreeActivity.this, cities[provinceCurrItem]);
		adapter.setTextSize(18);
		cityWheelView.setViewAdapter(adapter);
		cityWheelView.setCurrentItem(0);
		currCityIndex = cityWheelView.getCurrentItem();
	}

	/**
	 * Gives the county wheel a fresh adapter and selects its first county. It also sets countyId
	 * and cityTxt from that county, so saving without touching the county wheel still sends a
	 * matching pair. Index 0 means the county list must not be empty.
	 */
	private void updateCounties(WheelView countyWheelView, String[][][] counties,
			int provinceCurrItem, int cityCurrItem) {
		ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(
				ApplyForShopStepThreeActivity.this, counties[provinceCurrItem][cityCurrItem]);
		adapter.setTextSize(18);
		countyWheelView.setViewAdapter(adapter);
		countyWheelView.setCurrentItem(0);
		
		currCityIndex = cityCurrItem;
		countyId = addressData.C_C_ID[provinceCurrItem][cityCurrItem][0];
		currCountyIndex = countyWheelView.getCurrentItem();
		cityTxt = addressData.PROVINCES[provinceCurrItem]
				+ " | "
				+ addressData.CITIES[provinceCurrItem][cityCurrItem]
				+ " | "
				+ addressData.COUNTIES[provinceCurrItem][cityCurrItem][0];
	}

	/**
	 * 省市县数据适配器
	 * 
	 */
	private class ProvinceAdapter extends AbstractWheelTextAdapter {
		// Province names
		private String province[];

		/**
		 * Copies the PROVINCES reference when constructed, so addressData must already be loaded.
		 */
		protected ProvinceAdapter(Context context) {
			super(context, R.layout.wheelcity_country_layout, NO_RESOURCE);
			this.province = addressData.PROVINCES;
			setItemTextResource(R.id.wheelcity_country_name);
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			return super.getItem(index, cachedView, parent);
		}

		@Override
		public int getItemsCount() {
			// The wheel has one item per province name.
			return province.length;
		}

		@Override
		protected CharSequence getItemText(int index) {
			return province[index];
		}
	}

	/**
	 * 获取到数据后的回调接口
	 * 
	 */
	interface Sucess {
		/**
		 * Called only after the address data has been fetched and cached.
		 */
		void onSucess();
	}

}
