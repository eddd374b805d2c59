/*
 * Holds a task's name, description, deadline, project, assignee and image paths as plain fields
 * with accessors. user, the person who set the task, has a getter and no setter, so code holding a
 * MyTask can read it but not assign it.
 */
package com.quavivex.work.task;

import com.quavivex.base.model.Entity;
import com.quavivex.mine.user.model.User;
import com.quavivex.project.model.Project;

import java.util.Date;

/**
 * 工作任务：任务名称、描述、截止时间、所属项目、执行人（assignee）与附图；
 * user 为安排任务的人（创建人），由服务端填写。
 */
public class MyTask extends Entity {
	private static final long serialVersionUID = 1L;

	// 任务名称
	private String questName;
	// 任务描述
	private String describe;
	// 截止时间
	private Date deadline;
	// 所属项目
	private Project project;
	// 执行人
	private User assignee;
	// 安排任务的人
	private User user;
	// 图片路径，逗号分隔
	private String imagePath;

	public String getQuestName() {
		return questName;
	}

	public void setQuestName(String questName) {
		this.questName = questName;
	}

	public String getDescribe() {
		return describe;
	}

	public void setDescribe(String describe) {
		this.describe = describe;
	}

	public Date getDeadline() {
		return deadline;
	}

	public void setDeadline(Date deadline) {
		this.deadline = deadline;
	}

	public Project getProject() {
		return project;
	}

	public void setProject(Project project) {
		this.project = project;
	}

	/**
	 * assignee and user are separate User fields; comparing them with equals goes by id, and a
	 * missing id never matches.
	 */
	public User getAssignee() {
		return assignee;
	}

	public void setAssignee(User assignee) {
		this.assignee = assignee;
	}

	public User getUser() {
		return user;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}
}
