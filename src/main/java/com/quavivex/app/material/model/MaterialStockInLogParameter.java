/*
 * Pairs one MaterialStockInLog with a Page in a single Entity. It has no logic beyond getters and
 * setters, and both fields stay null until set.
 */
package com.quavivex.app.material.model;

import com.quavivex.base.model.Entity;
import com.quavivex.base.model.Page;

public class MaterialStockInLogParameter extends Entity {

	private static final long serialVersionUID = 1L;
	
	private MaterialStockInLog materialStockInLog;
	
	private Page page;

	public MaterialStockInLog getMaterialStockInLog() {
		return materialStockInLog;
	}

	public void setMaterialStockInLog(MaterialStockInLog materialStockInLog) {
		this.materialStockInLog = materialStockInLog;
	}

	public Page getPage() {
		return page;
	}

	public void setPage(Page page) {
		this.page = page;
	}

	
}
