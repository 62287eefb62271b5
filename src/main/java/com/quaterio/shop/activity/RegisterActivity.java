/*
 * Drives merchant sign-up: the user enters a phone number, an SMS code and a password twice, and
 * the submit button stays disabled until every field is filled and the agreement box is checked.
 * Tapping the code button asks SMSSDK to send a code and starts a 60-second resend countdown,
 * while a broadcast receiver fills the code field from a matching incoming SMS. Submitting first
 * has the SDK check the code; its result arrives through a Handler in handleMessage, which then
 * posts the registration request and, on success, logs the returned user in and routes to the shop
 * application or the main screen.
 */
package com.quaterio.shop.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsMessage;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;
import cn.telderex.StringUtil;
import cn.telderex.android.appfuse.common.ToastUtil;

import com.quaterio.SecurityUtil;
import com.quaterio.client.model.ModelFacade;
import com.quaterio.model.Shop;
import com.quaterio.model.User;
import com.quaterio.model.enums.ModelConstant;
import com.quaterio.response.BaseResponse;
import com.quaterio.response.RegisteUserResponse;
import com.quaterio.shop.ActivityTack;
import com.quaterio.shop.AppConstant;
import com.quaterio.shop.R;
import com.quaterio.shop.http.HttpCallBack;
import com.quaterio.shop.http.ParameterConnect;
import com.quaterio.shop.http.UrlConfig;
import com.quaterio.shop.util.SharedPreferencesUtil;
import com.quaterio.shop.view.TitleBar;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 注册页面
 * 
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener, Handler.Callback {

	public static final int ROLE_VENDER = ModelConstant.ROLE_SELLER;
	private EditText edit_register_phone;
	private EditText edit_register_pws;
	private Button but_register_submit;
	private Button but_register_regprotocol;
	private EditText edit_register_pws_again;
	private EditText captcha;
	/**
	 * Mirrors the agreement checkbox once it changes and starts true, so unchecking the box is
	 * what disables submit.
	 */
	private boolean isSelect = true;

	private CheckBox check_register_regprotocol;

	/**
	 * Cached copies of the field text, refreshed on every edit and by the validators; regsubmit
	 * sends phone and passWord from these fields rather than reading the views again.
	 */
	private String phone;
	private String passWord;
	private String passWordAgain;
	private String writeCode;
	/** 短信息过滤器 */
	private IntentFilter intentFilter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
	/** 短信广播接受 */
	private smsBroadcastReceiver smsBR = new smsBroadcastReceiver();

	@Override
	protected void initData() {
		ActivityTack.getInstance().addActivity(this);
		// Highest possible priority, so this receiver is offered the ordered SMS broadcast before
		// lower-priority receivers.
		intentFilter.setPriority(Integer.MAX_VALUE);
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_register);
		edit_register_phone = (EditText) findViewById(R.id.edit_register_phone);
		captcha = (EditText) findViewById(R.id.edit_register_code);
		edit_register_pws = (EditText) findViewById(R.id.edit_register_pws);
		edit_register_pws_again = (EditText) findViewById(R.id.edit_register_pws_again);
		but_register_code = (Button) findViewById(R.id.but_register_code);
		but_register_submit = (Button) findViewById(R.id.but_register_submit);
		but_register_regprotocol = (Button) findViewById(R.id.but_register_regprotocol);
		check_register_regprotocol = (CheckBox) findViewById(R.id.check_register_regprotocol);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The receiver only lives while the screen is visible; onPause unregisters it, so the two
		// calls must stay paired. initSDK is guarded by ready and sets up the SDK only once.
		registerReceiver(smsBR, intentFilter);
		initSDK();
	}

	@Override
	protected void onPause() {
		super.onPause();
		unregisterReceiver(smsBR);
	}

	@Override
	protected void setView() {
		TitleBar title_bar = (TitleBar) findViewById(R.id.title_bar);
		title_bar.setview(this, true, null, "注册", null);

		// 验证码计时器
		time = new TimeCount(60000, 1000);

	}

	@Override
	protected void setListener() {
		but_register_regprotocol.setOnClickListener(this);
		but_register_code.setOnClickListener(this);
		but_register_submit.setOnClickListener(this);
		check_register_regprotocol.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				isSelect = isChecked;
				setRegisterSubmitEnabled();
			}
		});

		// Each of the four text fields re-evaluates the submit button after every edit, so the
		// button always reflects the current contents.
		edit_register_phone.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

				setRegisterSubmitEnabled();
			}
		});

		edit_register_pws_again.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				setRegisterSubmitEnabled();
			}
		});

		captcha.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				setRegisterSubmitEnabled();
			}
		});

		edit_register_pws.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				setRegisterSubmitEnabled();
			}
		});

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.but_register_code: {
			Editable e = edit_register_phone.getText();
			if (e != null) {
				String phoneNumber = e.toString();
				if (!TextUtils.isEmpty(phoneNumber)) {
					// Country code 86 is sent with the raw number, and the SDK's answer comes back
					// through the EventHandler registered in initSDK. The countdown starts at once
					// without waiting for that answer; an empty number does nothing.
					SMSSDK.getVerificationCode("86", phoneNumber);
					this.phoneNumber = phoneNumber;
					time.start();
				}
			}
			break;
		}

		case R.id.but_register_submit: {
			if (isAllWriteCorrect()) {
				// Only the SMS code is checked here; the server registration waits until
				// handleMessage sees this submit event complete.
				SMSSDK.submitVerificationCode("86", phone, captcha.getText().toString());
			}

			break;
		}

		default:
			break;
		}
	}

	/**
	 * Sends the cached phone and a digest of the cached password, never the plain text. On success
	 * the response is cast to RegisteUserResponse for autoLogin; on failure the message is shown
	 * as a long toast.
	 */
	private void regsubmit() {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("phoneNumber", phone);
		params.addQueryStringParameter("password", SecurityUtil.digestPassword(passWord));

		ParameterConnect.getInstance().connectPost(this, 0, UrlConfig.USER_REGISTER_URL, params, "正在注册", new HttpCallBack() {
			@Override
			public void onSuccessCallBack(int requestCode, BaseResponse response) {
				autoLogin((RegisteUserResponse) response);
			}

			@Override
			public void onFailureCallBack(int requestCode, HttpException error, String msg) {
				super.onFailureCallBack(requestCode, error, msg);
				ToastUtil.showLong(RegisterActivity.this, msg);
			}
		});
	}

	/**
	 * 注册成功并自动登录
	 * 
	 * @param response
	 *            注册接口的返回结果
	 */
	private void autoLogin(RegisteUserResponse response) {
		// Result code 0 means success; any other value shows the server message and keeps the user
		// on this screen.
		if (response.getResultCode() == 0) {
			ToastUtil.show(this, "注册成功", Toast.LENGTH_LONG);

			// 保存当前登录用户
			User me = response.getUser();
			// The user is stored as the current login through the facade before the preferences
			// are updated.
			ModelFacade.facade.login(me);
			List<Shop> shops = me.getShopsList();
			// 保存用户信息
			SharedPreferencesUtil.getInstance().updateUserInformation();

			// 需要申请店铺
			if (shops.size() < 1) {
				// A user with no shops is sent to the first step of applying for a shop with isadd
				// false, otherwise to the main screen; both branches finish this activity so back
				// does not return here.
				Intent intent = new Intent(this, ApplyForShopStepOneActivity.class);
				intent.putExtra("isadd", false);
				startActivity(intent);
				finish();
			} else {
				Intent intent = new Intent(this, MainActivity.class);
				startActivity(intent);
				finish();
			}
		} else {
			ToastUtil.showLong(this, response.getMsg());

		}
	}

	/**
	 * 注册提交按钮的可用性 在输入信息后更新是否可以使用提交注册按钮的状态
	 */
	private void setRegisterSubmitEnabled() {
		phone = edit_register_phone.getText().toString();
		passWord = edit_register_pws.getText().toString();
		passWordAgain = edit_register_pws_again.getText().toString();
		writeCode = captcha.getText().toString();

		// Only non-emptiness is required here; format, length and match checks run on submit.
		// Example: all four fields filled but the box unchecked leaves the button disabled.
		if (isSelect && !StringUtil.isEmpty(phone) // 手机号不为空
				&& !StringUtil.isEmpty(passWord) // 密码不为空
				&& !StringUtil.isEmpty(writeCode) // 验证码不为空
				// 确认密码不为空
				&& !StringUtil.isEmpty(passWordAgain)) {
			but_register_submit.setEnabled(true);
		} else {
			but_register_submit.setEnabled(false);
		}
	}

	/**
	 * 判断所有的输入信息是否正确
	 * 
	 * @return true 全部正确
	 */
	private boolean isAllWriteCorrect() {
		// Short-circuits in this order, so only the first failing check shows its toast; each
		// check also refreshes the cached field it reads.
		return isPhoneWriteCorrect() && isCodeWriteCorrect() && isPasswordWriteCorrect();
	}

	/**
	 * 判断验证码是否为空 空返回false
	 */
	private boolean isCodeWriteCorrect() {
		writeCode = captcha.getText().toString();
		if (StringUtil.isEmpty(writeCode)) {
			ToastUtil.showShort(this, "验证码错误");
			return false;
		}
		return true;
	}

	/**
	 * 判断输入的手机号是否异常
	 * 
	 * @return true手机号OK，false 有异常。
	 */
	private boolean isPhoneWriteCorrect() {
		phone = edit_register_phone.getText().toString();
		// Empty is tested before format so each case gets its own message; the format rule is
		// StringUtil.isMobileNO.
		if (StringUtil.isEmpty(phone)) {
			ToastUtil.showShort(this, "手机号码不能为空");
			return false;
		} else if (!StringUtil.isMobileNO(phone)) {
			ToastUtil.showShort(this, "手机号码格式不正确,请输入正确号码");
			return false;
		}
		return true;
	}

	/**
	 * 判断密码输入是否有异常
	 * 
	 * @return true密码输入OK，false 有异常。
	 */
	private boolean isPasswordWriteCorrect() {
		passWord = edit_register_pws.getText().toString();
		passWordAgain = edit_register_pws_again.getText().toString();

		// Checks run empty, then length, then match: "12345" (5 chars) is rejected before it is
		// compared with the confirmation.
		if (StringUtil.isEmpty(passWord)) {
			ToastUtil.showShort(this, "密码不能为空");
			return false;
		} else if (passWord.length() < 6) {
			ToastUtil.showShort(this, "密码长度不能小于6");
			return false;
		} else if (!passWord.equals(passWordAgain)) {
			ToastUtil.showShort(this, "密码输入不一致");
			return false;
		}
		return true;
	}

	/**
	 * Disables the code button while counting and re-enables it with resend text when time runs
	 * out.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			but_register_code.setText("重新发送");
			but_register_code.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			but_register_code.setClickable(false);
			// Integer division truncates, so 42 700 ms left shows as 42.
			but_register_code.setText(millisUntilFinished / 1000 + "秒后重试");
		}
	}

	/**
	 * Decodes each PDU of the incoming SMS separately and copies the extracted code into the code
	 * field when a body contains both fixed phrases.
	 */
	private class smsBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			Bundle bundle = intent.getExtras();
			Object[] pdus = (Object[]) bundle.get("pdus");
			SmsMessage[] msg = new SmsMessage[pdus.length];
			for (int i = 0; i < pdus.length; i++) {
				msg[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
				String messageBody = msg[i].getMessageBody();
				if (messageBody.contains("创蓝文化") && messageBody.contains("验证码")) {
					captcha.setText(patternCode(messageBody));
				}
			}
		}
	}

	/**
	 * 从短信内容中取出独立的6位数字验证码，没有则返回null
	 */
	public String patternCode(String patternContent) {
		if (TextUtils.isEmpty(patternContent)) {
			return null;
		}
		// Returns the first match of AppConstant.PATTERN_CODER anywhere in the text.
		Pattern p = Pattern.compile(AppConstant.PATTERN_CODER);
		Matcher matcher = p.matcher(patternContent);
		if (matcher.find()) {
			return matcher.group();
		}
		return null;
	}

	private boolean ready = false;
	private static String APPKEY = "YOUR_APP_KEY";
	private static String APPSECRET = "YOUR_APP_SECRET";
	private Button but_register_code;
	private TimeCount time;
	private String phoneNumber;

	private void initSDK() {
		// ready makes SDK setup and handler registration happen once per activity instance even
		// though onResume runs repeatedly.
		if (!ready) {
			// 初始化短信SDK
			SMSSDK.initSDK(this, APPKEY, APPSECRET);

			// The Handler is created on the main thread, so handleMessage can touch views; SDK
			// callbacks are relayed with event in arg1, result in arg2 and data in obj.
			final Handler handler = new Handler(this);
			EventHandler eventHandler = new EventHandler() {
				public void afterEvent(int event, int result, Object data) {
					Message msg = new Message();
					msg.arg1 = event;
					msg.arg2 = result;
					msg.obj = data;
					handler.sendMessage(msg);
				}
			};
			SMSSDK.registerEventHandler(eventHandler);
			ready = true;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Undoes the SDK handler registration only if initSDK actually ran.
		if (ready) {
			SMSSDK.unregisterAllEventHandler();
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		int event = msg.arg1;
		int result = msg.arg2;
		Object data = msg.obj;
		Log.e("event", "event=" + event);
		// A completed submit triggers the server registration, and a completed code request only
		// toasts. Any non-complete result, for either event, marks the code field with an error.
		if (result == SMSSDK.RESULT_COMPLETE) {
			if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
				regsubmit();
			} else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {// 获取验证码成功
				Toast.makeText(getApplicationContext(), "验证码已经发送", Toast.LENGTH_SHORT).show();
			}
		} else {
			captcha.setError("验证码错误");
		}

		// Returning false lets the Handler also run its own handleMessage after this callback.
		return false;
	}

}
