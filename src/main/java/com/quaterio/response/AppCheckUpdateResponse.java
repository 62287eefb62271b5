/*
 * Holds the newest app version a reply reports, next to the inherited result code and message.
 */
package com.quaterio.response;

import com.quaterio.model.AppVersion;

/**
 * 最新的应用版本
 */
public class AppCheckUpdateResponse extends BaseResponse {

	private static final long serialVersionUID = 1L;

	private AppVersion appVersion;

	public AppVersion getAppVersion() {
		return appVersion;
	}

	public void setAppVersion(AppVersion appVersion) {
		this.appVersion = appVersion;
	}
}
