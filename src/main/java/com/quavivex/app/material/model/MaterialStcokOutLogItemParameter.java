/*
 * Wraps a list of MaterialStockOutLogItem objects in an Entity so a batch of stock-out items
 * travels as one object. The getter returns the stored list itself.
 */
package com.quavivex.app.material.model;

import com.quavivex.base.model.Entity;

import java.util.ArrayList;

public class MaterialStcokOutLogItemParameter extends Entity {

	private static final long serialVersionUID = 1L;
	
	private ArrayList<MaterialStockOutLogItem> items;

	public ArrayList<MaterialStockOutLogItem> getItems() {
		return items;
	}

	public void setItems(ArrayList<MaterialStockOutLogItem> items) {
		this.items = items;
	}

	
}
