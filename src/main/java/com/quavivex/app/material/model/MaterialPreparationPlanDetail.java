/*
 * Holds one line of a MaterialPreparationPlan: the Project it belongs to, the item model and unit,
 * two integer quantities, a tender Date, an address and a roster string, plus a reference back to
 * the owning plan. MaterialPreparationPlanDetailRequest sends an instance as JSON when it asks for
 * one detail record and gets this type back in its replies.
 */
package com.quavivex.app.material.model;

import com.quavivex.base.model.Entity;
import com.quavivex.project.model.Project;

import java.util.Date;

//物资采购计划明细
public class MaterialPreparationPlanDetail extends Entity {

	private static final long serialVersionUID = 1L;
	
	private Project project;

	private String model;
	
	private String unit;
	
	/**
	 * A primitive int, so it reads 0 rather than null when no value was ever set.
	 */
	private int requiredQuantity;
	
	/**
	 * The getter returns this same Date instance, so changing the returned Date also changes this
	 * object.
	 */
	private Date tenderTime;
	
	private String address;
	
	private String roster;
	
	/**
	 * Also a primitive int that defaults to 0, so a reply without this value cannot be told apart
	 * from an authorized quantity of zero.
	 */
	private int authorizedQuantity;
	
	/**
	 * Points back to the plan that owns this line, while Project links the line to a project.
	 */
	private MaterialPreparationPlan materialPreparationPlan;

	public Project getProject() {
		return project;
	}

	public void setProject(Project project) {
		this.project = project;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public int getRequiredQuantity() {
		return requiredQuantity;
	}

	public void setRequiredQuantity(int requiredQuantity) {
		this.requiredQuantity = requiredQuantity;
	}

	public Date getTenderTime() {
		return tenderTime;
	}

	public void setTenderTime(Date tenderTime) {
		this.tenderTime = tenderTime;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getRoster() {
		return roster;
	}

	public void setRoster(String roster) {
		this.roster = roster;
	}

	public int getAuthorizedQuantity() {
		return authorizedQuantity;
	}

	public void setAuthorizedQuantity(int authorizedQuantity) {
		this.authorizedQuantity = authorizedQuantity;
	}

	public MaterialPreparationPlan getMaterialPreparationPlan() {
		return materialPreparationPlan;
	}

	public void setMaterialPreparationPlan(MaterialPreparationPlan materialPreparationPlan) {
		this.materialPreparationPlan = materialPreparationPlan;
	}
	
	
}
