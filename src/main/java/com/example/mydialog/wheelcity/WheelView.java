package com.example.mydialog.wheelcity;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.example.mydialog.wheelcity.adapters.AbstractWheelTextAdapter;

/**
 * 滚轮：画出当前项（及上下相邻的项，共 visibleItems 项），上下拖动一项的高度换一项，
 * 每次当前项改变都通知 OnWheelChangedListener。
 */
public class WheelView extends View {

	private static final int DEFAULT_ITEM_HEIGHT_DP = 40;

	private AbstractWheelTextAdapter viewAdapter;
	private int currentItem = 0;
	private int visibleItems = 5;
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	/** 画各项时重复使用的项视图 */
	private View itemView;
	private float lastTouchY;

	public WheelView(Context context) {
		super(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setVisibleItems(int count) {
		visibleItems = Math.max(1, count);
		requestLayout();
		invalidate();
	}

	public void setViewAdapter(AbstractWheelTextAdapter adapter) {
		viewAdapter = adapter;
		itemView = null;
		requestLayout();
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
			return;
		}
		index = Math.max(0, Math.min(index, viewAdapter.getItemsCount() - 1));
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
				listener.onChanged(this, old, currentItem);
			}
			invalidate();
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		int height = measureItemHeight() * visibleItems + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
	}

	private int measureItemHeight() {
		if (viewAdapter != null && viewAdapter.getItemsCount() > 0) {
			int index = currentItem < viewAdapter.getItemsCount() ? currentItem : 0;
			itemView = viewAdapter.getItem(index, itemView, null);
			int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			itemView.measure(unspecified, unspecified);
			if (itemView.getMeasuredHeight() > 0) {
				return itemView.getMeasuredHeight();
			}
		}
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_ITEM_HEIGHT_DP,
				getResources().getDisplayMetrics());
	}

	private int getItemHeight() {
		return Math.max(1, (getHeight() - getPaddingTop() - getPaddingBottom()) / visibleItems);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (viewAdapter == null) {
			return;
		}
		int count = viewAdapter.getItemsCount();
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		int itemHeight = getItemHeight();
		int first = currentItem - visibleItems / 2;
		for (int i = 0; i < visibleItems; i++) {
			int index = first + i;
			if (index < 0 || index >= count) {
				continue;
			}
			itemView = viewAdapter.getItem(index, itemView, null);
			itemView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
			itemView.layout(0, 0, width, itemHeight);
			canvas.save();
			canvas.translate(getPaddingLeft(), getPaddingTop() + i * itemHeight);
			itemView.draw(canvas);
			canvas.restore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || viewAdapter == null) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastTouchY = event.getY();
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			int itemHeight = getItemHeight();
			int steps = (int) ((event.getY() - lastTouchY) / itemHeight);
			if (steps != 0) {
				lastTouchY += steps * itemHeight;
				// 向上拖出现下一项，向下拖出现上一项
				setCurrentItem(currentItem - steps);
			}
			break;
		default:
			break;
		}
		return true;
	}
}
