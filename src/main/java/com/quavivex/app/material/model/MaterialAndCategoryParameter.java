/*
 * Bundles a MaterialCategory with a Page in one Entity, so a category and paging state can be
 * passed around as a single object. Both fields stay null until set.
 */
package com.quavivex.app.material.model;

import com.quavivex.base.model.Entity;
import com.quavivex.base.model.Page;

public class MaterialAndCategoryParameter extends Entity {

	private static final long serialVersionUID = 1L;
	
	private MaterialCategory materialCategory;
	
	private Page page;

	public MaterialCategory getMaterialCategory() {
		return materialCategory;
	}

	public void setMaterialCategory(MaterialCategory materialCategory) {
		this.materialCategory = materialCategory;
	}

	public Page getPage() {
		return page;
	}

	public void setPage(Page page) {
		this.page = page;
	}

	
	
}
