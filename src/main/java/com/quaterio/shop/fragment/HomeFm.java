/*
 * Builds the home tab: it finds its views and starts three ModelFacade requests, for adverts,
 * weather and the vendor rank. Each callback fills its own part of the screen when it arrives.
 * Clicks on the order shortcuts switch MainActivity to an order tab. The income link opens
 * IncomeActivity directly when logged in, or after a LoginActivity result of RESULT_OK otherwise.
 */
package com.quaterio.shop.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import cn.telderex.StringUtil;
import cn.telderex.android.appfuse.common.Callback;
import cn.telderex.android.appfuse.common.Request;
import cn.telderex.android.appfuse.common.RequestHandler;
import cn.telderex.android.appfuse.common.Response;

import com.quaterio.client.model.ModelFacade;
import com.quaterio.model.Advertisement;
import com.quaterio.response.model.VenderRank;
import com.quaterio.response.model.WeatherInfo;
import com.quaterio.shop.R;
import com.quaterio.shop.activity.IncomeActivity;
import com.quaterio.shop.activity.LoginActivity;
import com.quaterio.shop.activity.MainActivity;
import com.quaterio.shop.http.UrlConfig;
import com.quaterio.shop.view.TitleBar;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class HomeFm extends BaseFragment implements View.OnClickListener{
	private ViewFlipper viewFlipper;
	private TextView localRankingTv;
	private TitleBar titleBar;
	private ImageView weatherImage;
	private TextView weatherInfoTitle;
	private TextView tradingVolumeTv;
	private TextView newOrderTv;
	private TextView weatherInfoTemperature;
	private TextView waitConfirmingOrderTv;
	private TextView waitRemarkingOrderTv;
	private View allOrderLink;
	private View incomeLink;
	@Override
	protected void setContentView() {
		setResource(R.layout.tab_home);
	}

	@Override
	protected void initView() {
		titleBar				= (TitleBar)findViewById(R.id.title_bar);
		viewFlipper 			= (ViewFlipper)findViewById(R.id.viewFlipper1);
		weatherImage			= (ImageView)findViewById(R.id.weatherImage);
		weatherInfoTitle		= (TextView)findViewById(R.id.weatherInfoTitle);
		localRankingTv			= (TextView)findViewById(R.id.localRankingTv);
		tradingVolumeTv			= (TextView)findViewById(R.id.tradingVolumeTv);
		newOrderTv				= (TextView)findViewById(R.id.homeNewOrder);
		weatherInfoTemperature  = (TextView)findViewById(R.id.weatherInfo_temperature);
		waitConfirmingOrderTv	= (TextView)findViewById(R.id.homeWaitConfirmOrder);
		waitRemarkingOrderTv	= (TextView)findViewById(R.id.homeNeedRemarkOrder);
		allOrderLink			= findViewById(R.id.homeAllOrders);
		incomeLink				= findViewById(R.id.incomeLink);
	}

	@Override
	protected void initData() {
		//获取广告
		ModelFacade.getFacade().getAdvertisement(new Callback(getActivity()) {
			// The data is cast to a list of adverts; each one becomes an ImageView from home_ad
			// loaded from BASE_URL plus its picture path.
			@SuppressWarnings("unchecked")
			@Override
			public <T> void onSuccess(T data) {
				super.onSuccess(data);
				// Clears earlier slides so a repeated load replaces the flipper's content instead
				// of adding to it.
				viewFlipper.removeAllViews();
				LayoutInflater inflater = LayoutInflater.from(getActivity());
		        for (Advertisement ad : (List<Advertisement>) data) {
		        	ImageView imageView	= (ImageView) inflater.inflate(R.layout.home_ad, null);
		        	ImageLoader.getInstance().displayImage(UrlConfig.BASE_URL + ad.getPicture(), imageView);
		        	viewFlipper.addView(imageView);
		        }	
			}
		});
		
		//获取天气
		ModelFacade.facade.getWeatherInfo(new Callback(getActivity()) {
			@Override
			public <T> void onSuccess(T data) {
				// The icon is chosen only when the response reports success. Text containing the
				// rain character gets the rain icon, otherwise text with the overcast character
				// gets the overcast icon, and anything else gets the sun icon.
				WeatherInfo info = (WeatherInfo) data;
				if(info.isSuccess()){
					if(info.weather.contains("雨")){
						weatherImage.setImageResource(R.drawable.ic_rain);
					}
					else if(info.weather.contains("阴")) {
						weatherImage.setImageResource(R.drawable.ic_overcast);//yin
					}
					else {
						weatherImage.setImageResource(R.drawable.ic_sun);//qing
					}
					weatherInfoTemperature.setText(info.getTemperature());
					weatherInfoTitle.setText(info.getTitle());
				}
			}
		});
		
		ModelFacade.getFacade().getVenderRank(new Callback(this.getActivity()) {
			@Override
			public <T> void onSuccess(T data) {
				super.onSuccess(data);
				VenderRank venderRank = (VenderRank) data;
				
				// The volume is money-formatted behind a yuan sign, and the rank is wrapped in its
				// ordinal phrase, so rank 3 shows as "第3名".
				tradingVolumeTv.setText("￥"+StringUtil.formatMoney(venderRank.getTradeVolume()));
				localRankingTv.setText("第"+venderRank.getRank()+"名");
				Drawable drawable = null;
				if (venderRank.isRaised() == true) {
					drawable= getResources().getDrawable(R.drawable.ic_rise);
				}else {
					drawable = getResources().getDrawable(R.drawable.ic_drop);
				}
				// setCompoundDrawables draws using the drawable's own bounds, so they are set to
				// its intrinsic size first or the arrow would not show its full size.
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()); 
				localRankingTv.setCompoundDrawables(null, null, drawable, null);  
			}
		});
	}

	@Override
	protected void setView() {
		titleBar.setview(getActivity(), false, null, "家点菜", null);
		// Flipping starts here, before the adverts callback has added any slides; the flipper
		// cycles whatever children it has at each step.
		viewFlipper.startFlipping();
	}

	@Override
	protected void setListener() {
		newOrderTv.setOnClickListener(this);
		waitConfirmingOrderTv.setOnClickListener(this);
		waitRemarkingOrderTv.setOnClickListener(this);
		allOrderLink.setOnClickListener(this);
		incomeLink.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Assumes the hosting activity is MainActivity, since the order shortcuts call its
		// shopOrderList with an OrderFm tab constant.
		MainActivity activity = (MainActivity) getActivity();
		Request req = null;
		Intent intent = null;
		switch (v.getId()) {
		case R.id.homeNewOrder://最新订单
			activity.shopOrderList(OrderFm.NEED_DELIVERY_TAB);
			break;
		case R.id.homeWaitConfirmOrder://待接订单
			activity.shopOrderList(OrderFm.NEED_CONFIRM_TAB);
			break;
		case R.id.homeNeedRemarkOrder://待评价订单
			activity.shopOrderList(OrderFm.NEED_COMMENT_TAB);
	 		break;
		case R.id.homeAllOrders: //所有订单
			activity.shopOrderList(OrderFm.ALL_ORDER_TAB);
			break;
		case R.id.incomeLink://我的收入
			if(ModelFacade.facade.isLogin()) {
				intent = new Intent(getActivity(), IncomeActivity.class);
				startActivity(intent);
			}
			else {
				// When not logged in, LoginActivity is opened with a successFinish flag, and
				// IncomeActivity opens only if the login screen returns RESULT_OK.
				req = new Request();
				req.addParam("successFinish", true);
				
				RequestHandler.sendRequest(req, new RequestHandler.ReponseHandler() {
					@Override
					public void process(int resultCode, Request req, Response response, Intent intent) {
						if(resultCode == Activity.RESULT_OK){
							startActivity(new Intent(getActivity(), IncomeActivity.class));
						}
					}
				}, getActivity(), LoginActivity.class);
			}
			break;
		default:
			break;
		}
	}
}
