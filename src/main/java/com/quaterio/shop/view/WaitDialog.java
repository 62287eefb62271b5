/*
 * A title-less dialog that shows the wait_dialog layout with the given message; a tap outside it
 * does not close it.
 */
package com.quaterio.shop.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.quaterio.shop.R;

/**
 * 等待对话框：转圈和提示文字
 */
public class WaitDialog extends Dialog {

	public WaitDialog(Context context, String message) {
		super(context);
		// Has to come before setContentView, since window features cannot be requested once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.wait_dialog);
		setCanceledOnTouchOutside(false);
		TextView waitTv = (TextView) findViewById(R.id.wait_tv);
		waitTv.setText(message);
	}
}
