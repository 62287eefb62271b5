/*
 * Builds a system AlertDialog with a message, an optional title and one positive button labelled
 * 确定, then shows it and hands it back. The message-only form passes a null title, so no title is
 * set.
 */
package com.example.mydialog.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 单按钮提示框：调用即显示，并返回该对话框
 */
public class AlertUtil {

	public static AlertDialog singleButtonAlert(Context context, String message,
			DialogInterface.OnClickListener listener) {
		return singleButtonAlert(context, null, message, listener);
	}

	public static AlertDialog singleButtonAlert(Context context, String title, String message,
			DialogInterface.OnClickListener listener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		if (title != null) {
			builder.setTitle(title);
		}
		builder.setMessage(message);
		builder.setPositiveButton("确定", listener);
		AlertDialog dialog = builder.create();
		// The dialog is shown before it is returned, so the caller gets a visible dialog it can
		// keep and dismiss later.
		dialog.show();
		return dialog;
	}
}
