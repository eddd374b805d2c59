/*
 * Stock-out line that adds nothing to MaterialStockInLogItem, so both kinds of line share one set
 * of fields.
 */
package com.quavivex.app.material.model;

/**
 * 出库明细的一行：与入库明细同样的物资、数量、单价、规格型号、单位和项目。
 */
public class MaterialStockOutLogItem extends MaterialStockInLogItem {
	private static final long serialVersionUID = 1L;
}
