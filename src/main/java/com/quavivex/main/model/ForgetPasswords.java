package com.quavivex.main.model;

import com.quavivex.base.model.Entity;

/**
 * A password reset: the mobile number, the code sent to it and the new password.
 */
public class ForgetPasswords extends Entity {
	/**
	 * Changing this makes previously serialized copies unreadable.
	 */
	private static final long serialVersionUID = 1L;

	private String mobile;
	private String code;
	private String passWords;

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getPassWords() {
		return passWords;
	}

	public void setPassWords(String passWords) {
		this.passWords = passWords;
	}
}
