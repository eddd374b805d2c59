/*
 * Carries one quality inspection record of a project between the app and the server as a plain
 * bean. Entity supplies id, name, remark and createTime and serializes it through Gson. The list
 * adapter shows checkPoint, checkTime and state.
 */
package com.quavivex.app.quality.model;

import com.quavivex.base.model.Entity;
import com.quavivex.project.model.Project;
import java.util.Date;

/**
 * 质量检查记录：检查部位、时间、检查情况、状态（1 通过，0 不通过）和照片。
 */
public class QualityLog extends Entity {
	/**
	 * Fixed so that Java serialization of a record stays compatible while the fields keep their
	 * shape.
	 */
	private static final long serialVersionUID = 1L;

	// 所属项目
	private Project project;
	// 检查部位
	private String checkPoint;
	// 检查时间
	private Date checkTime;
	// 检查情况
	private String inspectionSituation;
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

	public String getInspectionSituation() {
		return inspectionSituation;
	}

	public void setInspectionSituation(String inspectionSituation) {
		this.inspectionSituation = inspectionSituation;
	}

	/**
	 * May be null. The list adapter treats null like 0 and shows it as 不通过.
	 */
	public Long getState() {
		return state;
	}

	public void setState(Long state) {
		this.state = state;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}
}
