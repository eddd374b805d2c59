/*
 * Pairs a MaterialPreparationPlan with a Page. MaterialPreparationPlanDetailRequest sends the
 * whole object as JSON for its detail list call and, on a network error, moves this Page's index
 * back by one.
 */
package com.quavivex.app.material.model;

import com.quavivex.base.model.Entity;
import com.quavivex.base.model.Page;

public class MaterialPreparationPlanParameter extends Entity {

	private static final long serialVersionUID = 1L;
	
	private MaterialPreparationPlan materialPreparationPlan;
	
	/**
	 * Must be set before this object goes to getMaterialPreparationPlanDetailList, because that
	 * call's error handler reads it without a null check.
	 */
	private Page page;

	public MaterialPreparationPlan getMaterialPreparationPlan() {
		return materialPreparationPlan;
	}

	public void setMaterialPreparationPlan(MaterialPreparationPlan materialPreparationPlan) {
		this.materialPreparationPlan = materialPreparationPlan;
	}

	public Page getPage() {
		return page;
	}

	public void setPage(Page page) {
		this.page = page;
	}

	
}
