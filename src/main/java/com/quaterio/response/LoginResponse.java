/*
 * Holds the logged-in user returned by a login reply; null until setUser is called.
 */
package com.quaterio.response;

import com.quaterio.model.User;

/**
 * 登录的用户
 */
public class LoginResponse extends BaseResponse {

	private static final long serialVersionUID = 1L;

	private User user;

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}
}
