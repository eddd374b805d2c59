/*
 * Wraps a list of MaterialStockInLogItem objects in an Entity so a batch of stock-in items travels
 * as one object. The getter returns the stored list itself.
 */
package com.quavivex.app.material.model;

import com.quavivex.base.model.Entity;

import java.util.ArrayList;

public class MaterialStcokInLogItemParameter extends Entity{

	private static final long serialVersionUID = 1L;
	
	private ArrayList<MaterialStockInLogItem> items;

	public ArrayList<MaterialStockInLogItem> getItems() {
		return items;
	}

	public void setItems(ArrayList<MaterialStockInLogItem> items) {
		this.items = items;
	}

	
}
