/*
 * Groups a financial statement with its list of fields into one object, which
 * FinancialFiledRequest serializes with toJson to ask the server for all fields.
 */
package com.quavivex.app.statements.model;

import com.quavivex.base.model.Entity;
import com.quavivex.work.projecttime.FinancialFiled;
import com.quavivex.work.projecttime.FinancialStatements;

import java.util.ArrayList;

public class FinancialFiledParameter extends Entity {

    private static final long serialVersionUID = 1L;

    private FinancialStatements financialStatements;

    /**
     * Has package access, unlike the private statement field; code outside this package must use
     * the getter and setter, and it stays null until set.
     */
    ArrayList<FinancialFiled> financialFiledList;

    public FinancialStatements getFinancialStatements() {
        return financialStatements;
    }

    public void setFinancialStatements(FinancialStatements financialStatements) {
        this.financialStatements = financialStatements;
    }

    public ArrayList<FinancialFiled> getFinancialFiledList() {
        return financialFiledList;
    }

    public void setFinancialFiledList(ArrayList<FinancialFiled> financialFiledList) {
        this.financialFiledList = financialFiledList;
    }
}
