/*
 * Fills a generic choose dialog with projects. Building the dialog registers it as a listener on a
 * project request and fetches all projects at once. The response handler copies each returned
 * project's id and name into a lazily created list. It hands that list to the dialog when the list
 * is non-empty, then refreshes the view.
 */
package com.quavivex.project.widget;

import android.content.Context;

import com.quavivex.base.model.BusinessCallBack;
import com.quavivex.base.model.JsonResponse;
import com.quavivex.common.widget.ZtChooseDialog;
import com.quavivex.project.model.Project;
import com.quavivex.project.request.ProjectRequest;

import java.util.ArrayList;

public class ZtProjectChooseDialog extends ZtChooseDialog<Project> implements BusinessCallBack{

	/**
	 * Java runs field initializers after super(context) returns, so getContext() already has the
	 * dialog's context here.
	 */
	ProjectRequest projectRequest = new ProjectRequest(getContext());
	ArrayList<Project> projectList;
	public ZtProjectChooseDialog(Context context) {
		super(context);
		projectRequest.addResponseListener(this);
		projectRequest.getProjectAll();
	}
	
	
	
	@SuppressWarnings("unchecked")
	@Override
	public void OnMessageResponse(String url, Object result) {
		if(url.endsWith("app/express/open/v1/projectagent/all.do")){
			
			JsonResponse<ArrayList<Project>> reponse = (JsonResponse<ArrayList<Project>>)result;
			if(reponse.getContent() !=null){
				// Only id and name are copied into the new Project objects, so other fields of the
				// fetched projects are not kept.
				for (Project pro : reponse.getContent()) {
					Project project = new Project();
					project.setId(pro.getId());
					project.setName(pro.getName());
					getProjectList().add(project);
				}
			}
			if(getProjectList()!=null && getProjectList().size()>0){
				setData(getProjectList());
			}
			super.reflush();
		}
	}
	public ArrayList<Project> getProjectList() {
		// Created on first use, so callers never get null, even before any response arrives.
		if(projectList==null) projectList = new ArrayList<Project>();
		return projectList;
	}
	public void setProjectList(ArrayList<Project> projectList) {
		this.projectList = projectList;
	}
	
	
	

	
}
