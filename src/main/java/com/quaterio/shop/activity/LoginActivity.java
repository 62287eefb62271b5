/*
 * Logs a user in with phone and password, then routes by the result. Text watchers cache the typed
 * values and enable the login button only while both are non-empty. login posts the phone and the
 * digested password. On result code 0, loginForResult stores the user in ModelFacade, saves it
 * through SharedPreferencesUtil, and opens the shop application, returns RESULT_OK, or opens
 * MainActivity. Any other code resets the current user to an empty User.
 */
package com.quaterio.shop.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.telderex.StringUtil;
import cn.telderex.android.appfuse.common.ToastUtil;

import com.quaterio.SecurityUtil;
import com.quaterio.client.model.ModelFacade;
import com.quaterio.model.Shop;
import com.quaterio.model.User;
import com.quaterio.response.BaseResponse;
import com.quaterio.response.LoginResponse;
import com.quaterio.shop.ActivityTack;
import com.quaterio.shop.R;
import com.quaterio.shop.http.HttpCallBack;
import com.quaterio.shop.http.ParameterConnect;
import com.quaterio.shop.http.UrlConfig;
import com.quaterio.shop.util.SharedPreferencesUtil;
import com.quaterio.shop.view.TitleBar;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;

import java.util.List;

/**
 * 登录
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

	public static final String ENCRYPTPASSWORD = "encryptpassword";

	private TitleBar titleBar;

	private Button login_button, forgetbutton, regeditbutton;

	private EditText loginNameEditText, passwordEditText;

	/**
	 * Set only by the text watchers; login sends these cached values without rereading the fields.
	 */
	private String passWord, phone;

	/**
	 * Read from the intent extra "successFinish", defaulting to false; when true, a successful
	 * login for a user with a shop ends with RESULT_OK instead of opening MainActivity.
	 */
	private boolean successFinish;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_login);
		titleBar = (TitleBar) findViewById(R.id.title_bar);
		login_button = (Button) findViewById(R.id.login_button);
		forgetbutton = (Button) findViewById(R.id.forgetbutton);
		regeditbutton = (Button) findViewById(R.id.regeditbutton);
		loginNameEditText = (EditText) findViewById(R.id.loginusername);
		passwordEditText = (EditText) findViewById(R.id.loginpws);
	}

	@Override
	protected void initData() {
		ActivityTack.getInstance().addActivity(this);
		successFinish = getIntent().getBooleanExtra("successFinish", false);
	}

	@Override
	protected void setView() {
		titleBar.setview(LoginActivity.this, true, null, "登录", null);
	}

	@Override
	protected void setListener() {
		login_button.setOnClickListener(this);
		regeditbutton.setOnClickListener(this);
		forgetbutton.setOnClickListener(this);

		passwordEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				passWord = s.toString();
				setLoginSubmitEnabled();
			}
		});

		loginNameEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				phone = s.toString();
				setLoginSubmitEnabled();
			}
		});
	}
	
	/**
	 * 设置提交按钮是否可用
	 */
	private void setLoginSubmitEnabled() {
		// Only emptiness is checked; the server judges the phone and password.
		if (!StringUtil.isEmpty(phone) && !StringUtil.isEmpty(passWord)) {
			login_button.setEnabled(true);//设置可以使用
		} else {
			login_button.setEnabled(false);//设置不可使用
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_button:
			login();
			break;

		case R.id.regeditbutton:
			Intent intent = new Intent(LoginActivity.this,//跳转到注册
					RegisterActivity.class);
			startActivity(intent);
			break;
		case R.id.forgetbutton:
			Intent intent2 = new Intent(LoginActivity.this,
					ForgetActivity.class);//跳转到修改密码
			startActivity(intent2);
			break;
		}
	}

	/**
	 * 登陆操作
	 */
	private void login() {
		RequestParams params = new RequestParams();//请求参数
		params.addQueryStringParameter("phoneNumber", phone);//手机号
		// Uses the same SecurityUtil digest as the password reset in ForgetActivity, so a password
		// set there matches the one sent here.
		params.addQueryStringParameter("password",SecurityUtil.digestPassword(passWord));// 密码
		ParameterConnect.getInstance().connectPost(LoginActivity.this, 0,
				UrlConfig.USER_LOGIN_URL, params, "正在登录。。。",
				new HttpCallBack() {
					@Override
					public void onSuccessCallBack(int requestCode,
							BaseResponse response) {
						loginForResult(response);
					}

					@Override
					public void onFailureCallBack(int requestCode,
							HttpException exception, String msg) {
						ToastUtil.showLong(LoginActivity.this, "登陆失败：" + msg);
					}
				});
	}

	private void loginForResult(BaseResponse response) {
		// The cast relies on ParameterConnect delivering a LoginResponse for this URL.
		LoginResponse loginResponse = (LoginResponse) response;
		// Only result code 0 counts as success; any other code takes the failure branch even
		// though the request itself succeeded.
		if (loginResponse.getResultCode() == 0) {//请求成功
			ToastUtil.show(LoginActivity.this, "登录成功", Toast.LENGTH_LONG);
			User me = loginResponse.getUser();//获取当前用户
			ModelFacade.facade.login(me);//登录
			List<Shop> shops = me.getShopsList();
			// Runs after facade.login, so the saved information reflects the user who just logged
			// in.
			SharedPreferencesUtil.getInstance().updateUserInformation();//更新用户信息
			// The no-shop check comes first, so even a caller that set successFinish is sent to
			// the shop application screen, with "isadd" set to false.
			if (shops.size() < 1) {//未开通店铺
				Intent intent = new Intent(LoginActivity.this,
						ApplyForShopStepOneActivity.class);//申请入驻界面
				intent.putExtra("isadd", false);
				startActivity(intent);
				finish();
			}else if(successFinish){//返回结果给调用者
				setResult(RESULT_OK);
				finish();
			}else {
				Intent intent = new Intent(LoginActivity.this,
						MainActivity.class);//主界面
				startActivity(intent);
				finish();
			}
		} else {//登录失败
			// Replaces the current user with an empty User and saves it, so a failed login also
			// clears the stored user information.
			ModelFacade.facade.setMe(new User());//更新当前用户
			SharedPreferencesUtil.getInstance().updateUserInformation();//更新用户信息
			ToastUtil.show(LoginActivity.this, loginResponse.getMsg(), Toast.LENGTH_LONG);
		}
	}
}
