/*
 * Plain serializable bean for one cost expenditure, extending Entity: title, amount, time, cost
 * category, owning Project and attached image paths, each with a direct getter and setter.
 */
package com.quavivex.app.cost.model;

import com.quavivex.base.model.Entity;
import com.quavivex.project.model.Project;
import java.util.Date;

/**
 * 成本支出
 */
public class CostExpenditure extends Entity {
	private static final long serialVersionUID = 1L;
	private String title; //标题
	/**
	 * The amount is a boxed Double, so it is null until set, and unboxing it into a double while
	 * it is null throws NullPointerException.
	 */
	private Double expenditureAmount; //支出金额
	private Date expenditureTime; //支出时间
	private CostExpenditureCategory expenditureCategory; //成本类别
	private Project project; //所属项目
	private String imagePath; //图片，逗号分隔的服务器路径

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public Double getExpenditureAmount() {
		return expenditureAmount;
	}

	public void setExpenditureAmount(Double expenditureAmount) {
		this.expenditureAmount = expenditureAmount;
	}

	/**
	 * Returns the stored mutable Date itself, not a copy.
	 */
	public Date getExpenditureTime() {
		return expenditureTime;
	}

	public void setExpenditureTime(Date expenditureTime) {
		this.expenditureTime = expenditureTime;
	}

	public CostExpenditureCategory getExpenditureCategory() {
		return expenditureCategory;
	}

	public void setExpenditureCategory(CostExpenditureCategory expenditureCategory) {
		this.expenditureCategory = expenditureCategory;
	}

	public Project getProject() {
		return project;
	}

	public void setProject(Project project) {
		this.project = project;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}
}
