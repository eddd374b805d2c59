/*
 * Serializable material record on top of Entity: code, model, unit and unit price, the owning
 * Project and MaterialCategory, a quantity for the current stock operation and a stock total.
 */
package com.quavivex.app.material.model;

import com.quavivex.base.model.Entity;
import com.quavivex.project.model.Project;

/**
 * 物资：编码、名称、规格型号、单位、单价，以及出入库时选的数量。
 */
public class Material extends Entity {
	private static final long serialVersionUID = 1L;

	private String code;
	private String model;
	private String unit;
	private Double price;
	/**
	 * Primitive int, so it reads 0 until a quantity is chosen for a stock-in or stock-out.
	 */
	private int number;
	private Project project;
	private MaterialCategory materialCategory;
	/** 库存：入库减出库（含盘点）。 */
	private Integer totalNumber;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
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

	public Double getPrice() {
		return price;
	}

	public void setPrice(Double price) {
		this.price = price;
	}

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public Project getProject() {
		return project;
	}

	public void setProject(Project project) {
		this.project = project;
	}

	public MaterialCategory getMaterialCategory() {
		return materialCategory;
	}

	public void setMaterialCategory(MaterialCategory materialCategory) {
		this.materialCategory = materialCategory;
	}

	/**
	 * Returns a boxed Integer: null means no stock figure was supplied, which differs from a stock
	 * of 0, and unboxing null throws NullPointerException.
	 */
	public Integer getTotalNumber() {
		return totalNumber;
	}

	public void setTotalNumber(Integer totalNumber) {
		this.totalNumber = totalNumber;
	}
}
