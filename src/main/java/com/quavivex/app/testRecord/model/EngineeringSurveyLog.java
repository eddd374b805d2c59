/*
 * Carries one engineering survey record of a project as a plain bean. It has the same shape as
 * ConstructionTestLog, with survey time, unit and type. Entity.GSON converts the dates as
 * "yyyy-MM-dd HH:mm:ss", and id, name, remark and createTime are inherited.
 */
package com.quavivex.app.testRecord.model;

import com.quavivex.base.model.Entity;
import com.quavivex.project.model.Project;
import java.util.Date;

/**
 * 工程测量记录：项目、标题、测量时间、单位、类型、内容和照片。
 */
public class EngineeringSurveyLog extends Entity {
	private static final long serialVersionUID = 1L;

	// 所属项目
	private Project project;
	// 标题
	private String title;
	// 测量时间
	private Date surveyTime;
	// 测量单位
	private String surveyUnit;
	// 测量类型
	private String surveyType;
	// 内容
	private String content;
	// 附件路径，逗号分隔
	private String imagePath;

	public Project getProject() {
		return project;
	}

	public void setProject(Project project) {
		this.project = project;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * May be null when the server omits it. The seconds survive the JSON round trip, but the
	 * milliseconds do not.
	 */
	public Date getSurveyTime() {
		return surveyTime;
	}

	public void setSurveyTime(Date surveyTime) {
		this.surveyTime = surveyTime;
	}

	public String getSurveyUnit() {
		return surveyUnit;
	}

	public void setSurveyUnit(String surveyUnit) {
		this.surveyUnit = surveyUnit;
	}

	public String getSurveyType() {
		return surveyType;
	}

	public void setSurveyType(String surveyType) {
		this.surveyType = surveyType;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * The string is kept exactly as the server sends it, with commas between the paths.
	 */
	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}
}
