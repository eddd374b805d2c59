/*
 * Serializable machine request on top of Entity, holding a title, content, owning Project,
 * comma-separated image paths and creator. creator has only a getter and project only a setter, so
 * within this class creator cannot be assigned and project cannot be read back.
 */
package com.quavivex.app.machine.model;

import com.quavivex.base.model.Entity;
import com.quavivex.project.model.Project;

/**
 * 机械申请：标题、内容、所属项目和图片。
 */
public class MachineRequst extends Entity {
	private static final long serialVersionUID = 1L;

	// 标题
	private String title;
	// 内容
	private String content;
	// 所属项目
	private Project project;
	// 图片路径，逗号分隔
	private String imagePath;
	// 创建人
	private String creator;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setProject(Project project) {
		this.project = project;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public String getCreator() {
		return creator;
	}
}
