/*
 * Request bean that carries, in one serializable object, the directory Document whose entries are
 * wanted and the Page that selects which slice of those entries to return.
 */
package com.quavivex.app.document.model;

import com.quavivex.base.model.Entity;
import com.quavivex.base.model.Page;

/**
 * 目录和分页参数：列出某个目录下的文档。
 */
public class DocumentAndPageParameter extends Entity {
	private static final long serialVersionUID = 1L;

	// 目录
	private Document document;
	// 分页
	private Page page;

	public Document getDocument() {
		return document;
	}

	public void setDocument(Document document) {
		this.document = document;
	}

	public Page getPage() {
		return page;
	}

	public void setPage(Page page) {
		this.page = page;
	}
}
