/*
 * A node in a tree of expenditure categories, holding a category name, a linked CostExpenditure, a
 * parent reference, child nodes and a stored depth. Children are added with addChild or replaced
 * with setChildren, and askChildren walks the subtree. Parent and level are set separately from
 * adding a child, so callers keep them consistent.
 */
package com.quavivex.app.cost.model;

import com.quavivex.base.model.Entity;

import java.util.ArrayList;
import java.util.Collection;

public class CostExpenditureCategory extends Entity {
	private static final long serialVersionUID = 1L;
	private String Category;
	private CostExpenditure costExpenditure;
	/**
	 * Stays null until the first addChild or a setChildren call, so getChildren can return null.
	 */
	private Collection<CostExpenditureCategory> children;
	private CostExpenditureCategory parent;
	/**
	 * Only set through setLevel; nothing here derives it from the parent.
	 */
	private int level;

	public String getCategory() {
		return Category;
	}

	public void setCategory(String category) {
		Category = category;
	}

	public CostExpenditure getCostExpenditure() {
		return costExpenditure;
	}

	public void setCostExpenditure(CostExpenditure costExpenditure) {
		this.costExpenditure = costExpenditure;
	}

	/**
	 * Recurses depth first through every descendant; a node whose children are null ends its
	 * branch.
	 */
	public void askChildren() {
		Collection<CostExpenditureCategory> org = getChildren();
		if (org != null) {
			for (CostExpenditureCategory organization : org) {
				organization.askChildren();
			}
		} else {
			return;
		}
	}

	/**
	 * A null child is ignored; adding the same child twice stores it twice. The child's parent is
	 * not set here.
	 */
	public void addChild(CostExpenditureCategory child) {
		if (child != null) {
			if (children == null) {
				children = new ArrayList<CostExpenditureCategory>();
			}
			children.add(child);
		}
	}

	public Collection<CostExpenditureCategory> getChildren() {
		return children;
	}

	public void setChildren(Collection<CostExpenditureCategory> children) {
		this.children = children;
	}

	public CostExpenditureCategory getParent() {
		return parent;
	}

	public void setParent(CostExpenditureCategory parent) {
		this.parent = parent;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

}
