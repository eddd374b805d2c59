package com.quavivex.base.model;

/**
 * A page together with the kind of records asked for (typeInt) and the project they belong to;
 * str1/str2 bound a date range and workSetting names an attendance point (attendance statistics).
 */
public class PageTypeParameter extends Entity {
	private static final long serialVersionUID = 1L;

	private Page page;
	/**
	 * A primitive, so 0 is sent when unset.
	 */
	private int typeInt;
	/**
	 * Separate from page's projectid; both are sent when set.
	 */
	private Long projectid;
	/**
	 * Strings rather than Dates, so they reach the server exactly as the caller writes them.
	 */
	private String str1;
	private String str2;
	private String workSetting;

	public Page getPage() {
		return page;
	}

	public void setPage(Page page) {
		this.page = page;
	}

	public int getTypeInt() {
		return typeInt;
	}

	public void setTypeInt(int typeInt) {
		this.typeInt = typeInt;
	}

	public Long getProjectid() {
		return projectid;
	}

	public void setProjectid(Long projectid) {
		this.projectid = projectid;
	}

	public String getStr1() {
		return str1;
	}

	public void setStr1(String str1) {
		this.str1 = str1;
	}

	public String getStr2() {
		return str2;
	}

	public void setStr2(String str2) {
		this.str2 = str2;
	}

	public String getWorkSetting() {
		return workSetting;
	}

	public void setWorkSetting(String workSetting) {
		this.workSetting = workSetting;
	}
}
