/*
 * Serializable project memo on top of Entity: date, weather, title, creator, content, the User it
 * is submitted to, comma-separated image paths and owning Project.
 */
package com.quavivex.app.memorandum.model;

import com.quavivex.base.model.Entity;
import com.quavivex.mine.user.model.User;
import com.quavivex.project.model.Project;
import java.util.Date;

/**
 * 工程记要：日期、天气（晴/阴/雨/多云）、内容、报送人、图片。
 */
public class Memorandum extends Entity {
	private static final long serialVersionUID = 1L;

	// 日期
	private Date date;
	// 天气
	private String weather;
	// 标题
	private String title;
	// 创建人
	private String creator;
	// 内容
	private String content;
	// 报送人
	private User auditor;
	// 图片路径，多个以逗号分隔
	private String imagePath;
	// 所属项目
	private Project project;

	public Date getDate() {
		return date;
	}

	/**
	 * setDate keeps the caller's Date object, so later changes to that object show up here.
	 */
	public void setDate(Date date) {
		this.date = date;
	}

	public String getWeather() {
		return weather;
	}

	public void setWeather(String weather) {
		this.weather = weather;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * creator has a getter but no setter in this class, and project has a setter but no getter, so
	 * each goes only one way through these accessors.
	 */
	public String getCreator() {
		return creator;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public User getAuditor() {
		return auditor;
	}

	public void setAuditor(User auditor) {
		this.auditor = auditor;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public void setProject(Project project) {
		this.project = project;
	}
}
