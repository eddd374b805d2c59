/*
 * Serializable monitoring camera on top of Entity: owning Project, location, serial number,
 * verification code, number and image paths, all read and written directly.
 */
package com.quavivex.app.monitoring.model;

import com.quavivex.base.model.Entity;
import com.quavivex.project.model.Project;

/**
 * 监控摄像头：名称、所属项目、位置、序列号、验证码、编号、图片。
 */
public class Camera extends Entity {
	private static final long serialVersionUID = 1L;

	// 所属项目
	private Project project;
	// 位置
	private String location;
	// 序列号
	private String sn;
	// 验证码
	private String checkcode;
	// 编号
	private String number;
	// 图片路径，多个以逗号分隔
	private String imagePath;

	public Project getProject() {
		return project;
	}

	public void setProject(Project project) {
		this.project = project;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getSn() {
		return sn;
	}

	public void setSn(String sn) {
		this.sn = sn;
	}

	/**
	 * The verification code is kept as a String in this object, so it travels with any serialized
	 * copy of it.
	 */
	public String getCheckcode() {
		return checkcode;
	}

	public void setCheckcode(String checkcode) {
		this.checkcode = checkcode;
	}

	/**
	 * number is a String, so values such as leading zeros are kept exactly as entered.
	 */
	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}
}
