/*
 * Builds a top bar with an optional left image and label, a middle title and a right label, all
 * filled in by setview, where a null text hides its view. A click on the left area goes to the
 * registered listener, or finishes the activity when none is set, while the right label reports
 * only to the listener. The listener field is read at click time, so it may be set before or after
 * setview.
 */
package com.quaterio.shop.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaterio.shop.AppVariable;
import com.quaterio.shop.R;

public class TitleBar extends RelativeLayout {

	private TextView rightTextView, leftTextview, middleTextView;
	private RelativeLayout leftRelativeLayout;
	private ImageView leftImageView;
	private Activity myActivity;
	boolean isSetLeftImage;

	public TitleBar(Context context) {
		super(context);

	}

	public TitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public interface MyTitleBarOnClickListener {

		void OnClickLeft();

		void OnClickRight();

	}

	private MyTitleBarOnClickListener myTitleBarOnClickListener;

	/**
	 * Finishes the activity stored by setview; the left-area click handler finishes it directly
	 * rather than through this method.
	 */
	protected void OnClickLeft() {

		myActivity.finish();
	}

	public void setMyTitleBarOnClickListener(MyTitleBarOnClickListener myTitleBarOnClickListener) {

		this.myTitleBarOnClickListener = myTitleBarOnClickListener;
	}

	@SuppressLint("InflateParams")
	public void setview(Activity myActivity, boolean isSetLeftImage, String leftTv, String middleTv, String rightTv) {

		// Needs layout params already present, as when the bar is inflated from XML; integer
		// division, so a HEIGHT of 1300 gives 100.
		getLayoutParams().height = AppVariable.HEIGHT / 13;

		LayoutInflater inflater = LayoutInflater.from(myActivity);
		View view = inflater.inflate(R.layout.title_bar, null);

		addView(view);

		this.myActivity = myActivity;
		this.isSetLeftImage = isSetLeftImage;

		leftTextview = (TextView) view.findViewById(R.id.left_textview);
		middleTextView = (TextView) view.findViewById(R.id.middle_textview);
		rightTextView = (TextView) view.findViewById(R.id.right_textview);

		leftImageView = (ImageView) view.findViewById(R.id.left_imageview);

		leftRelativeLayout = (RelativeLayout) view.findViewById(R.id.left_rel);

		if (this.isSetLeftImage == false) {
			leftImageView.setVisibility(View.GONE);
		}

		if (leftTv != null) {
			leftTextview.setText(leftTv);
		} else {
			leftTextview.setVisibility(View.GONE);
		}

		// The whole left area is the touch target, covering both the image and the label.
		leftRelativeLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// without a listener the left button closes the activity
				if (myTitleBarOnClickListener != null) {
					myTitleBarOnClickListener.OnClickLeft();
				} else {
					TitleBar.this.myActivity.finish();
				}

			}
		});

		if (middleTv != null) {
			middleTextView.setText(middleTv);
		} else {
			middleTextView.setVisibility(View.GONE);
		}

		if (rightTv != null) {
			rightTextView.setText(rightTv);
			// Without a registered listener, a tap on the right label does nothing.
			rightTextView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					if (myTitleBarOnClickListener != null) {
						myTitleBarOnClickListener.OnClickRight();
					}

				}
			});
		} else {
			rightTextView.setVisibility(View.GONE);
		}

	}

}
