package com.quavivex.base.model;

/**
 * A page together with the kind of records asked for (typeInt) and the project they belong to.
 */
public class PageTypeParameter extends Entity {
	private static final long serialVersionUID = 1L;

	private Page page;
	private int typeInt;
	private Long projectid;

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
}
