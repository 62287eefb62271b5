package com.quaterio.shop.activity;

import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Window;

import cn.telderex.android.appfuse.common.RequestHandler;

/**
 * Runs the same four-hook startup as BaseActivity, but on a support FragmentActivity and with no
 * catch, so an exception from a hook escapes onCreate. Activity results are passed on to
 * RequestHandler after the framework has handled them.
 */
public abstract class BaseFragmentActivity extends FragmentActivity {
	protected abstract void initView();

	protected abstract void initData();

	protected abstract void setView();

	protected abstract void setListener();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		// As in BaseActivity, the no-title request comes before initView can set content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		initView();
		initData();
		setView();
		setListener();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		RequestHandler.onActivityResult(requestCode, resultCode, data);
	}
}
