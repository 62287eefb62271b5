/*
 * Connects a RadioGroup to a list of fragments: the button at position i in the group shows
 * fragment i in the given container and hides the rest. The constructor shows firstIndex before
 * attaching the listener, so the first tab appears without any check event. Buttons and fragments
 * are matched by order only, so the group's children and the list must line up. An optional extra
 * listener hears each change with the index that was found.
 */
package com.quaterio.shop.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import java.util.List;

/**
 * 底部标签切换Fragment：显示选中按钮在组里的位置对应的Fragment，隐藏其它的
 */
public class FragmentTabAdapter implements RadioGroup.OnCheckedChangeListener {
	private FragmentActivity fragmentActivity;
	private List<Fragment> fragments;
	private int fragmentContentId;
	private RadioGroup rgs;
	private OnRgsExtraCheckedChangedListener onRgsExtraCheckedChangedListener;

	public FragmentTabAdapter(FragmentActivity fragmentActivity, List<Fragment> fragments,
			int fragmentContentId, RadioGroup rgs, int firstIndex) {
		this.fragmentActivity = fragmentActivity;
		this.fragments = fragments;
		this.fragmentContentId = fragmentContentId;
		this.rgs = rgs;
		showTab(firstIndex);
		rgs.setOnCheckedChangeListener(this);
	}

	@Override
	public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
		// Scans the children for the checked id; if none matches, for example checkedId -1 when
		// the group is cleared, nothing changes and the extra listener is not called.
		for (int i = 0; i < rgs.getChildCount(); i++) {
			if (rgs.getChildAt(i).getId() == checkedId) {
				showTab(i);
				if (onRgsExtraCheckedChangedListener != null) {
					onRgsExtraCheckedChangedListener.OnRgsExtraCheckedChanged(radioGroup, checkedId, i);
				}
				break;
			}
		}
	}

	/**
	 * Adds the fragment at index the first time it is shown, shows it and hides the others; the
	 * fragment left is paused and an added one shown again is resumed, as they refresh there. The
	 * transaction runs at once, so isAdded is true for the next change (RadioGroup.check may
	 * report one change several times).
	 */
	private void showTab(int index) {
		FragmentTransaction ft = fragmentActivity.getSupportFragmentManager().beginTransaction();
		for (int i = 0; i < fragments.size(); i++) {
			Fragment fragment = fragments.get(i);
			if (i == index) {
				if (!fragment.isAdded()) {
					// Adding does not hide other fragments, so the hide calls in the other branch
					// are what keep only one of them visible.
					ft.add(fragmentContentId, fragment);
				} else if (fragment.isHidden()) {
					fragment.onResume();
				}
				ft.show(fragment);
			} else if (fragment.isAdded()) {
				if (!fragment.isHidden()) {
					fragment.onPause();
				}
				ft.hide(fragment);
			}
		}
		ft.commit();
		fragmentActivity.getSupportFragmentManager().executePendingTransactions();
	}

	public void setOnRgsExtraCheckedChangedListener(OnRgsExtraCheckedChangedListener listener) {
		this.onRgsExtraCheckedChangedListener = listener;
	}

	/**
	 * 切换标签时的额外操作
	 */
	public interface OnRgsExtraCheckedChangedListener {
		void OnRgsExtraCheckedChanged(RadioGroup radioGroup, int checkedId, int index);
	}
}
