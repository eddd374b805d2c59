/*
 * Pairs one MaterialStockOutLog with a Page in a single Entity. It has no logic beyond getters and
 * setters, and both fields stay null until set.
 */
package com.quavivex.app.material.model;

import com.quavivex.base.model.Entity;
import com.quavivex.base.model.Page;

public class MaterialStockOutLogParameter extends Entity {

	private static final long serialVersionUID = 1L;
	
	private MaterialStockOutLog materialStockOutLog;
	
	private Page page;

	public MaterialStockOutLog getMaterialStockOutLog() {
		return materialStockOutLog;
	}

	public void setMaterialStockOutLog(MaterialStockOutLog materialStockOutLog) {
		this.materialStockOutLog = materialStockOutLog;
	}

	public Page getPage() {
		return page;
	}

	public void setPage(Page page) {
		this.page = page;
	}

	
}
