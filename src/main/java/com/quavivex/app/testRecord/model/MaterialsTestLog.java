/*
 * Extends a progress record with a title, test time, testing unit and test type. Every ProgressLog
 * field is inherited, so any code that lists ProgressLog objects can also take these records.
 */
package com.quavivex.app.testRecord.model;

import com.quavivex.app.progress.model.ProgressLog;
import java.util.Date;

/**
 * 材料和预制构件复试试验记录：一条进度记录（列表按 ProgressLog 显示），另有标题、试验时间、单位和类型。
 */
public class MaterialsTestLog extends ProgressLog {
	/**
	 * Kept fixed so that serialized records stay readable while the fields keep their shape.
	 */
	private static final long serialVersionUID = 1L;

	// 标题
	private String title;
	// 试验时间
	private Date surveyTime;
	// 试验单位
	private String surveyUnit;
	// 试验类型
	private String surveyType;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public Date getSurveyTime() {
		return surveyTime;
	}

	public void setSurveyTime(Date surveyTime) {
		this.surveyTime = surveyTime;
	}

	public String getSurveyUnit() {
		return surveyUnit;
	}

	public void setSurveyUnit(String surveyUnit) {
		this.surveyUnit = surveyUnit;
	}

	public String getSurveyType() {
		return surveyType;
	}

	public void setSurveyType(String surveyType) {
		this.surveyType = surveyType;
	}
}
