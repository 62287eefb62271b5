/*
 * Shows a dialog offering a new version: confirming opens the given download address in whichever
 * app handles it, declining only closes the dialog.
 */
package com.quaterio.shop.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * 版本更新：提示有新版本，确定后打开下载地址
 */
public class UpdateUtil {
	private Context context;

	/**
	 * context is used both to build the dialog and to start the view intent, so it has to be one
	 * that can show dialogs, such as an Activity.
	 */
	public UpdateUtil(Context context) {
		this.context = context;
	}

	public void checkUpdateInfo(final String appUrl) {
		new AlertDialog.Builder(context)
				.setTitle("版本更新")
				.setMessage("发现新版本，是否现在更新？")
				.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// appUrl is parsed without any check and opened as given.
						context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appUrl)));
					}
				})
				.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				})
				.show();
	}
}
