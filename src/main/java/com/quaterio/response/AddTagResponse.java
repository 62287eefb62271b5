/*
 * Carries the tag that was just created back to the caller, next to the inherited result code and
 * message.
 */
package com.quaterio.response;

import com.quaterio.model.Tag;

/**
 * 新添加的标签
 */
public class AddTagResponse extends BaseResponse {

	private static final long serialVersionUID = 1L;

	public Tag newTag;

	public Tag getNewTag() {
		return newTag;
	}

	public void setNewTag(Tag newTag) {
		this.newTag = newTag;
	}
}
