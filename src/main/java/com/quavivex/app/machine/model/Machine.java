package com.quavivex.app.machine.model;

import com.quavivex.base.model.Entity;
import com.quavivex.project.model.Project;

/**
 * 机械model
 * @ClassName:Machine.java 
 */
public class Machine extends Entity {

	/**
	 * Entity state for one machine record, serialized by toJson() into the "json" form parameter
	 * of the machine requests.
	 */
	private static final long serialVersionUID = 1L;
	//型号
	private String model;
	//供应商
	private String suppler;
	/**
	 * Project this machine belongs to; may be null when no project has been set.
	 */
	private Project project;
	// 图片路径，逗号分隔
	private String imagePath;
	// 创建人
	private String creator;
	
	/**
	 * @return the model
	 */
	public String getModel() {
		return model;
	}
	/**
	 * @param model the model to set
	 */
	public void setModel(String model) {
		this.model = model;
	}
	/**
	 * @return the suppler
	 */
	public String getSuppler() {
		return suppler;
	}
	/**
	 * @param suppler the suppler to set
	 */
	public void setSuppler(String suppler) {
		this.suppler = suppler;
	}
	public Project getProject() {
		return project;
	}
	public void setProject(Project project) {
		this.project = project;
	}
	public String getImagePath() {
		return imagePath;
	}
	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}
	public String getCreator() {
		return creator;
	}
	
}
