/*
 * A data holder for one person's attendance summary, used by the daily and monthly list adapters.
 * It carries the real name, check-in and check-out times with their range texts, and integer
 * counters for field work, leave, missed, late, early and normal check-ins. Both times have a
 * String setter that stores text as given and a Date setter. The Date setter formats through an
 * HH:mm SimpleDateFormat and substitutes a fixed text for null.
 */
package com.quavivex.app.attendance.model;

import com.quavivex.base.model.Entity;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AttendanceTool extends Entity {
	private String realName;//真实姓名
	/**
	 * Marked transient, so Java serialization skips it; getName and setName override Entity's
	 * accessors and use this field.
	 */
	private transient String name;
	/**
	 * Holds the work-setting value as plain text, unlike Attendance, which exposes a WorkSetting
	 * object.
	 */
	private String WorkSetting;
	private String nameSort;
	private String comeTime;
	private String comeRange;
	private String backTime;
	private String backRange;
	/**
	 * Each counter starts at 0, so a record that never had a setter called shows zero in the
	 * monthly list.
	 */
	private int outCount=0;//外勤
	private int leave = 0;// 请假
	private int notHit = 0;// 打卡漏签
	private int late = 0;// 迟到
	private int early = 0;// 早退
	private int inCount = 0;// 正常打卡
	private int times=0;
	/**
	 * Transient and shared by both Date setters, so replacing it through setSdf changes how later
	 * times are formatted.
	 */
	private transient SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
	public String getRealName() {
		return realName;
	}
	public void setRealName(String realName) {
		this.realName = realName;
	}
	public String getWorkSetting() {
		return WorkSetting;
	}

	public void setWorkSetting(String workSetting) {
		WorkSetting = workSetting;
	}

	public String getNameSort() {
		return nameSort;
	}

	public void setNameSort(String nameSort) {
		this.nameSort = nameSort;
	}

	public int getLeave() {
		return leave;
	}

	public void setLeave(int leave) {
		this.leave = leave;
	}

	public int getNotHit() {
		return notHit;
	}

	public void setNotHit(int notHit) {
		this.notHit = notHit;
	}

	public int getLate() {
		return late;
	}

	public void setLate(int late) {
		this.late = late;
	}

	public int getEarly() {
		return early;
	}

	public void setEarly(int early) {
		this.early = early;
	}

	public SimpleDateFormat getSdf() {
		return sdf;
	}

	public void setSdf(SimpleDateFormat sdf) {
		this.sdf = sdf;
	}

	/**
	 * Stores the text unchanged, including null. A null value here is what makes the daily adapter
	 * show its placeholder.
	 */
	public void setComeTime(String comeTime) {
		this.comeTime = comeTime;
	}

	public void setBackTime(String backTime) {
		this.backTime = backTime;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public void setName(String name) {
		this.name = name;
	}

	public String getComeTime() {
		return comeTime;
	}

	/**
	 * A Date of 08:05 is stored as "08:05". A null Date stores the fixed text instead, so after
	 * this call getComeTime never returns null.
	 */
	public void setComeTime(Date comeTime) {
		if(comeTime!=null){
			this.comeTime = sdf.format(comeTime);
		}else{
			this.comeTime = "未执行";
		}
		
	}

	public String getComeRange() {
		return comeRange;
	}

	public void setComeRange(String comeRange) {
		this.comeRange = comeRange;
	}

	public String getBackTime() {
		return backTime;
	}

	/**
	 * Mirrors setComeTime(Date): formats through sdf, or stores the fixed text when the Date is
	 * null.
	 */
	public void setBackTime(Date backTime) {
		if(backTime!=null){
			this.backTime = sdf.format(backTime);
		}else{
			this.backTime = "未执行";
		}
		
	}

	public String getBackRange() {
		return backRange;
	}

	public void setBackRange(String backRange) {
		this.backRange = backRange;
	}

	public int getTimes() {
		return times;
	}

	public void setTimes(int times) {
		this.times = times;
	}

	public int getOutCount() {
		return outCount;
	}

	public void setOutCount(int outCount) {
		this.outCount = outCount;
	}

	public int getInCount() {
		return inCount;
	}

	public void setInCount(int inCount) {
		this.inCount = inCount;
	}

}
