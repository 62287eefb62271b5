/*
 * Entry screen that goes straight to MainActivity and finishes itself when the user is logged in
 * and owns at least one shop; otherwise it offers login and registration buttons.
 */
package com.quaterio.shop.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.quaterio.client.model.ModelFacade;
import com.quaterio.model.User;
import com.quaterio.shop.ActivityTack;
import com.quaterio.shop.R;

/**
 * 欢迎页：已登录且有店铺的用户直接进入主页，否则选择登录或注册
 */
public class WelcomeActivity extends BaseActivity implements View.OnClickListener {

	private Button but_to_login;
	private Button but_to_register;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_welcome);
		but_to_login = (Button) findViewById(R.id.but_to_login);
		but_to_register = (Button) findViewById(R.id.but_to_register);
	}

	@Override
	protected void initData() {
		// Registered with ActivityTack so that exit can finish this screen along with the rest.
		ActivityTack.getInstance().addActivity(this);
	}

	@Override
	protected void setView() {
		User me = ModelFacade.facade.getMe();
		// me is checked for null before getShopsList is read; a logged-in user with no shops stays
		// on this screen.
		if (ModelFacade.facade.isLogin() && me != null && me.getShopsList().size() > 0) {
			startActivity(new Intent(this, MainActivity.class));
			// Finishing removes this screen from the back stack, so Back from MainActivity does
			// not return here.
			finish();
		}
	}

	@Override
	protected void setListener() {
		but_to_login.setOnClickListener(this);
		but_to_register.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.but_to_login:
			startActivity(new Intent(this, LoginActivity.class));
			break;
		case R.id.but_to_register:
			startActivity(new Intent(this, RegisterActivity.class));
			break;
		}
	}
}
