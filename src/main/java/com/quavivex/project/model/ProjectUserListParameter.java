package com.quavivex.project.model;

import com.quavivex.base.model.Entity;
import com.quavivex.mine.user.model.User;

import java.util.HashSet;

/**
 * A project sent with its person in charge (user) and its members (userList); a null user or
 * list leaves that part as it is.
 */
public class ProjectUserListParameter extends Entity {
	private static final long serialVersionUID = 1L;

	private Project project;
	private User user;
	/**
	 * A HashSet relies on User.equals, which compares ids, so a user added twice is sent once;
	 * users without ids are all kept.
	 */
	private HashSet<User> userList;

	public Project getProject() {
		return project;
	}

	public void setProject(Project project) {
		this.project = project;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public HashSet<User> getUserList() {
		return userList;
	}

	public void setUserList(HashSet<User> userList) {
		this.userList = userList;
	}
}
