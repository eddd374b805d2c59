package com.quavivex.app.finance.model;

import com.quavivex.base.model.Entity;
import com.quavivex.project.model.Project;

/**
 * A report: a stored file (path on the server, type from its extension) in a category of a
 * project, or a computed report row (name and remark) of the statistics lists.
 */
public class Report extends Entity {
	private static final long serialVersionUID = 1L;

	/**
	 * Location on the server once uploaded; localPath is only the device copy.
	 */
	private String path;
	private String localPath;
	/**
	 * Derived from the file's extension, so a renamed file can change its type.
	 */
	private String type;
	private ReportCategory reportCategory;
	private Project project;

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	/** The file on the device, before it is uploaded. */
	public String getLocalPath() {
		return localPath;
	}

	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public ReportCategory getReportCategory() {
		return reportCategory;
	}

	/**
	 * Category is a full object, but only its id and name are defined here.
	 */
	public void setReportCategory(ReportCategory reportCategory) {
		this.reportCategory = reportCategory;
	}

	public Project getProject() {
		return project;
	}

	public void setProject(Project project) {
		this.project = project;
	}
}
