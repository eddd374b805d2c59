package com.quavivex.app.schedule.model;

import com.quavivex.base.model.Entity;

/** A machine preparation plan (机械准备计划); only its name is read. */
public class MachinePreparationPlan extends Entity {
	/**
	 * Carries only Entity's fields; the name comes from Entity.
	 */
	private static final long serialVersionUID = 1L;
}
