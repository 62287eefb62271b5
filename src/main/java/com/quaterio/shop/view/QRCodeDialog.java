/*
 * Wraps a styled Dialog holding the QR code layout, with the image fetched from a URL by the
 * shared ImageLoader; show and dismiss pass straight to that dialog.
 */
package com.quaterio.shop.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.quaterio.shop.R;
import com.nostra13.universalimageloader.core.ImageLoader;

public class QRCodeDialog {

	Dialog dialog;

	public QRCodeDialog(Context context, String qrCodeUrl) {
	
		dialog = new Dialog(context, R.style.AlertDialogStyle);
		
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.qr_code_dialog, null);
		
		dialog.setContentView(view);
		
		// With a null URL no load starts, and the image view keeps whatever the layout gives it.
		if (qrCodeUrl != null) {
			
			ImageView qrCodeImageView = (ImageView) view.findViewById(R.id.img_qr_code);
			
			ImageLoader.getInstance().displayImage(qrCodeUrl, qrCodeImageView);
			
		}
		
		
	}
	
	public void show() {
		
		dialog.show();
		
	}
	
	public void dismiss() {
		
		dialog.dismiss();
		
	}
	
}
