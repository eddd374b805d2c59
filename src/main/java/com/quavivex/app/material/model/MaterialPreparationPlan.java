/*
 * Preparation plan carrying only what Entity provides, such as its name.
 */
package com.quavivex.app.material.model;

import com.quavivex.base.model.Entity;

/**
 * 备料计划（名称）。
 */
public class MaterialPreparationPlan extends Entity {
	private static final long serialVersionUID = 1L;
}
