/*
 * Serializable plan record on top of Entity: owning Project, the responsible User, type and grade,
 * start and end dates, planned work, summary, finished milestone, progress percentage and
 * attachment paths, each reached through a direct getter and setter with no checks.
 */
package com.quavivex.app.plan.model;

import com.quavivex.base.model.Entity;
import com.quavivex.mine.user.model.User;
import com.quavivex.project.model.Project;
import java.util.Date;

/**
 * 计划：周/月/季度/年度计划，负责人、起止时间、计划内容、完成情况和进度百分比。
 */
public class Plan extends Entity {
	private static final long serialVersionUID = 1L;

	// 所属项目
	private Project project;
	// 负责人
	private User receiver;
	// 计划类型
	private String type;
	// 计划级别
	private String grade;
	// 开始时间
	private Date begindate;
	// 结束时间
	private Date enddate;
	// 计划内容
	private String workPlan;
	// 完成情况
	private String workSummary;
	// 完成里程碑
	private String finishWork;
	// 进度百分比
	private double percent;
	// 附件路径，逗号分隔
	private String imagePath;

	public Project getProject() {
		return project;
	}

	public void setProject(Project project) {
		this.project = project;
	}

	public User getReceiver() {
		return receiver;
	}

	public void setReceiver(User receiver) {
		this.receiver = receiver;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getGrade() {
		return grade;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public Date getBegindate() {
		return begindate;
	}

	/**
	 * Nothing here checks that the start date comes before the end date; both are stored as the
	 * caller's Date objects, not copies.
	 */
	public void setBegindate(Date begindate) {
		this.begindate = begindate;
	}

	public Date getEnddate() {
		return enddate;
	}

	public void setEnddate(Date enddate) {
		this.enddate = enddate;
	}

	public String getWorkPlan() {
		return workPlan;
	}

	public void setWorkPlan(String workPlan) {
		this.workPlan = workPlan;
	}

	public String getWorkSummary() {
		return workSummary;
	}

	public void setWorkSummary(String workSummary) {
		this.workSummary = workSummary;
	}

	public String getFinishWork() {
		return finishWork;
	}

	public void setFinishWork(String finishWork) {
		this.finishWork = finishWork;
	}

	/**
	 * percent is a primitive double, so an unset plan reads 0.0 progress, and no range limit is
	 * applied.
	 */
	public double getPercent() {
		return percent;
	}

	public void setPercent(double percent) {
		this.percent = percent;
	}

	public String getImagePath() {
		return imagePath;
	}

	/**
	 * Attachment paths are joined with commas, one server path per attachment.
	 */
	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}
}
