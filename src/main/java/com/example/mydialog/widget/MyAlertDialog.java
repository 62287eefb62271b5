/*
 * Wraps a plain Dialog around the toast_view_alertdialog layout and fills it through chained
 * calls. builder inflates the layout and hides every part; setTitle, setView and the two button
 * setters then reveal only what they are given; show decides on the divider and opens the dialog.
 * builder must run first, because every other method uses the views and the dialog it creates.
 */
package com.example.mydialog.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.mydialog.R;

/**
 * 带标题、自定义内容和两个按钮的对话框（布局 toast_view_alertdialog）
 */
public class MyAlertDialog {

	private Context context;
	private Dialog dialog;
	private TextView txt_title;
	private ViewGroup dialog_Group;
	private TextView btn_neg;
	private TextView btn_pos;
	private View img_line;
	private boolean showNegBtn;
	private boolean showPosBtn;

	public MyAlertDialog(Context context) {
		this.context = context;
	}

	/**
	 * Every part starts hidden, so a part the caller never sets does not show up empty.
	 */
	public MyAlertDialog builder() {
		View view = LayoutInflater.from(context).inflate(R.layout.toast_view_alertdialog, null);
		txt_title = (TextView) view.findViewById(R.id.txt_title);
		txt_title.setVisibility(View.GONE);
		// The message text view is hidden and nothing here shows it again; content goes into
		// dialog_Group through setView instead.
		view.findViewById(R.id.txt_msg).setVisibility(View.GONE);
		dialog_Group = (ViewGroup) view.findViewById(R.id.dialog_Group);
		btn_neg = (TextView) view.findViewById(R.id.btn_neg);
		btn_neg.setVisibility(View.GONE);
		btn_pos = (TextView) view.findViewById(R.id.btn_pos);
		btn_pos.setVisibility(View.GONE);
		img_line = view.findViewById(R.id.img_line);
		img_line.setVisibility(View.GONE);

		dialog = new Dialog(context, R.style.AlertDialogStyle);
		// The dialog takes 85% of the screen width, cut down to whole pixels: a screen 1080 px
		// wide gives 918 px.
		int width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.85);
		dialog.setContentView(view, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
		return this;
	}

	public MyAlertDialog setTitle(String title) {
		txt_title.setText(title);
		txt_title.setVisibility(View.VISIBLE);
		return this;
	}

	public MyAlertDialog setView(View view) {
		// Each call appends, so several views stack in the order they were added.
		dialog_Group.addView(view);
		return this;
	}

	public MyAlertDialog setNegativeButton(String text, final View.OnClickListener listener) {
		showNegBtn = true;
		setButton(btn_neg, text, listener);
		return this;
	}

	public MyAlertDialog setPositiveButton(String text, final View.OnClickListener listener) {
		showPosBtn = true;
		setButton(btn_pos, text, listener);
		return this;
	}

	private void setButton(TextView button, String text, final View.OnClickListener listener) {
		button.setText(text);
		button.setVisibility(View.VISIBLE);
		// The caller's listener runs first and the dialog is then always dismissed; with a null
		// listener the button only closes the dialog.
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClick(v);
				}
				dialog.dismiss();
			}
		});
	}

	public void show() {
		// The divider shows only when both buttons were set. The flags are read here, at show
		// time, so the order of the setter calls does not matter.
		img_line.setVisibility(showNegBtn && showPosBtn ? View.VISIBLE : View.GONE);
		dialog.show();
	}
}
