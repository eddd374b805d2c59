/*
 * Holds one engineering valuation as a mutable bean whose getters and setters do no checks;
 * createTime, which the list adapter reads, comes from Entity rather than from here.
 */
package com.quavivex.app.engineeringValuation.model;

import com.quavivex.base.model.Entity;
import com.quavivex.project.model.Project;

public class EngineeringValuation extends Entity {
	private String title;
	/**
	 * Construction node text shown in each list row; null until set, which a TextView shows as
	 * empty.
	 */
	private String constructionLink;
	/**
	 * Whole-number quantity, 0 until set; its unit text is kept separately in quantitiesUnit.
	 */
	private int quantities;
	private String quantitiesUnit;
	/**
	 * The adapter shows it through Double.toString, so whole amounts keep a trailing ".0"; 0.0
	 * until set.
	 */
	private double valuation;
	private String attachment;
	/**
	 * Holds the linked Project object itself, and setProject stores the given instance as is.
	 */
	private Project project;
	private String mileage;
	private String imagePath;
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getConstructionLink() {
		return constructionLink;
	}
	public void setConstructionLink(String constructionLink) {
		this.constructionLink = constructionLink;
	}
	public int getQuantities() {
		return quantities;
	}
	public void setQuantities(int quantities) {
		this.quantities = quantities;
	}
	public String getQuantitiesUnit() {
		return quantitiesUnit;
	}
	public void setQuantitiesUnit(String quantitiesUnit) {
		this.quantitiesUnit = quantitiesUnit;
	}
	public double getValuation() {
		return valuation;
	}
	public void setValuation(double valuation) {
		this.valuation = valuation;
	}
	public String getAttachment() {
		return attachment;
	}
	public void setAttachment(String attachment) {
		this.attachment = attachment;
	}
	public Project getProject() {
		return project;
	}
	public void setProject(Project project) {
		this.project = project;
	}
	public String getMileage() {
		return mileage;
	}
	public void setMileage(String mileage) {
		this.mileage = mileage;
	}
	public String getImagePath() {
		return imagePath;
	}
	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}
	
	
	
}
