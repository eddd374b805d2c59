/*
 * Carries one safety inspection record of a project as a plain bean. It adds the inspection type
 * and the inspector to the fields that QualityLog also has. Id, name, remark and createTime come
 * from Entity, whose Gson writes dates as "yyyy-MM-dd HH:mm:ss".
 */
package com.quavivex.app.safety.model;

import com.quavivex.base.model.Entity;
import com.quavivex.project.model.Project;
import java.util.Date;

/**
 * 安全检查记录：检查部位、时间、类型、检查人、状态（1 通过，0 不通过）。
 */
public class SafetyLog extends Entity {
	/**
	 * Kept fixed so that serialized records stay readable while the fields do not change.
	 */
	private static final long serialVersionUID = 1L;

	// 所属项目
	private Project project;
	// 检查部位
	private String checkPoint;
	// 检查时间
	private Date checkTime;
	// 检查类型
	private String type;
	// 检查人
	private String creator;
	// 1 通过，0 不通过
	private Long state;
	// 附件路径，逗号分隔
	private String imagePath;

	public Project getProject() {
		return project;
	}

	public void setProject(Project project) {
		this.project = project;
	}

	public String getCheckPoint() {
		return checkPoint;
	}

	public void setCheckPoint(String checkPoint) {
		this.checkPoint = checkPoint;
	}

	public Date getCheckTime() {
		return checkTime;
	}

	public void setCheckTime(Date checkTime) {
		this.checkTime = checkTime;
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

	public void setCreator(String creator) {
		this.creator = creator;
	}

	/**
	 * Null is possible. The getter returns it as is and does not default it to 0.
	 */
	public Long getState() {
		return state;
	}

	public void setState(Long state) {
		this.state = state;
	}

	/**
	 * The string is stored unsplit; a reader such as MyPhotoSelectView.loadIn splits it on commas.
	 */
	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}
}
