package com.quavivex.app.schedule.model;

import com.quavivex.base.model.Entity;
import com.quavivex.mine.user.model.User;
import com.quavivex.project.model.Project;

/**
 * A report (汇报) of a project: title and content sent to a receiver, with photos (imagePath, the
 * uploaded paths joined by ","); the server fills creator and createTime.
 */
public class Statement extends Entity {
	private static final long serialVersionUID = 1L;

	private String title;
	private String content;
	/**
	 * Sent as a nested User object inside the json.
	 */
	private User receiver;
	private Project project;
	/**
	 * Gson skips null fields, so this is sent only when set here.
	 */
	private String creator;
	/**
	 * Built by joining the uploaded paths with ","; MyPhotoSelectView.loadIn splits it the same
	 * way.
	 */
	private String imagePath;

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

	public User getReceiver() {
		return receiver;
	}

	public void setReceiver(User receiver) {
		this.receiver = receiver;
	}

	public Project getProject() {
		return project;
	}

	public void setProject(Project project) {
		this.project = project;
	}

	public String getCreator() {
		return creator;
	}

	public void setCreator(String creator) {
		this.creator = creator;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}
}
