/*
 * Models one material line of a ConstructionFiled: a design quantity and an approach quantity as
 * doubles, the Material it refers to, and a reference back to the ConstructionFiled it belongs to.
 */
package com.quavivex.work.projecttime;

import com.quavivex.app.material.model.Material;
import com.quavivex.base.model.Entity;

public class ConstructionFiledItem extends Entity{

	private static final long serialVersionUID = 1L;

	/**
	 * Defaults to 0.0 until set, as approachNumber does; neither setter checks sign or range, so
	 * negative and fractional amounts are kept as given.
	 */
	private double designNumber;

	public double getDesignNumber() {
		return designNumber;
	}

	public void setDesignNumber(double designNumber) {
		this.designNumber = designNumber;
	}

	private double approachNumber;

	public double getApproachNumber() {
		return approachNumber;
	}

	public void setApproachNumber(double approachNumber) {
		this.approachNumber = approachNumber;
	}
	
	
	private Material material;

	public Material getMaterial() {
		return material;
	}

	public void setMaterial(Material material) {
		this.material = material;
	}
	
	private ConstructionFiled constructionFiled;

	public ConstructionFiled getConstructionFiled() {
		return constructionFiled;
	}

	public void setConstructionFiled(ConstructionFiled constructionFiled) {
		this.constructionFiled = constructionFiled;
	}

}
