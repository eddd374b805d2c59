/*
 * Records one change to a project's progress: when and by whom it happened, the schedule value,
 * the quantity changed and a linked ProgressLog. ProgressChangeLogAdapter reads its project,
 * schedule, change quantity, creator and inherited creation time to render rows.
 */
package com.quavivex.app.schedule.model;

import com.quavivex.base.model.Entity;
import com.quavivex.project.model.Project;

import java.util.Date;

public class ProgressChangeLog extends Entity
{
	private static final long serialVersionUID = 1L;
	
	private Date changeTime;

	private String changeOperater;

	/**
	 * Schedule is a Double and may be null, while changeQuantity is a primitive that stays 0.0 if
	 * never set.
	 */
	private Double schedule;

	private Project project;
	
	private double changeQuantity;
	
	private com.quavivex.app.progress.model.ProgressLog progressLog;

	public Date getChangeTime() {
		return changeTime;
	}

	public void setChangeTime(Date changeTime) {
		this.changeTime = changeTime;
	}

	public String getChangeOperater() {
		return changeOperater;
	}

	public void setChangeOperater(String changeOperater) {
		this.changeOperater = changeOperater;
	}

	public Double getSchedule() {
		return schedule;
	}

	public void setSchedule(Double schedule) {
		this.schedule = schedule;
	}

	public Project getProject() {
		return project;
	}

	public void setProject(Project project) {
		this.project = project;
	}

	public double getChangeQuantity() {
		return changeQuantity;
	}

	public void setChangeQuantity(double changeQuantity) {
		this.changeQuantity = changeQuantity;
	}

	public com.quavivex.app.progress.model.ProgressLog getProgressLog() {
		return progressLog;
	}

	public void setProgressLog(com.quavivex.app.progress.model.ProgressLog progressLog) {
		this.progressLog = progressLog;
	}
	
	
   
	/**
	 * Shown before the date in the adapter's change line. It is separate from changeOperater,
	 * which the adapter does not read.
	 */
	private String creator;

	public String getCreator() {
		return creator;
	}

	public void setCreator(String creator) {
		this.creator = creator;
	}
}
