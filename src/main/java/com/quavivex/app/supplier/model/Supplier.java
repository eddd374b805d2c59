/*
 * Holds a supplier of a project as a plain bean: contact person, supplier type, telephone,
 * address, email and two messaging ids. Its own name, id and remark come from Entity.
 * Entity.toJson uses Gson, which reads fields rather than accessors, so the JSON keys are the
 * field names, sType and sTel included.
 */
package com.quavivex.app.supplier.model;

import com.quavivex.base.model.Entity;
import com.quavivex.project.model.Project;

/**
 * 供应商
 */
public class Supplier extends Entity {
	private static final long serialVersionUID = 1L;
	private String contacts; //联系人
	private String sType; //类型：材料供应商 / 机械供应商 / 材料/机械供应商
	private String sTel; //电话
	private String address; //地址
	private String email; //邮箱
	private String qqId; //QQ
	private String wxId; //微信
	private Project project; //所属项目

	public String getContacts() {
		return contacts;
	}

	public void setContacts(String contacts) {
		this.contacts = contacts;
	}

	/**
	 * The accessor name follows the field sType literally. Renaming the field would change the
	 * JSON key even if this name stayed the same.
	 */
	public String getsType() {
		return sType;
	}

	public void setsType(String sType) {
		this.sType = sType;
	}

	public String getsTel() {
		return sTel;
	}

	public void setsTel(String sTel) {
		this.sTel = sTel;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getQqId() {
		return qqId;
	}

	public void setQqId(String qqId) {
		this.qqId = qqId;
	}

	public String getWxId() {
		return wxId;
	}

	public void setWxId(String wxId) {
		this.wxId = wxId;
	}

	public Project getProject() {
		return project;
	}

	public void setProject(Project project) {
		this.project = project;
	}
}
