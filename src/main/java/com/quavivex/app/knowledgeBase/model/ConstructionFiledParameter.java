/*
 * Holds a project, a construction and a list of ConstructionFiled records as one Entity.
 * ConstructionFiledRequest turns it into JSON with toJson and posts that as the body of its list
 * call.
 */
package com.quavivex.app.knowledgeBase.model;

import com.quavivex.base.model.Entity;
import com.quavivex.project.model.Project;
import com.quavivex.work.projecttime.Construction;
import com.quavivex.work.projecttime.ConstructionFiled;

import java.util.ArrayList;

public class ConstructionFiledParameter extends Entity {
	private static final long serialVersionUID = 1L;
	
	private Project project;// 工程

	private Construction construction;// 工点

	/**
	 * Package-private, so classes in this package can reach it without the accessors. The getter
	 * returns this same list instance, and the setter stores the list it is given.
	 */
	ArrayList<ConstructionFiled> constructionFiledList; //调查表列表
	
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

	public ArrayList<ConstructionFiled> getConstructionFiledList() {
		return constructionFiledList;
	}

	public void setConstructionFiledList(
			ArrayList<ConstructionFiled> constructionFiledList) {
		this.constructionFiledList = constructionFiledList;
	}
	
}
