package com.quavivex.base.model;

/**
 * A page of a list: its 1-based index, its size, and the project it is limited to.
 */
public class Page extends Entity {
	private static final long serialVersionUID = 1L;

	/**
	 * The first page is 1, not 0.
	 */
	private int currentPageIndex = 1;
	/**
	 * Ten records per page unless set.
	 */
	private int pageSize = 10;
	/**
	 * When null it is left out of the json.
	 */
	private Long projectid;

	public int getCurrentPageIndex() {
		return currentPageIndex;
	}

	public void setCurrentPageIndex(int currentPageIndex) {
		this.currentPageIndex = currentPageIndex;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public Long getProjectid() {
		return projectid;
	}

	public void setProjectid(Long projectid) {
		this.projectid = projectid;
	}
}
