/*
 * Holds one statement line's unit, amount, time and owning FinancialStatements as plain fields
 * with accessors that store values as given.
 */
package com.quavivex.work.projecttime;

import com.quavivex.base.model.Entity;

import java.util.Date;

/**
 * A field (内容) of a FinancialStatements: its name, unit, amount and time.
 */
public class FinancialFiled extends Entity {
	private static final long serialVersionUID = 1L;

	private String unit;
	/**
	 * money is a boxed Double that is null until set, and unboxing a null into a double throws.
	 */
	private Double money;
	private Date time;
	private FinancialStatements financialStatements;

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public Double getMoney() {
		return money;
	}

	public void setMoney(Double money) {
		this.money = money;
	}

	public Date getTime() {
		return time;
	}

	public void setTime(Date time) {
		this.time = time;
	}

	public FinancialStatements getFinancialStatements() {
		return financialStatements;
	}

	public void setFinancialStatements(FinancialStatements financialStatements) {
		this.financialStatements = financialStatements;
	}
}
