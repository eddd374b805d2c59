/*
 * Serializable progress entry for a work crew on top of Entity: owning Project, crew record type,
 * ConstructionFiled stage, length completed, record time, content and attachment paths.
 */
package com.quavivex.app.progress.model;

import com.quavivex.base.model.Entity;
import com.quavivex.project.model.Project;
import com.quavivex.work.projecttime.ConstructionFiled;
import java.util.Date;

/**
 * 工班组进度记录：班组类型（如“开挖班进度记录”）、施工环节、长度、记录时间、内容和照片。
 */
public class ProgressLog extends Entity {
	private static final long serialVersionUID = 1L;

	// 所属项目
	private Project project;
	// 类型：班组进度记录的名称
	private String type;
	// 施工环节
	private ConstructionFiled constructionFiled;
	// 完成长度
	private Double length;
	// 记录时间
	private Date recordTime;
	// 记录内容
	private String content;
	// 附件路径，逗号分隔
	private String imagePath;

	public Project getProject() {
		return project;
	}

	public void setProject(Project project) {
		this.project = project;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public ConstructionFiled getConstructionFiled() {
		return constructionFiled;
	}

	public void setConstructionFiled(ConstructionFiled constructionFiled) {
		this.constructionFiled = constructionFiled;
	}

	public Double getLength() {
		return length;
	}

	/**
	 * length is a boxed Double, so null means no length was recorded, which differs from 0.0, and
	 * unboxing null throws NullPointerException.
	 */
	public void setLength(Double length) {
		this.length = length;
	}

	public Date getRecordTime() {
		return recordTime;
	}

	/**
	 * setRecordTime keeps the caller's Date object itself.
	 */
	public void setRecordTime(Date recordTime) {
		this.recordTime = recordTime;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getImagePath() {
		return imagePath;
	}

	/**
	 * Paths are joined with commas, one per attachment.
	 */
	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}
}
