/*
 * Base for activities whose setup is split into four hooks, which onCreate calls in a fixed order:
 * initView, initData, setView, setListener. Any RuntimeException from these hooks is caught, and
 * the screen is replaced by an error layout showing the stack trace.
 */
package com.quaterio.shop.activity;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.widget.TextView;

import cn.telderex.android.appfuse.common.RequestHandler;

import com.quaterio.shop.R;

public abstract class BaseActivity extends Activity {
	protected abstract void initView();

	protected abstract void initData();

	protected abstract void setView();

	protected abstract void setListener();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		// The no-title request has to come before the hooks, because initView calls setContentView
		// and Android rejects window feature requests once content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		try {
			initView();
			initData();
			setView();
			setListener();			
		} catch (RuntimeException e) {
			setContentView(R.layout.error_layout);
			TextView tv = (TextView) findViewById(R.id.baseActivityErrorReport);
			tv.setText(Log.getStackTraceString(e));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		RequestHandler.onActivityResult(requestCode, resultCode, data);
	}

}
