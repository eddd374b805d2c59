/*
 * Plain serializable bean for a company's profile on top of Entity: certification, main business
 * field, address, phone and email, each a String with a direct getter and setter and no checks or
 * conversion.
 */
package com.quavivex.app.company.model;

import com.quavivex.base.model.Entity;

/**
 * 公司信息。
 */
public class Company extends Entity {
	/**
	 * Fixed serialization version, so Java serialization does not derive one from the field
	 * layout.
	 */
	private static final long serialVersionUID = 1L;

	// 认证
	private String attestation;
	// 主营领域
	private String field;
	// 地址
	private String address;
	// 电话
	private String phone;
	// 邮箱
	private String email;

	public String getAttestation() {
		return attestation;
	}

	public void setAttestation(String attestation) {
		this.attestation = attestation;
	}

	public String getField() {
		return field;
	}

	public void setField(String field) {
		this.field = field;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}
}
