/*
 * Tender record with only Entity's fields, such as its name.
 */
package com.quavivex.app.material.model;

import com.quavivex.base.model.Entity;

/**
 * 物资招标记录（名称）。
 */
public class MaterialTender extends Entity {
	private static final long serialVersionUID = 1L;
}
