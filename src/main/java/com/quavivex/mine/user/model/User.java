/*
 * Carries a user's login and display names, password, contact details, image URL, organization,
 * position, project id and roles as plain fields whose accessors store and return values as given.
 * Equality and hash code depend only on the id, so a HashSet of users, as in
 * ProjectUserListParameter, holds one entry per id.
 */
package com.quavivex.mine.user.model;

import com.quavivex.base.model.Entity;
import com.quavivex.mine.organization.model.Organization;
import com.quavivex.mine.position.model.Position;

import java.util.Collection;

/**
 * A user: name is the login name, realName the name shown. Two users are the same when their ids
 * are.
 */
public class User extends Entity {
	private static final long serialVersionUID = 1L;

	private String password;
	private String realName;
	private String phone;
	private String email;
	private String imageUrl;
	private Organization organization;
	private Position position;
	private Long projectId;
	private Collection<Object> roles;

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public Organization getOrganization() {
		return organization;
	}

	public void setOrganization(Organization organization) {
		this.organization = organization;
	}

	public Position getPosition() {
		return position;
	}

	public void setPosition(Position position) {
		this.position = position;
	}

	public Long getProjectId() {
		return projectId;
	}

	public void setProjectId(Long projectId) {
		this.projectId = projectId;
	}

	public Collection<Object> getRoles() {
		return roles;
	}

	public void setRoles(Collection<Object> roles) {
		this.roles = roles;
	}

	@Override
	public boolean equals(Object o) {
		// A user without an id equals nothing, not even itself; for example, two new Users with
		// null ids are unequal, and a HashSet keeps both.
		return o instanceof User && getId() != null && getId().equals(((User) o).getId());
	}

	@Override
	public int hashCode() {
		// A null id hashes to 0, which stays consistent with equals because such users equal
		// nothing.
		return getId() == null ? 0 : getId().hashCode();
	}
}
