/*
 * Carries a project, a construction and a Page as one Entity. ConstructionLogRequest posts its
 * toJson output when it fetches a page of logs.
 */
package com.quavivex.app.knowledgeBase.model;

import com.quavivex.base.model.Entity;
import com.quavivex.base.model.Page;
import com.quavivex.project.model.Project;
import com.quavivex.work.projecttime.Construction;

public class ConstructionLogParameter extends Entity {
	private static final long serialVersionUID = 1L;
	
	private Project project;// 工程

	private Construction construction;// 工点
	
	/**
	 * Must be non-null before a list request is made, because that request's error handler reads
	 * and changes its current page index.
	 */
	private Page page;
	
	public Project getProject() {
		return project;
	}

	public void setProject(Project project) {
		this.project = project;
	}

	public Construction getConstruction() {
		return construction;
	}

	public void setConstruction(Construction construction) {
		this.construction = construction;
	}

	public Page getPage() {
		return page;
	}

	public void setPage(Page page) {
		this.page = page;
	}

}
