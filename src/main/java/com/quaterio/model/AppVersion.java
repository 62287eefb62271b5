/*
 * Carries a release's integer version number and the address of its installation package. The
 * version is a primitive int, so it reads 0 when never set.
 */
package com.quaterio.model;

import com.quaterio.model.base.JPAModel;

/**
 * 应用的版本
 */
public class AppVersion extends JPAModel {

	private static final long serialVersionUID = 1L;

	private int versionCode; // 版本号，与清单的versionCode比较
	private String appUrl; // 安装包的下载地址

	public int getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public String getAppUrl() {
		return appUrl;
	}

	public void setAppUrl(String appUrl) {
		this.appUrl = appUrl;
	}
}
