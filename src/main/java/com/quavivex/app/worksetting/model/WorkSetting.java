/*
 * Holds one attendance work setting: its project, a location with a range, a date span, seven
 * pairs of come and back times, and one flag per weekday. Most fields are public and also have
 * getters and setters, so callers can skip the accessors entirely. Only getType adds logic: it
 * fills in a default when no type was set.
 */
package com.quavivex.app.worksetting.model;

import com.quavivex.base.model.Entity;
import com.quavivex.project.model.Project;

import java.util.Date;

public class WorkSetting extends Entity{
	private static final long serialVersionUID = 1L;
//---------------------------------------------
	private String type;//类型，默认为special
	private Project project;
	/**
	 * These are boxed Double values, so location and range can be null when unset, unlike the
	 * primitive weekday flags.
	 */
	public Double longitude;//经度
	public Double latitude;//纬度
	public Double range;//范围
	public String place;//地点
	private Date beginTime;//开始日期
	private Date endTime;//结束日期时间
	/**
	 * Seven come/back pairs numbered 1 to 7. Nothing in this class ties a number to a weekday
	 * flag, and any of them may be null.
	 */
	public Date comeTime1;
	public Date backTime1;
	public Date comeTime2;
	public Date backTime2;
	public Date comeTime3;
	public Date backTime3;
	public Date comeTime4;
	public Date backTime4;
	public Date comeTime5;
	public Date backTime5;
	public Date comeTime6;
	public Date backTime6;
	public Date comeTime7;
	public Date backTime7;
	/**
	 * Primitive flags default to false. WorkSettingAdapter reads them through the getwX getters,
	 * in Monday-to-Sunday order, to build the weekday label.
	 */
	public boolean wMonday;
	public boolean wTuesday;
	public boolean wWednesday;
	public boolean wThursday;
	public boolean wFriday;
	public boolean wSaturday;
	public boolean wSunday;
//---------------------------------------------
//封装方法
	public Project getProject() {
		return project;
	}
	public void setProject(Project project) {
		this.project = project;
	}
	public String getType() {
		// Calling the getter changes the object's state. A null type becomes "special" and stays
		// so until setType is called again, and after setType(null) the next getType restores the
		// default.
		if (type == null) {
			type = "special";
		}
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	/**
	 * Begin and end dates are stored as given. Nothing here checks that either is set or that
	 * beginTime comes before endTime.
	 */
	public Date getBeginTime() {
		return beginTime;
	}
	public void setBeginTime(Date beginTime) {
		this.beginTime = beginTime;
	}
	public Date getEndTime() {
		return endTime;
	}
	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}
	/**
	 * The getter names keep the field's lowercase w after "get", as in getwMonday for wMonday. The
	 * adapter calls these exact names.
	 */
	public boolean getwMonday() {
		return wMonday;
	}
	public void setwMonday(boolean wMonday) {
		this.wMonday = wMonday;
	}
	public boolean getwTuesday() {
		return wTuesday;
	}
	public void setwTuesday(boolean wTuesday) {
		this.wTuesday = wTuesday;
	}
	public boolean getwWednesday() {
		return wWednesday;
	}
	public void setwWednesday(boolean wWednesday) {
		this.wWednesday = wWednesday;
	}
	public boolean getwThursday() {
		return wThursday;
	}
	public void setwThursday(boolean wThursday) {
		this.wThursday = wThursday;
	}
	public boolean getwFriday() {
		return wFriday;
	}
	public void setwFriday(boolean wFriday) {
		this.wFriday = wFriday;
	}
	public boolean getwSaturday() {
		return wSaturday;
	}
	public void setwSaturday(boolean wSaturday) {
		this.wSaturday = wSaturday;
	}
	public boolean getwSunday() {
		return wSunday;
	}
	public void setwSunday(boolean wSunday) {
		this.wSunday = wSunday;
	}
	public String getPlace() {
		return place;
	}
	public void setPlace(String place) {
		this.place = place;
	}
	public Double getRange() {
		return range;
	}
	public void setRange(Double range) {
		this.range = range;
	}
	
	public Date getComeTime1() {
		return comeTime1;
	}
	public void setComeTime1(Date comeTime1) {
		this.comeTime1 = comeTime1;
	}
	public Date getBackTime1() {
		return backTime1;
	}
	public void setBackTime1(Date backTime1) {
		this.backTime1 = backTime1;
	}
	public Date getComeTime2() {
		return comeTime2;
	}
	public void setComeTime2(Date comeTime2) {
		this.comeTime2 = comeTime2;
	}
	public Date getBackTime2() {
		return backTime2;
	}
	public void setBackTime2(Date backTime2) {
		this.backTime2 = backTime2;
	}
	public Date getComeTime3() {
		return comeTime3;
	}
	public void setComeTime3(Date comeTime3) {
		this.comeTime3 = comeTime3;
	}
	public Date getBackTime3() {
		return backTime3;
	}
	public void setBackTime3(Date backTime3) {
		this.backTime3 = backTime3;
	}
	public Date getComeTime4() {
		return comeTime4;
	}
	public void setComeTime4(Date comeTime4) {
		this.comeTime4 = comeTime4;
	}
	public Date getBackTime4() {
		return backTime4;
	}
	public void setBackTime4(Date backTime4) {
		this.backTime4 = backTime4;
	}
	public Date getComeTime5() {
		return comeTime5;
	}
	public void setComeTime5(Date comeTime5) {
		this.comeTime5 = comeTime5;
	}
	public Date getBackTime5() {
		return backTime5;
	}
	public void setBackTime5(Date backTime5) {
		this.backTime5 = backTime5;
	}
	public Date getComeTime6() {
		return comeTime6;
	}
	public void setComeTime6(Date comeTime6) {
		this.comeTime6 = comeTime6;
	}
	public Date getBackTime6() {
		return backTime6;
	}
	public void setBackTime6(Date backTime6) {
		this.backTime6 = backTime6;
	}
	public Date getComeTime7() {
		return comeTime7;
	}
	public void setComeTime7(Date comeTime7) {
		this.comeTime7 = comeTime7;
	}
	public Date getBackTime7() {
		return backTime7;
	}
	public void setBackTime7(Date backTime7) {
		this.backTime7 = backTime7;
	}
	/**
	 * Longitude and latitude, like place and range, are public fields, so these accessors are only
	 * one of two ways to read and write them.
	 */
	public Double getLongitude() {
		return longitude;
	}
	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}
	public Double getLatitude() {
		return latitude;
	}
	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}
}
