/*
 * Holds a project's planned costs by category, together with an attachment string and the project
 * they belong to. It is a plain bean extending Entity: each field has a getter and a setter, and
 * nothing here computes totals or checks values.
 */
package com.quavivex.app.schedule.model;

import com.quavivex.base.model.Entity;
import com.quavivex.project.model.Project;

public class CostPlan extends Entity{
	
	private static final long serialVersionUID = 1L;
	
	private String attachment;
	
	/**
	 * All cost fields use Double wrappers, so an unset value is null and must be checked before it
	 * is unboxed for arithmetic.
	 */
	private Double laborCost;

	private Double materialCost;
	
	private Double useFee;
	
	private Double otherCost;
	
	private Double subcontractingCost;
	
	private Double indriectExpenses;
	
	/**
	 * Reference to the owning Project; the setter stores exactly the object it is given.
	 */
	private Project project;

	public String getAttachment() {
		return attachment;
	}

	public void setAttachment(String attachment) {
		this.attachment = attachment;
	}

	public Double getLaborCost() {
		return laborCost;
	}

	public void setLaborCost(Double laborCost) {
		this.laborCost = laborCost;
	}

	public Double getMaterialCost() {
		return materialCost;
	}

	public void setMaterialCost(Double materialCost) {
		this.materialCost = materialCost;
	}

	public Double getUseFee() {
		return useFee;
	}

	public void setUseFee(Double useFee) {
		this.useFee = useFee;
	}

	public Double getOtherCost() {
		return otherCost;
	}

	public void setOtherCost(Double otherCost) {
		this.otherCost = otherCost;
	}

	public Double getSubcontractingCost() {
		return subcontractingCost;
	}

	public void setSubcontractingCost(Double subcontractingCost) {
		this.subcontractingCost = subcontractingCost;
	}

	public Double getIndriectExpenses() {
		return indriectExpenses;
	}

	public void setIndriectExpenses(Double indriectExpenses) {
		this.indriectExpenses = indriectExpenses;
	}

	public Project getProject() {
		return project;
	}

	public void setProject(Project project) {
		this.project = project;
	}

	
	
}
