package com.quavivex.app.machine.model;

import com.quavivex.base.model.Entity;
import com.quavivex.project.model.Project;

/**
 * 机械台帐记录：保养、租赁、维修、调拨记录，按 type 区分；name 用作类型选择项的名称。
 */
public class MachineLog extends Entity {
	private static final long serialVersionUID = 1L;

	// 标题
	private String title;
	// 内容
	private String content;
	// 类型：保养记录/租赁记录/维修记录/调拨记录
	private String type;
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

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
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
