/*
 * Each check reads the field's text afresh, does nothing once an earlier check has failed, and
 * returns this for chaining; isOk and isFailed only report the shared failed flag.
 */
package com.quaterio.shop.util;

import android.widget.EditText;

/**
 * 输入框校验，检查可以连写：new Validation(edit, true).minLength(2).maxLength(10).isOk()。
 * 第一项不通过的检查决定结果；showMessage为真时把原因显示在输入框上。
 */
public class Validation {
	private EditText editText;
	private boolean showMessage;
	private boolean failed = false;

	public Validation(EditText editText) {
		this(editText, false);
	}

	public Validation(EditText editText, boolean showMessage) {
		this.editText = editText;
		this.showMessage = showMessage;
	}

	/**
	 * Read on every check, so each check sees edits made to the field between calls on the same
	 * Validation.
	 */
	private String text() {
		return editText.getText().toString();
	}

	private void fail(String message) {
		failed = true;
		if (showMessage) {
			editText.setError(message);
		}
	}

	public Validation minLength(int length) {
		if (!failed && text().length() < length) {
			// For example minLength(2) on "a" fails with 至少输入2个字, while minLength(0) never fails.
			fail(length == 1 ? "不能为空" : "至少输入" + length + "个字");
		}
		return this;
	}

	public Validation maxLength(int length) {
		if (!failed && text().length() > length) {
			fail("最多输入" + length + "个字");
		}
		return this;
	}

	public Validation requiredFloat() {
		if (!failed) {
			try {
				// Surrounding spaces are ignored, so " 3.5 " passes while an empty field fails.
				Float.parseFloat(text().trim());
			} catch (NumberFormatException e) {
				fail("请输入数字");
			}
		}
		return this;
	}

	public boolean isOk() {
		return !failed;
	}

	public boolean isFailed() {
		return failed;
	}
}
