/*
 * Resets a seller's password through phone verification. Requesting a code records the target
 * number, asks the SMS SDK to send a code and starts a 60-second lock on the code button. While
 * the screen is in the foreground, a high-priority SMS receiver reads incoming messages and fills
 * in the code it extracts with patternCode. Text watchers enable the submit button once all four
 * fields are non-empty. On submit the fields are validated in order, then the phone, code,
 * digested password and seller role are posted, and success leads to LoginActivity.
 */
package com.quaterio.shop.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.CountDownTimer;
import android.telephony.SmsMessage;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.smssdk.SMSSDK;
import cn.telderex.StringUtil;
import cn.telderex.android.appfuse.common.ToastUtil;

import com.example.mydialog.widget.AlertUtil;
import com.quaterio.SecurityUtil;
import com.quaterio.model.enums.ModelConstant;
import com.quaterio.response.BaseResponse;
import com.quaterio.shop.ActivityTack;
import com.quaterio.shop.AppConstant;
import com.quaterio.shop.R;
import com.quaterio.shop.http.HttpCallBack;
import com.quaterio.shop.http.ParameterConnect;
import com.quaterio.shop.http.UrlConfig;
import com.quaterio.shop.view.TitleBar;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 忘记密码/修改密码
 */
public class ForgetActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Sent as the userRole query parameter, so the reset is requested for the seller role defined
	 * in ModelConstant.
	 */
	public static final int ROLE_VENDER = ModelConstant.ROLE_SELLER;
	private Button but_register_code, but_register_submit;//获取验证码,确定
	private EditText edit_register_phone,edit_register_code,edit_register_pws,edit_register_pws_again;//手机号,验证码,密码,确认密码
	private String phone, passWord, writeCode, passWordAgain;
	/**
	 * Created in setView and started on each code request; its ticks and finish drive the code
	 * button's label and clickability.
	 */
	private TimeCount time;
	/**
	 * Checked first in setRegisterSubmitEnabled; while it is false the submit button stays
	 * disabled whatever the fields hold.
	 */
	private boolean isSelect = true;

	// 短信验证
	private static String APPKEY = "YOUR_SMSSDK_APPKEY";//申请的appkey
	private static String APPSECRET = "YOUR_SMSSDK_APPSECRET";//申请的APPSECRET

	/**
	 * Matches incoming SMS broadcasts; initData raises its priority before onResume registers the
	 * receiver with it.
	 */
	private IntentFilter intentFilter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");//接收短信广播过滤条件
	private smsBroadcastReceiver smsBR = new smsBroadcastReceiver();
	/**
	 * Lets initSDK initialize the SMS SDK once per activity instance, and tells onDestroy whether
	 * event handlers need unregistering.
	 */
	private boolean ready = false;
	/**
	 * Null until the code button is pressed. isPhoneWriteCorrect rejects submission while it is
	 * null or differs from the phone entered at submit time.
	 */
	private String sendVerifyCodeNumber = null;//发送验证码的目标手机号

	@Override
	protected void initData() {
		ActivityTack.getInstance().addActivity(this);
		
		intentFilter.setPriority(Integer.MAX_VALUE);//设置优先级为最大值
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_forget);
		edit_register_phone = (EditText) findViewById(R.id.edit_register_phone);
		edit_register_code = (EditText) findViewById(R.id.edit_register_code);
		edit_register_pws = (EditText) findViewById(R.id.edit_register_pws);
		edit_register_pws_again = (EditText) findViewById(R.id.edit_register_pws_again);
		but_register_code = (Button) findViewById(R.id.but_register_code);
		but_register_submit = (Button) findViewById(R.id.but_register_submit);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with unregisterReceiver in onPause, so the code is auto-filled only while this
		// screen is resumed. Unregistering a receiver that is not registered throws
		// IllegalArgumentException, so the two calls must stay matched.
		registerReceiver(smsBR, intentFilter);//注册短信PDU广播接收
		initSDK();
	}

	@Override
	protected void onPause() {
		super.onPause();
		unregisterReceiver(smsBR);
	}
	
	@Override
	protected void setView() {
		((TitleBar) findViewById(R.id.title_bar)).setview(ForgetActivity.this,
				true, null, "密码重置", null);
		// 60000 ms total with 1000 ms ticks, so the code button stays locked for about a minute
		// after each request.
		time = new TimeCount(60000, 1000);
	}

	@Override
	protected void setListener() {
		but_register_code.setOnClickListener(this);
		but_register_submit.setOnClickListener(this);

		// All four watchers call the same method, so an edit in any field rechecks every field.
		edit_register_phone.addTextChangedListener(new TextWatcher() {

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
				setRegisterSubmitEnabled();
			}
		});

		edit_register_pws_again.addTextChangedListener(new TextWatcher() {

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
				setRegisterSubmitEnabled();
			}
		});

		edit_register_code.addTextChangedListener(new TextWatcher() {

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
				setRegisterSubmitEnabled();
			}
		});

		edit_register_pws.addTextChangedListener(new TextWatcher() {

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
				setRegisterSubmitEnabled();
			}
		});
	}
	
	/**
	 * Locks the code button while counting down and unlocks it with a resend label when the time
	 * runs out.
	 */
	class TimeCount extends CountDownTimer {//倒计时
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
			// Integer division drops the remainder: with 42,500 ms left the label starts with 42.
			but_register_code.setText(millisUntilFinished / 1000 + "秒后重试");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {//获取验证码
		case R.id.but_register_code:
			Editable phoneText = edit_register_phone.getText();
			// The number is stored before the emptiness test. An empty field therefore sends
			// nothing and starts no countdown, yet still replaces any earlier number.
			if (null != phoneText) {
				sendVerifyCodeNumber = phoneText.toString();//获取需要发送验证码的手机号码
				// The country code is fixed at "86". The countdown starts at once, without waiting
				// for the SDK's result.
				if (!TextUtils.isEmpty(sendVerifyCodeNumber)) {
					//向服务器发起获取验证码请求
					SMSSDK.getVerificationCode("86", sendVerifyCodeNumber);
					time.start();
				}
			}
			break;
		case R.id.but_register_submit://发送修改密码请求
			// Validation rereads every field and shows a toast for the first failure; the request
			// is built only from the values it just refreshed.
			if (isAllWriteCorrect()) {
				RequestParams params = new RequestParams();
				params.addQueryStringParameter("phoneNumber", phone);//手机号
				params.addQueryStringParameter("capchaCode", writeCode);//验证码
				// Only SecurityUtil's digest of the password is sent; LoginActivity digests the
				// same way, so the stored value must match what login sends.
				params.addQueryStringParameter("password", SecurityUtil.digestPassword(passWord));//密码
				params.addQueryStringParameter("userRole", ROLE_VENDER
						+ ""); //商家
				ParameterConnect.getInstance().connectPost(ForgetActivity.this, 0,
						UrlConfig.USER_MODIFY_PSWD_URL, params, "正在提交",
						new HttpCallBack() {
							@Override
							public void onSuccessCallBack(int requestCode,
									BaseResponse response) {
								// The dialog button opens LoginActivity and finishes this screen,
								// so going back does not return to the reset form.
								AlertUtil.singleButtonAlert(
										ForgetActivity.this, "修改成功！",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												Intent intent = new Intent(
														ForgetActivity.this,
														LoginActivity.class);
												startActivity(intent);
												finish();
											}
										}).show();
							}

							@Override
							public void onFailureCallBack(int requestCode,
									HttpException exception, String msg) {
								// Shows the message that ParameterConnect hands to the failure
								// callback.
								ToastUtil.showShort(ForgetActivity.this, msg);
							}
						});
			}
			break;
		}
	}

	/**
	 * 设置提交按钮可用
	 */
	private void setRegisterSubmitEnabled() {
		phone = edit_register_phone.getText().toString();
		passWord = edit_register_pws.getText().toString();
		passWordAgain = edit_register_pws_again.getText().toString();
		writeCode = edit_register_code.getText().toString();
		// Only checks that the fields are non-empty; format, length and the password match are
		// checked at submit.
		if (isSelect && !StringUtil.isEmpty(phone)
				&& !StringUtil.isEmpty(passWord)
				&& !StringUtil.isEmpty(writeCode)
				&& !StringUtil.isEmpty(passWordAgain)) {
			but_register_submit.setEnabled(true);
		} else {
			but_register_submit.setEnabled(false);
		}
	}
	
	/**
	 * 判断填写内容是否正确
	 */
	private boolean isAllWriteCorrect() {
		// The checks short-circuit in this order: phone, then code, then password. Only the first
		// failing check shows its toast.
		if (!isPhoneWriteCorrect() || !isCodeWriteCorrect()
				|| !isPasswordWriteCorrect()) {
			return false;
		}
		return true;
	}
	
	/**
	 * 验证码验证
	 */
	private boolean isCodeWriteCorrect() {
		writeCode = edit_register_code.getText().toString();//接收验证码
		// Only emptiness is checked here; whether the code is right is left to the server request.
		if (StringUtil.isEmpty(writeCode)) {//为空
			ToastUtil.showShort(this, "验证码错误");
			return false;
		}
		return true;
	}
	
	/**
	 * 判断手机号格式是否正确
	 */
	private boolean isPhoneWriteCorrect() {
		phone = edit_register_phone.getText().toString();//接收手机号
		if (StringUtil.isEmpty(phone)) {
			ToastUtil.showShort(this, "手机号码不能为空");
			return false;
		}

		// The number format rule is StringUtil.isMobileNO's.
		if (!StringUtil.isMobileNO(phone)) {//正则验证手机号码格式
			ToastUtil.showShort(this, "手机号码格式不正确,请输入正确号码");
			return false;
		}
		// For example, a code requested for number A is rejected if the field now holds B. Both
		// rejecting branches reset the code button to its first label and make it clickable, so a
		// new code can be requested for the current number.
		if (sendVerifyCodeNumber != null) {
			if (!sendVerifyCodeNumber.equals(phone)) {//检测提交的手机号是否与获取验证码的手机号一致
				ToastUtil.showLong(this, "请先获取验证码！");
				but_register_code.setText("获取验证码");
				but_register_code.setClickable(true);
				return false;
			}
		} else {
			ToastUtil.showLong(this, "请先获取验证码！");
			but_register_code.setText("获取验证码");
			but_register_code.setClickable(true);
			return false;
		}
		return true;
	}
	
	/**
	 * 判断密码填写格式是否正确
	 */
	private boolean isPasswordWriteCorrect() {
		passWord = edit_register_pws.getText().toString();
		passWordAgain = edit_register_pws_again.getText().toString();
		if (StringUtil.isEmpty(passWord)) {//密码为空
			ToastUtil.showShort(this, "密码不能为空");
			return false;
		}

		// The length counts characters: a 5-character password is rejected and a 6-character one
		// passes.
		if (passWord.length() < 6) {//密码长度小于6
			ToastUtil.showShort(this, "密码长度不能小于6");
			return false;
		}
		// The confirmation is compared only after the length check passes.
		if (!passWord.equals(passWordAgain)) {//密码不一致
			ToastUtil.showShort(this, "密码输入不一致");
			return false;
		}
		return true;
	}
	
	/**
	 * 短信验证码正则
	 */
	public String patternCode(String patternContent) {
		// Returns null for empty input or when nothing matches; the receiver passes that result
		// straight to setText, which clears the code field.
		if (TextUtils.isEmpty(patternContent)) {
			return null;
		}
		// The pattern is compiled on every call; find returns the first match anywhere in the
		// message body.
		Pattern p = Pattern.compile(AppConstant.PATTERN_CODER);
		Matcher matcher = p.matcher(patternContent);
		if (matcher.find()) {
			return matcher.group();
		}
		return null;
	}

	/**
	 * 接收短信
	 */
	private class smsBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Each PDU is parsed and checked separately, so a match must fall within a single part
			// of a multipart message.
			Object[] messages = (Object[]) intent.getExtras().get("pdus");//获取短信内容PDU数组
			SmsMessage[] smsMessage = new SmsMessage[messages.length];// 实例化信息对象
			for (int n = 0; n < messages.length; n++) {
				smsMessage[n] = SmsMessage.createFromPdu((byte[]) messages[n]);//创建短信内容
				String content = smsMessage[n].getMessageBody();//获取短信内容
				// Both keywords must appear in the same part. The code field is then overwritten
				// with the extracted match, or cleared when nothing matches.
				if (content.contains("创蓝文化") && content.contains("验证码")) {//包含指定内容
					edit_register_code.setText(patternCode(content));//设置内容
				}
			}
		}
	}

	private void initSDK() {
		if (!ready) {
			SMSSDK.initSDK(this, APPKEY, APPSECRET);//初始化sdk
			ready = true;
		}
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Skips unregistering when initSDK never ran, for example if the activity is destroyed
		// before its first resume.
		if (ready) {
			SMSSDK.unregisterAllEventHandler();//取消注册监听器
		}
	}
}
