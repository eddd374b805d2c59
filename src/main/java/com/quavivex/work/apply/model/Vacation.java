/*
 * Holds a leave request as plain fields with accessors: dates, day count, reason, type, project,
 * approver, approval state, image paths and creator.
 */
package com.quavivex.work.apply.model;

import com.quavivex.base.model.Entity;
import com.quavivex.mine.user.model.User;
import com.quavivex.project.model.Project;

import java.util.Date;

/**
 * 请假申请：类型（事假/病假/产假/调休）、起止时间、天数、事由、审批人与附图；
 * state 为审批状态（1 已批准，2 已驳回）；创建人与创建时间由服务端填写。
 */
public class Vacation extends Entity {
	private static final long serialVersionUID = 1L;

	// 开始时间
	private Date beginDate;
	// 结束时间
	private Date endDate;
	// 天数
	private Integer days;
	// 事由
	private String reason;
	// 类型：事假/病假/产假/调休
	private String type;
	// 所属项目
	private Project project;
	// 审批人
	private User approver;
	// 审批状态：1 已批准，2 已驳回
	private Long state;
	// 图片路径，逗号分隔
	private String imagePath;
	// 创建人
	private String creator;

	public Date getBeginDate() {
		return beginDate;
	}

	public void setBeginDate(Date beginDate) {
		this.beginDate = beginDate;
	}

	public Date getEndDate() {
		return endDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	/**
	 * days is stored on its own and is not computed here from beginDate and endDate.
	 */
	public Integer getDays() {
		return days;
	}

	public void setDays(Integer days) {
		this.days = days;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public Project getProject() {
		return project;
	}

	public void setProject(Project project) {
		this.project = project;
	}

	public User getApprover() {
		return approver;
	}

	public void setApprover(User approver) {
		this.approver = approver;
	}

	/**
	 * state is a boxed Long; compare it by value, for example Long.valueOf(1).equals(state), since
	 * == on two Long objects compares references and a null state throws when unboxed.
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

	/**
	 * creator has a getter and no setter, so code holding a Vacation can read it but not assign
	 * it.
	 */
	public String getCreator() {
		return creator;
	}
}
