/*
 * Holds a shop bulletin's title and body as two plain strings, both null until set, with no length
 * or content checks.
 */
package com.quaterio.response.model;

import java.io.Serializable;

/**
 * 店铺公告
 */
public class ShopBulletin implements Serializable {

	private static final long serialVersionUID = 1L;

	private String subject; // 标题
	private String content; // 内容

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
