/*
 * Picture preview screen whose four BaseActivity hooks are all empty, so it shows nothing itself.
 */
package com.quaterio.shop.activity;

/**
 * 预览图片
 * 
 */
public class ShowPictureActivity extends BaseActivity {


	@Override
	protected void initView() {

	}

	@Override
	protected void initData() {
	}

	@Override
	protected void setView() {

	}

	@Override
	protected void setListener() {
	}

}
