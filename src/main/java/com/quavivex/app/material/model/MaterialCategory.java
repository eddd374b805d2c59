/*
 * Category node that links to its parent category, so categories form a tree that can be walked
 * upward with getParent.
 */
package com.quavivex.app.material.model;

import com.quavivex.base.model.Entity;

/**
 * 物资类别：名称和上级类别（顶层类别没有上级）。
 */
public class MaterialCategory extends Entity {
	private static final long serialVersionUID = 1L;

	private MaterialCategory parent;

	public MaterialCategory getParent() {
		return parent;
	}

	public void setParent(MaterialCategory parent) {
		this.parent = parent;
	}
}
