/*
 * Holds a work note's content, type, project and comma-separated image paths as plain fields; the
 * project has a setter but no getter here, so it can be assigned and not read back through this
 * class.
 */
package com.quavivex.work.note.model;

import com.quavivex.base.model.Entity;
import com.quavivex.project.model.Project;

/**
 * 工作笔记：类型（工作笔记/会议笔记）、内容、所属项目与附图；名称为新建当天的日期。
 */
public class Note extends Entity {
	private static final long serialVersionUID = 1L;

	// 内容
	private String content;
	// 类型：工作笔记/会议笔记
	private String type;
	// 所属项目
	private Project project;
	// 图片路径，逗号分隔
	private String imagePath;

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
}
