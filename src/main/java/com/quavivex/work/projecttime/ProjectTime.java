package com.quavivex.work.projecttime;

import com.quavivex.base.model.Entity;

/**
 * Carries the inherited Entity fields and a tile icon; the activity uses it for the fixed material tiles.
 */
public class ProjectTime extends Entity{

	/** The name of the drawable its tile shows. */
	private String imagePath;

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}
}
