/*
 * One tender detail line with only Entity's fields, such as its name.
 */
package com.quavivex.app.material.model;

import com.quavivex.base.model.Entity;

/**
 * 招标记录的一条明细（名称）。
 */
public class MaterialTenderDetail extends Entity {
	private static final long serialVersionUID = 1L;
}
