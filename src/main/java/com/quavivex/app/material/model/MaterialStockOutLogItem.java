package com.quavivex.app.material.model;

import com.quavivex.base.model.Entity;
import com.quavivex.project.model.Project;

/**
 * 出库明细的一行：物资、数量、单价、规格型号、单位和项目。
 */
public class MaterialStockOutLogItem extends Entity {
	private static final long serialVersionUID = 1L;

	private Material material;
	private int quantity;
	private Double price;
	private String model;
	private String unit;
	private Project project;

	public Material getMaterial() {
		return material;
	}

	public void setMaterial(Material material) {
		this.material = material;
	}

	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public Double getPrice() {
		return price;
	}

	public void setPrice(Double price) {
		this.price = price;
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

	public Project getProject() {
		return project;
	}

	public void setProject(Project project) {
		this.project = project;
	}
}
