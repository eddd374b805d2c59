/*
 * Serializable notice on top of Entity: title, content, type, publisher, deadline, per-user read
 * state, image paths and owning Project. creator and state have getters only, so they cannot be
 * assigned through this class.
 */
package com.quavivex.app.notice.model;

import com.quavivex.base.model.Entity;
import com.quavivex.project.model.Project;
import java.util.Date;

/**
 * 公告：标题、内容、类型（公司公告/学习资料/新闻通知）、截止日期、图片；state 为 1 表示当前用户已读。
 */
public class Notice extends Entity {
	private static final long serialVersionUID = 1L;

	// 标题
	private String title;
	// 内容
	private String content;
	// 类型
	private String type;
	// 发布人
	private String creator;
	// 截止日期
	private Date endTime;
	// 阅读状态：1 已读，0 未读
	private Long state;
	// 图片路径，多个以逗号分隔
	private String imagePath;
	// 所属项目
	private Project project;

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

	public String getCreator() {
		return creator;
	}

	/**
	 * Returns the stored Date object itself, not a copy.
	 */
	public Date getEndTime() {
		return endTime;
	}

	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}

	/**
	 * A boxed Long that is null when no state was given, so it needs a null check before it is
	 * unboxed and compared with 1.
	 */
	public Long getState() {
		return state;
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
