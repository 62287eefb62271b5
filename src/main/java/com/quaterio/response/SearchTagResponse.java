/*
 * Holds the tags a search returned; the list stays null until setTags is called.
 */
package com.quaterio.response;

import com.quaterio.model.Tag;

import java.util.List;

/**
 * 搜到的标签
 */
public class SearchTagResponse extends BaseResponse {

	private static final long serialVersionUID = 1L;

	private List<Tag> tags;

	public List<Tag> getTags() {
		return tags;
	}

	public void setTags(List<Tag> tags) {
		this.tags = tags;
	}
}
