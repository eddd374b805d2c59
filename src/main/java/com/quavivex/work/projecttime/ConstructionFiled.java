/*
 * Describes one construction step with its name, description, unit, price, finished length, sort
 * order, owning Construction and Project, and the material items it uses. Plain accessors store
 * and return values as given, except the items getter, which creates an empty list when the field
 * is null.
 */
package com.quavivex.work.projecttime;

import com.quavivex.base.model.Entity;
import com.quavivex.project.model.Project;

import java.util.ArrayList;
import java.util.Collection;

/**
 * A construction field (施工环节) of a Construction: its unit, unit price, finished length, sort
 * order and the material items it uses.
 */
public class ConstructionFiled extends Entity {
	private static final long serialVersionUID = 1L;

	private String fieldName;
	private String fieldDesc;
	private String unit;
	private Double price;
	private Double finishMeter;
	private Integer sort;
	private Construction construction;
	private Project project;
	private Collection<ConstructionFiledItem> constructionFiledItem;

	public String getFieldName() {
		return fieldName;
	}

	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}

	public String getFieldDesc() {
		return fieldDesc;
	}

	public void setFieldDesc(String fieldDesc) {
		this.fieldDesc = fieldDesc;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public Double getPrice() {
		return price;
	}

	public void setPrice(Double price) {
		this.price = price;
	}

	public Double getFinishMeter() {
		return finishMeter;
	}

	public void setFinishMeter(Double finishMeter) {
		this.finishMeter = finishMeter;
	}

	public Integer getSort() {
		return sort;
	}

	public void setSort(Integer sort) {
		this.sort = sort;
	}

	public Construction getConstruction() {
		return construction;
	}

	public void setConstruction(Construction construction) {
		this.construction = construction;
	}

	public Project getProject() {
		return project;
	}

	public void setProject(Project project) {
		this.project = project;
	}

	/**
	 * Never returns null: a field without items gives an empty list, like
	 * Construction.getConstructionFiled().
	 */
	public Collection<ConstructionFiledItem> getConstructionFiledItem() {
		// The created list is kept on this object, so callers can add to what is returned; for
		// example, getConstructionFiledItem().add(item) on a fresh field keeps the item.
		if (constructionFiledItem == null) {
			constructionFiledItem = new ArrayList<ConstructionFiledItem>();
		}
		return constructionFiledItem;
	}

	/**
	 * A null passed here is replaced by a new empty list on the next get.
	 */
	public void setConstructionFiledItem(Collection<ConstructionFiledItem> constructionFiledItem) {
		this.constructionFiledItem = constructionFiledItem;
	}
}
