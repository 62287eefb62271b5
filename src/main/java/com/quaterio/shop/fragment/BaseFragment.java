/*
 * Fixes the order in which a fragment builds its screen: the subclass picks a layout id, the
 * layout is inflated, then the subclass finds views, loads data, fills views and attaches
 * listeners, in that order.
 */
package com.quaterio.shop.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseFragment extends Fragment {

	protected View contentView;
	
	protected int resource;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Must run first: subclasses set resource here, and the inflate on the next step uses it.
		setContentView();
		
		contentView = inflater.inflate(resource, container, false);
		
		initView();
		
		initData();
		
		setView();
		
		setListener();
		
		return contentView;
	}
	
	public View getContentView() {
		return contentView;
	}
	
	public void setContentView(View contentView) {
		this.contentView = contentView;
	}
	
	public int getResource() {
		return resource;
	}

	public void setResource(int resource) {
		this.resource = resource;
	}

	/**
	 * Only usable after inflation, because contentView is null until onCreateView has run.
	 */
	protected View findViewById(int id) {
		return contentView.findViewById(id);
	}
	
	protected abstract void setContentView();
	
	protected abstract void initView();

	protected abstract void initData();

	protected abstract void setView();

	protected abstract void setListener();
}
