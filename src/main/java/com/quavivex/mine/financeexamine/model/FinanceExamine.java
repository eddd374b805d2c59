/*
 * Data entity for one finance examination record, holding an explanation text, the examining user
 * and the related project; the save request serializes it with the toJson method inherited from
 * Entity.
 */
package com.quavivex.mine.financeexamine.model;

import com.quavivex.base.model.Entity;
import com.quavivex.mine.user.model.User;
import com.quavivex.project.model.Project;

public class FinanceExamine extends Entity{

	/**
	 * A fixed serialization version keeps serialized forms readable while the field set stays
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;
	
	private String explain;
	private User examineUser;
	private Project project;
	
	
	public String getExplain() {
		return explain;
	}
	
	public void setExplain(String explain) {
		this.explain = explain;
	}
	
	public User getExamineUser() {
		return examineUser;
	}
	
	public void setExamineUser(User examineUser) {
		this.examineUser = examineUser;
	}
	
	public Project getProject() {
		return project;
	}

	public void setProject(Project project) {
		this.project = project;
	}
	
	
}
