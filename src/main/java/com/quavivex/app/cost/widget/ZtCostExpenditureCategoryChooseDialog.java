/*
 * Loads every cost expenditure category from the server when the dialog is built and shows them as
 * the choices of the inherited choose dialog. The constructor registers the dialog as the
 * request's listener and then fires the request, so the reply comes back through
 * OnMessageResponse. That method copies each returned category into a lazily created list, hands
 * the list to setData when it has entries, and then calls reflush. The list is shared with the
 * public getter and setter, so outside code can read or replace the loaded choices.
 */
package com.quavivex.app.cost.widget;

import android.content.Context;

import com.quavivex.app.cost.model.CostExpenditureCategory;
import com.quavivex.app.cost.request.CostExpenditureCategoryRequest;
import com.quavivex.base.model.BusinessCallBack;
import com.quavivex.base.model.JsonResponse;
import com.quavivex.common.widget.ZtChooseDialog;

import java.util.ArrayList;

public class ZtCostExpenditureCategoryChooseDialog extends ZtChooseDialog<CostExpenditureCategory> implements BusinessCallBack {

	/**
	 * Field initializers run after super(context) returns and before the constructor body, so
	 * getContext() is called on an already built dialog.
	 */
	CostExpenditureCategoryRequest costExpenditureCategoryRequest = new CostExpenditureCategoryRequest(getContext());
	ArrayList<CostExpenditureCategory> costExpenditureCategoryList;

	public ZtCostExpenditureCategoryChooseDialog(Context context) {
		super(context);
		// The listener must be added before the request is sent, or the reply would reach no one.
		costExpenditureCategoryRequest.addResponseListener(this);
		costExpenditureCategoryRequest.getCostExpenditureCategoryAll();
	}

	@Override
	public void OnMessageResponse(String url, Object jo) {
		if (url.endsWith("app/express/open/v1/costExpenditureCategoryagent/all.do")) {
			@SuppressWarnings("unchecked")
			JsonResponse<ArrayList<CostExpenditureCategory>> reponse = (JsonResponse<ArrayList<CostExpenditureCategory>>) jo;
			if(reponse.getContent()!=null){
				for (CostExpenditureCategory cos : reponse.getContent()) {
					// Each entry is copied into a new object holding only its id and name, so no
					// other field from the reply reaches the list.
					CostExpenditureCategory costExpenditureCategory = new CostExpenditureCategory();
					costExpenditureCategory.setId(cos.getId());
					costExpenditureCategory.setName(cos.getName());
					getCostExpenditureCategoryList().add(costExpenditureCategory);
				}
			}
			// setData is skipped for an empty result, but reflush still runs.
			if(getCostExpenditureCategoryList()!=null&&getCostExpenditureCategoryList().size()>0){
				setData(getCostExpenditureCategoryList());
			}
			super.reflush();
		}
	}
	/**
	 * Creates the list on first use, so it never returns null; passing null to the setter makes
	 * the next call start a fresh empty list.
	 */
	public ArrayList<CostExpenditureCategory> getCostExpenditureCategoryList(){
		if(costExpenditureCategoryList==null){
			costExpenditureCategoryList=new ArrayList<CostExpenditureCategory>();
		}
		return costExpenditureCategoryList;
	}
	public void setCostExpenditureCategoryList(ArrayList<CostExpenditureCategory> projectList){
		costExpenditureCategoryList=projectList;
	}
}
