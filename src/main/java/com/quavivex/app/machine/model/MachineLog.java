/*
 * Machine ledger entry that reuses all MachineRequst fields and adds only a type string naming the
 * record kind.
 */
package com.quavivex.app.machine.model;

/**
 * 机械台帐记录：保养、租赁、维修、调拨记录，按 type 区分；name 用作类型选择项的名称。
 * 标题、内容、所属项目、图片和创建人与机械申请相同。
 */
public class MachineLog extends MachineRequst {
	private static final long serialVersionUID = 1L;

	// 类型：保养记录/租赁记录/维修记录/调拨记录
	private String type;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
