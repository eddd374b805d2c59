/*
 * Holds one expense or advance request as a plain bean extending Entity: the users set as
 * approvers, the amount, a description, the linked project, attachment and image paths, a type
 * label and an approval state. Each field is stored and read through a getter or setter that does
 * no checking.
 */
package com.quavivex.work.apply.model;

import com.quavivex.base.model.Entity;
import com.quavivex.mine.user.model.User;
import com.quavivex.project.model.Project;

public class ExpenseAccount extends Entity{
	private static final long serialVersionUID = 1L;
	/**
	 * type1 and type2 are the two label strings for the request kinds; setType accepts any string,
	 * so nothing here keeps type equal to one of them.
	 */
	public final static String type1 = "报销申请";
	public final static String type2 = "借支申请";
	private User finishApprover;
	private User approver;
	/**
	 * Stored as a double with no range check, so negative or fractional amounts pass through
	 * unchanged.
	 */
	private double money;
	private String dscp;
	private Project project;
	private String enclosurePath;
	private String type;

	public User getFinishApprover() {
		return finishApprover;
	}
	public void setFinishApprover(User finishApprover) {
		this.finishApprover = finishApprover;
	}
	public User getApprover() {
		return approver;
	}
	public void setApprover(User approver) {
		this.approver = approver;
	}
	public double getMoney() {
		return money;
	}
	public void setMoney(double money) {
		this.money = money;
	}
	public String getDscp() {
		return dscp;
	}
	public void setDscp(String dscp) {
		this.dscp = dscp;
	}
	public Project getProject() {
		return project;
	}
	public void setProject(Project project) {
		this.project = project;
	}
	public String getEnclosurePath() {
		return enclosurePath;
	}
	public void setEnclosurePath(String enclosurePath) {
		this.enclosurePath = enclosurePath;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	/**
	 * Approval state: 1 approved, 2 rejected, anything else not yet decided.
	 */
	private Long state;
	private String creator;
	private String imagePath;

	public Long getState() {
		return state;
	}
	/**
	 * Any Long, including null, is stored as given; null falls under the not-yet-decided case.
	 */
	public void setState(Long state) {
		this.state = state;
	}
	public String getCreator() {
		return creator;
	}
	public String getImagePath() {
		return imagePath;
	}
	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}
}
