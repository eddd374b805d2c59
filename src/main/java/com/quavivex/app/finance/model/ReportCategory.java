package com.quavivex.app.finance.model;

import com.quavivex.base.model.Entity;

/**
 * A category of reports (id and name, from Entity).
 */
public class ReportCategory extends Entity {
	/**
	 * Adds no fields; id and name come from Entity.
	 */
	private static final long serialVersionUID = 1L;
}
