/*
 * Models a financial statement tile, holding a lazily created set of FinancialFiled entries, a
 * tile image name, and two public static, non-final name strings.
 */
package com.quavivex.work.projecttime;

import com.quavivex.base.model.Entity;

import java.util.Collection;
import java.util.HashSet;

public class FinancialStatements extends Entity{

	private static final long serialVersionUID = 1L;
	
	public static String NAME_ZSR = "总收入";
	
	public static String NAME_ZZC = "总支出";

	
	private Collection<FinancialFiled> financialFiled;

	/**
	 * Swaps a null collection for a new empty HashSet on read, so callers can add to the result
	 * without a null check.
	 */
	public Collection<FinancialFiled> getFinancialFiled() {
		if(financialFiled == null){
			financialFiled = new HashSet<FinancialFiled>();
		}
		return financialFiled;
	}

	public void setFinancialFiled(Collection<FinancialFiled> financialFiled) {
		this.financialFiled = financialFiled;
	}

	/** The name of the drawable its tile shows. */
	private String imagePath;

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}
}
