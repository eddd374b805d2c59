/*
 * Plain serializable bean for one grocery purchase line, extending Entity: total price, unit
 * price, quantity, unit, owning Project and attached image paths.
 */
package com.quavivex.app.logistics.model;

import com.quavivex.base.model.Entity;
import com.quavivex.project.model.Project;

/**
 * 购菜清单
 */
public class BuyFood extends Entity {
	private static final long serialVersionUID = 1L;
	private Double price; //总价
	private Double unitPrice; //单价
	/**
	 * Quantity is a String while both prices are Doubles, so nothing here computes or checks the
	 * total as unit price times quantity; each value is stored as given.
	 */
	private String quantity; //数量
	private String unit; //单位
	private Project project; //所属项目
	private String imagePath; //图片，逗号分隔的服务器路径

	public Double getPrice() {
		return price;
	}

	public void setPrice(Double price) {
		this.price = price;
	}

	public Double getUnitPrice() {
		return unitPrice;
	}

	public void setUnitPrice(Double unitPrice) {
		this.unitPrice = unitPrice;
	}

	public String getQuantity() {
		return quantity;
	}

	public void setQuantity(String quantity) {
		this.quantity = quantity;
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

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}
}
