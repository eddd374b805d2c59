/*
 * Carries one construction test record of a project as a plain bean: title, test time, testing
 * unit, test type, content and photo paths. Id, name, remark and createTime come from Entity.
 * Entity.GSON writes and reads both Date fields in the form "yyyy-MM-dd HH:mm:ss", so a time sent
 * to the server loses its milliseconds.
 */
package com.quavivex.app.testRecord.model;

import com.quavivex.base.model.Entity;
import com.quavivex.project.model.Project;
import java.util.Date;

/**
 * 施工实验记录：项目、标题、实验时间、单位、类型、内容和照片。
 */
public class ConstructionTestLog extends Entity {
	private static final long serialVersionUID = 1L;

	// 所属项目
	private Project project;
	// 标题
	private String title;
	// 实验时间
	private Date constructionTestTime;
	// 实验单位
	private String constructionTestUnit;
	// 实验类型
	private String constructionTestType;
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
	 * May be null when the server omits it; the getter does not supply a default time.
	 */
	public Date getConstructionTestTime() {
		return constructionTestTime;
	}

	public void setConstructionTestTime(Date constructionTestTime) {
		this.constructionTestTime = constructionTestTime;
	}

	public String getConstructionTestUnit() {
		return constructionTestUnit;
	}

	public void setConstructionTestUnit(String constructionTestUnit) {
		this.constructionTestUnit = constructionTestUnit;
	}

	public String getConstructionTestType() {
		return constructionTestType;
	}

	public void setConstructionTestType(String constructionTestType) {
		this.constructionTestType = constructionTestType;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * The comma-separated string is stored unsplit; MyPhotoSelectView.loadIn is one reader that
	 * splits it, skipping empty parts and "null".
	 */
	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}
}
