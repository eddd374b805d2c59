package com.quavivex.mine.position.model;

import com.quavivex.base.model.Entity;

/**
 * A job title that users hold.
 */
public class Position extends Entity {
	private static final long serialVersionUID = 1L;

	/**
	 * Narrows the inherited id to String; a non-String id would throw ClassCastException here.
	 */
	@Override
	public String getId() {
		return (String) super.getId();
	}
}
