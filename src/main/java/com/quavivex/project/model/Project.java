/*
 * Holds one engineering project as plain fields with getters and setters, with no validation or
 * derived values. Cost, quantity, profit and duration are kept as text, progress as a double and
 * quality grade as an int, so unset numbers read as 0. The request class posts instances as JSON
 * and receives them inside responses, and the list adapter reads the name, initiator and progress
 * from them.
 */
package com.quavivex.project.model;

import com.quavivex.base.model.Entity;
import com.quavivex.mine.user.model.User;

import java.util.Collection;
import java.util.Date;

/**
 * Only the two state labels are static. They are public and not final, so any assignment to them
 * changes the value seen everywhere. Every other field is per instance and starts as null, 0 or
 * 0.0 until a setter runs.
 */
public class Project extends Entity {
	/**
	 * Version id for Java serialization; keeping it unchanged lets instances serialized under this
	 * value still be read back.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * 进行中
	 */
	public static String PROJECT_STATECONDUCT = "进行中";
	/**
	 * 已归档
	 */
	public static String PROJECT_STATEFINISH = "已归档";
	/**
	 * 工程所在区域
	 */
	private String region;
	/**
	 * 工程地址
	 */
	private String address;
	/**
	 * 开始时间
	 */
	private Date beginDate;
	/**
	 * 结束时间
	 */
	private Date endDate;
	/**
	 * 工期
	 */
	private String timeLimit;
	/**
	 * 工程数量
	 */
	private String engineeringQuantity;
	/**
	 * 工程造价
	 */
	private String engineeringCost;
	/**
	 * 预计获得利润
	 */
	private String expectedProfit;
	/**
	 * 费用类型
	 */
	private String costType;
	/**
	 * 工程类型
	 */
	private String projectType;
	/**
	 * 质量等级
	 */
	private int qualityGrade;
	/**
	 * 工程跟单人
	 */
	private String projectTracer;
	/**
	 * 子分公司
	 */
	private String subsidiaryCompany;
	/**
	 * 当前状态
	 */
	private String stateStr;
	/**
	 * 开工时间
	 */
	private Date date;
	/**
	 * 建设单位
	 */
	private String constructionUnit;
	/**
	 * 建设单位负责人
	 */
	private String constructionUnitContacts;
	/**
	 * 建设单位负责人电话
	 */
	private String constructionUnitPhone;
	/**
	 * 建设单位地址
	 */
	private String constructionUnitAddress;
	/**
	 * 监理公司
	 */
	private String supervisorCompany;
	/**
	 * 监理负责人
	 */
	private String supervisorLinkman;
	/**
	 * 监理负责人电话
	 */
	private String supervisorPhone;
	/**
	 * 设计公司
	 */
	private String designCompany;
	/**
	 * 设计公司负责人
	 */
	private String designLinkman;
	/**
	 * 设计公司负责人电话
	 */
	private String designPhone;
	/**
	 * 立项人
	 */
	private String anInitiator;
	/**
	 * 所在位置
	 */
	private String department;
	/**
	 * 手机号码
	 */
	private String mobile;
	/**
	 * 机构
	 */
	private String mechanism;
	/**
	 * 附件
	 */
	private String enclosurePath;
	/**
	 * 参与人员
	 */
	private Collection<User> users;
	/**
	 * 进度
	 */
	private double planPercent;

	/**
	 * Returns the stored collection itself, not a copy, so changes made through the result show up
	 * in this project; null until set.
	 */
	public Collection<User> getUsers() {
		return users;
	}

	/**
	 * Keeps the caller's collection by reference; null is accepted, and duplicate users are kept
	 * if the collection allows them.
	 */
	public void setUsers(Collection<User> users) {
		this.users = users;
	}

	/**
	 * Returns the same mutable Date object that was set, so changing it changes the project's
	 * begin date.
	 */
	public Date getBeginDate() {
		return beginDate;
	}

	/**
	 * Begin and end dates are set independently, with no check that begin comes before end.
	 */
	public void setBeginDate(Date beginDate) {
		this.beginDate = beginDate;
	}

