/*
 * Models a construction category tied to a Project. It keeps a tile image name and a lazily
 * created set of ConstructionFiled entries, and exposes six public static name strings that any
 * code can read or reassign, since they are not final.
 */
package com.quavivex.work.projecttime;

import com.quavivex.base.model.Entity;
import com.quavivex.project.model.Project;

import java.util.Collection;
import java.util.HashSet;

public class Construction extends Entity{

	private static final long serialVersionUID = 1L;

	public static String NAME_KW = "开挖";
	
	public static String NAME_ZH = "支护";
	
	public static String NAME_EC = "二衬";
	
	public static String NAME_YG = "仰拱";
	
	public static String NAME_DS = "电缆槽/水沟";
	
	public static String NAME_QT = "其他项";
	
	private Project project;

	public Project getProject() {
		return project;
	}

	public void setProject(Project project) {
		this.project = project;
	}
	
	private Collection<ConstructionFiled> constructionFiled;

	/**
	 * Creates an empty HashSet on the first read, so callers never get null and can add to the
	 * result directly; the setter replaces the collection, and a null it stores is swapped for a
	 * new empty set on the next read.
	 */
	public Collection<ConstructionFiled> getConstructionFiled() {
		if(constructionFiled == null){
			constructionFiled = new HashSet<ConstructionFiled>();
		}
		return constructionFiled;
	}

	public void setConstructionFiled(Collection<ConstructionFiled> constructionFiled) {
		this.constructionFiled = constructionFiled;
	}

	/** The name of the drawable its tile shows. */
	private String imagePath;

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}
}
