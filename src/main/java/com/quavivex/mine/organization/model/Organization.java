/*
 * Holds a department's users alongside what it inherits from Entity; the setter stores the
 * collection as given, and the getter returns it or null if never set.
 */
package com.quavivex.mine.organization.model;

import com.quavivex.base.model.Entity;
import com.quavivex.mine.user.model.User;

import java.util.Collection;

/**
 * A department, with its users.
 */
public class Organization extends Entity {
	private static final long serialVersionUID = 1L;

	private Collection<User> users;

	public Collection<User> getUsers() {
		return users;
	}

	public void setUsers(Collection<User> users) {
		this.users = users;
	}
}
