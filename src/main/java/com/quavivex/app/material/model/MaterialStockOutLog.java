/*
 * Serializable stock-out record: when it happened, who entered it and its MaterialStockOutLogItem
 * lines.
 */
package com.quavivex.app.material.model;

import com.quavivex.base.model.Entity;

import java.util.ArrayList;
import java.util.Date;

/**
 * 一次出库登记：时间、登记人和这次的物资明细。
 */
public class MaterialStockOutLog extends Entity {
	private static final long serialVersionUID = 1L;

	private Date stockOutTime;
	private String creator;
	private ArrayList<MaterialStockOutLogItem> items;

	public Date getStockOutTime() {
		return stockOutTime;
	}

	public void setStockOutTime(Date stockOutTime) {
		this.stockOutTime = stockOutTime;
	}

	public String getCreator() {
		return creator;
	}

	public void setCreator(String creator) {
		this.creator = creator;
	}

	/**
	 * Returns the stored list itself, not a copy, so changes made through it alter this record;
	 * the list is null until setItems is called.
	 */
	public ArrayList<MaterialStockOutLogItem> getItems() {
		return items;
	}

	public void setItems(ArrayList<MaterialStockOutLogItem> items) {
		this.items = items;
	}
}
