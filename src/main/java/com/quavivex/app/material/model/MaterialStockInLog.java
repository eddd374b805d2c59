/*
 * Serializable stock-in record: when it happened, who entered it and its MaterialStockInLogItem
 * lines.
 */
package com.quavivex.app.material.model;

import com.quavivex.base.model.Entity;

import java.util.ArrayList;
import java.util.Date;

/**
 * 一次入库登记：时间、登记人和这次的物资明细。
 */
public class MaterialStockInLog extends Entity {
	private static final long serialVersionUID = 1L;

	private Date stockInTime;
	private String creator;
	private ArrayList<MaterialStockInLogItem> items;

	public Date getStockInTime() {
		return stockInTime;
	}

	public void setStockInTime(Date stockInTime) {
		this.stockInTime = stockInTime;
	}

	public String getCreator() {
		return creator;
	}

	public void setCreator(String creator) {
		this.creator = creator;
	}

	/**
	 * Returns the stored list itself, so adding or removing items through it changes this record;
	 * the list is null until setItems is called.
	 */
	public ArrayList<MaterialStockInLogItem> getItems() {
		return items;
	}

	public void setItems(ArrayList<MaterialStockInLogItem> items) {
		this.items = items;
	}
}