	public Date getEndDate() {
		return endDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	/**
	 * Duration is free text; no unit or format is enforced here.
	 */
	public String getTimeLimit() {
		return timeLimit;
	}

	public void setTimeLimit(String timeLimit) {
		this.timeLimit = timeLimit;
	}

	public String getEngineeringQuantity() {
		return engineeringQuantity;
	}

	public void setEngineeringQuantity(String engineeringQuantity) {
		this.engineeringQuantity = engineeringQuantity;
	}

	/**
	 * Cost, quantity and expected profit are strings, so any arithmetic must parse them first, and
	 * that parsing can fail on non-numeric text.
	 */
	public String getEngineeringCost() {
		return engineeringCost;
	}

	public void setEngineeringCost(String engineeringCost) {
		this.engineeringCost = engineeringCost;
	}

	public String getExpectedProfit() {
		return expectedProfit;
	}

	public void setExpectedProfit(String expectedProfit) {
		this.expectedProfit = expectedProfit;
	}

	public String getCostType() {
		return costType;
	}

	public void setCostType(String costType) {
		this.costType = costType;
	}

	public String getProjectType() {
		return projectType;
	}

	public void setProjectType(String projectType) {
		this.projectType = projectType;
	}

	/**
	 * An int, so a grade that was never set reads 0 rather than null.
	 */
	public int getQualityGrade() {
		return qualityGrade;
	}

	public void setQualityGrade(int qualityGrade) {
		this.qualityGrade = qualityGrade;
	}

	public String getProjectTracer() {
		return projectTracer;
	}

	public void setProjectTracer(String projectTracer) {
		this.projectTracer = projectTracer;
	}

	public String getSubsidiaryCompany() {
		return subsidiaryCompany;
	}

	public void setSubsidiaryCompany(String subsidiaryCompany) {
		this.subsidiaryCompany = subsidiaryCompany;
	}

	/**
	 * Free text. Compare it with PROJECT_STATECONDUCT or PROJECT_STATEFINISH using equals, because
	 * == fails when identical text sits in a different String object.
	 */
	public String getStateStr() {
		return stateStr;
	}

	public void setStateStr(String stateStr) {
		this.stateStr = stateStr;
	}

	/**
	 * A separate field from beginDate; the two are stored and read independently.
	 */
	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public String getConstructionUnit() {
		return constructionUnit;
	}

	public void setConstructionUnit(String constructionUnit) {
		this.constructionUnit = constructionUnit;
	}

	public String getConstructionUnitContacts() {
		return constructionUnitContacts;
	}

	public void setConstructionUnitContacts(String constructionUnitContacts) {
		this.constructionUnitContacts = constructionUnitContacts;
	}

	public String getConstructionUnitPhone() {
		return constructionUnitPhone;
	}

	public void setConstructionUnitPhone(String constructionUnitPhone) {
		this.constructionUnitPhone = constructionUnitPhone;
	}

	public String getConstructionUnitAddress() {
		return constructionUnitAddress;
	}

	public void setConstructionUnitAddress(String constructionUnitAddress) {
		this.constructionUnitAddress = constructionUnitAddress;
	}

	public String getSupervisorCompany() {
		return supervisorCompany;
	}

	public void setSupervisorCompany(String supervisorCompany) {
		this.supervisorCompany = supervisorCompany;
	}

	public String getSupervisorLinkman() {
		return supervisorLinkman;
	}

	public void setSupervisorLinkman(String supervisorLinkman) {
		this.supervisorLinkman = supervisorLinkman;
	}

	public String getSupervisorPhone() {
		return supervisorPhone;
	}

	public void setSupervisorPhone(String supervisorPhone) {
		this.supervisorPhone = supervisorPhone;
	}

	public String getDesignCompany() {
		return designCompany;
	}

	public void setDesignCompany(String designCompany) {
		this.designCompany = designCompany;
	}

	public String getDesignLinkman() {
		return designLinkman;
	}

	public void setDesignLinkman(String designLinkman) {
		this.designLinkman = designLinkman;
	}

	public String getDesignPhone() {
		return designPhone;
	}

	public void setDesignPhone(String designPhone) {
		this.designPhone = designPhone;
	}

	/**
	 * The list adapter shows only its label prefix when this is null or empty, and appends the
	 * value otherwise.
	 */
	public String getAnInitiator() {
		return anInitiator;
	}

	public void setAnInitiator(String anInitiator) {
		this.anInitiator = anInitiator;
	}

	public String getDepartment() {
		return department;
	}

	public void setDepartment(String department) {
		this.department = department;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getMechanism() {
		return mechanism;
	}

	public void setMechanism(String mechanism) {
		this.mechanism = mechanism;
	}

	/**
	 * Holds one path string; nothing in this class reads or checks the file it names.
	 */
	public String getEnclosurePath() {
		return enclosurePath;
	}

	public void setEnclosurePath(String enclosurePath) {
		this.enclosurePath = enclosurePath;
	}

	/**
	 * The list adapter prints this value followed by %, so 62.5 shows as 62.5% and 100 as 100.0%.
	 * The setter enforces no range.
	 */
	public double getPlanPercent() {
		return planPercent;
	}

	public void setPlanPercent(double planPercent) {
		this.planPercent = planPercent;
	}

}
