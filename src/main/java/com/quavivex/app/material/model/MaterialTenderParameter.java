/*
 * Pairs one MaterialTender with a Page in a single Entity. It has no logic beyond getters and
 * setters, and both fields stay null until set.
 */
package com.quavivex.app.material.model;

import com.quavivex.base.model.Entity;
import com.quavivex.base.model.Page;

public class MaterialTenderParameter extends Entity {

	private static final long serialVersionUID = 1L;
	
	private MaterialTender materialTender;
	
	private Page page;

	public MaterialTender getMaterialTender() {
		return materialTender;
	}

	public void setMaterialTender(MaterialTender materialTender) {
		this.materialTender = materialTender;
	}

	public Page getPage() {
		return page;
	}

	public void setPage(Page page) {
		this.page = page;
	}

	
	
}
