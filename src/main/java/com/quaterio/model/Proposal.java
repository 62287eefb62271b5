/*
 * Holds one suggestion's text with its id and creation time, as plain fields with getters and
 * setters and no checks.
 */
package com.quaterio.model;

import com.quaterio.model.base.JPAModel;

import java.util.Date;

/**
 * 个人建议
 */
public class Proposal extends JPAModel {

	private static final long serialVersionUID = 1L;

	private Long id;
	private String content;
	private Date createdAt;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public Date getCreatedAt() {
		return createdAt;
	}

	public void setCreatedAt(Date createdAt) {
		this.createdAt = createdAt;
	}
}
