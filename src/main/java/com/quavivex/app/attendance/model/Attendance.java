/*
 * Plain serializable bean for one attendance check-in, extending Entity: the check-in type string,
 * the WorkSetting attendance point and Project it belongs to, the address and coordinates where it
 * was made, and the distance to that point.
 */
package com.quavivex.app.attendance.model;

import com.quavivex.app.worksetting.model.WorkSetting;
import com.quavivex.base.model.Entity;
import com.quavivex.project.model.Project;

/**
 * 一次考勤打卡：类型（上班打卡/下班打卡/外出考勤）、考勤点、所在位置与到考勤点的距离（米）；
 * 创建人与创建时间由服务端填写。
 */
public class Attendance extends Entity {
	private static final long serialVersionUID = 1L;

	// 类型：上班打卡/下班打卡/外出考勤
	private String type;
	// 考勤点
	private WorkSetting workSetting;
	// 所属项目
	private Project project;
	// 打卡地址
	private String address;
	// 纬度
	private Double latitude;
	// 经度
	private Double longitude;
	// 到考勤点的距离（米）
	private int distance;
	// 创建人
	private String creator;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public WorkSetting getWorkSetting() {
		return workSetting;
	}

	public void setWorkSetting(WorkSetting workSetting) {
		this.workSetting = workSetting;
	}

	public Project getProject() {
		return project;
	}

	public void setProject(Project project) {
		this.project = project;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	/**
	 * Latitude and longitude are boxed Doubles, so they stay null until set; only setters are
	 * offered for them here.
	 */
	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}

	/**
	 * Distance is a primitive int, so an unset value reads as 0 metres, the same as a check-in
	 * made right at the point.
	 */
	public int getDistance() {
		return distance;
	}

	public void setDistance(int distance) {
		this.distance = distance;
	}

	public String getCreator() {
		return creator;
	}
}
