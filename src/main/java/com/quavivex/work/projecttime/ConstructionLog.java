/*
 * Models a free-text log entry that points at a Construction, a Project and a ConstructionFiled,
 * each stored as a separate reference with no check that they agree with one another.
 */
package com.quavivex.work.projecttime;

import com.quavivex.base.model.Entity;
import com.quavivex.project.model.Project;

public class ConstructionLog extends Entity{

	private static final long serialVersionUID = 1L;
	
	private Construction construction;

	public Construction getConstruction() {
		return construction;
	}

	public void setConstruction(Construction construction) {
		this.construction = construction;
	}

	private Project project;

	public Project getProject() {
		return project;
	}

	public void setProject(Project project) {
		this.project = project;
	}
	
	private ConstructionFiled constructionFiled;

	public ConstructionFiled getConstructionFiled() {
		return constructionFiled;
	}

	public void setConstructionFiled(ConstructionFiled constructionFiled) {
		this.constructionFiled = constructionFiled;
	}
	
	/**
	 * Stored exactly as passed; null and empty text are both accepted.
	 */
	private String content;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

}
