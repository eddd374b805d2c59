/*
 * Serializable node of a project's document tree, extending Entity: either a directory or a file,
 * with a file type, its server path and pre-upload local path, a link to the parent directory, the
 * owning Project and the uploader.
 */
package com.quavivex.app.document.model;

import com.quavivex.base.model.Entity;
import com.quavivex.project.model.Project;

/**
 * 文档：目录（kind 目录/kindInt 1）或文件（kind 文件/kindInt 2），文件类型 type/typeInt（照片1 视频2 音频3 其它4）。
 */
public class Document extends Entity {
	private static final long serialVersionUID = 1L;

	// 种类：目录/文件
	private String kind;
	/**
	 * Numeric twin of kind; setKind and setKindInt write separate fields, so callers must set both
	 * to keep them matching.
	 */
	private int kindInt;
	// 类型：照片/视频/音频/其它
	private String type;
	/**
	 * Numeric twin of type, which also stays in step with it only if the caller sets both.
	 */
	private int typeInt;
	// 服务器上的路径
	private String path;
	// 上传前的本地路径
	private String localPath;
	// 上级目录
	private Document parent;
	// 所属项目
	private Project project;
	// 上传人
	private String creator;

	public String getKind() {
		return kind;
	}

	public void setKind(String kind) {
		this.kind = kind;
	}

	public int getKindInt() {
		return kindInt;
	}

	public void setKindInt(int kindInt) {
		this.kindInt = kindInt;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public int getTypeInt() {
		return typeInt;
	}

	public void setTypeInt(int typeInt) {
		this.typeInt = typeInt;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getLocalPath() {
		return localPath;
	}

	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}

	/**
	 * Following getParent from a file walks up through its enclosing directories.
	 */
	public Document getParent() {
		return parent;
	}

	public void setParent(Document parent) {
		this.parent = parent;
	}

	public Project getProject() {
		return project;
	}

	public void setProject(Project project) {
		this.project = project;
	}

	public String getCreator() {
		return creator;
	}

	public void setCreator(String creator) {
		this.creator = creator;
	}
}
