/*
 * Plain data holder for one system parameter, with a value and a description read and written
 * through getters and setters, adding no logic to Entity.
 */
package com.quavivex.mine.financetype.model;

import com.quavivex.base.model.Entity;

/**
 * 系统参数（财务分类、计划级别、安全检查类型等）：显示 value，desc 为描述。
 */
public class SysParameter extends Entity {
	private static final long serialVersionUID = 1L;

	// 参数值
	private String value;
	// 描述
	private String desc;

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}
}
