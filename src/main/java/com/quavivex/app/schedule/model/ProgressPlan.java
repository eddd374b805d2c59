package com.quavivex.app.schedule.model;

import com.quavivex.base.model.Entity;

/** A progress plan (进度计划); only its name is read. */
public class ProgressPlan extends Entity {
	/**
	 * Carries only Entity's fields; the name comes from Entity.
	 */
	private static final long serialVersionUID = 1L;
}
