/*
 * Shows a dialog with one text field for the shop's detailed address, prefilled when one is given.
 * On confirm, a blank entry raises a toast and keeps the dialog open; otherwise the trimmed text
 * goes to ModelFacade, the caller's listener runs, and the dialog closes.
 */
package com.quaterio.shop.activity;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import cn.telderex.android.appfuse.common.ToastUtil;

import com.quaterio.client.model.ModelFacade;
import com.quaterio.shop.R;

/**
 * 填写店铺详细地址的对话框：确定后保存地址，再执行调用者的监听
 */
public class DetailsAddressDialogFragment extends DialogFragment {
	private Activity activity;
	private String address;
	private View.OnClickListener listener;

	/**
	 * @param address the address the field starts with; null leaves it empty
	 */
	public DetailsAddressDialogFragment(Activity activity, String address) {
		this.activity = activity;
		this.address = address;
	}

	/**
	 * Optional; if it is never set, confirming only saves the address and closes the dialog.
	 */
	public void setListener(View.OnClickListener listener) {
		this.listener = listener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		getDialog().setTitle("详细地址");
		View view = inflater.inflate(R.layout.detail_address, container, false);
		final EditText addressEdit = (EditText) view.findViewById(R.id.edittxt_result);
		Button confirmButton = (Button) view.findViewById(R.id.button1);
		if (address != null) {
			addressEdit.setText(address);
		}
		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Trimmed, so input made only of spaces counts as empty and is rejected.
				String text = addressEdit.getText().toString().trim();
				if (text.length() == 0) {
					ToastUtil.showShort(activity, "请填写详细地址");
					return;
				}
				ModelFacade.getFacade().updateShopDetailAddress(text);
				// The listener receives the confirm button as its view and runs before dismiss,
				// while the dialog is still showing.
				if (listener != null) {
					listener.onClick(v);
				}
				dismiss();
			}
		});
		return view;
	}
}
