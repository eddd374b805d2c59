/*
 * Holds three read-only values, a name, a task count and a finished count, with getters and no
 * setters, so nothing in this class assigns them.
 */
package com.quavivex.work.task;

import java.io.Serializable;

/**
 * 一个人一个月的任务统计：userName 的任务数 count，其中已完成的 state 个。
 */
public class TaskStatistics implements Serializable {
	private static final long serialVersionUID = 1L;

	// 人员姓名
	private String userName;
	// 任务数
	private Integer count;
	// 已完成的任务数
	private Integer state;

	public String getUserName() {
		return userName;
	}

	public Integer getCount() {
		return count;
	}

	public Integer getState() {
		return state;
	}
}
