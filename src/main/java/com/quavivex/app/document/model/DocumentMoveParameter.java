package com.quavivex.app.document.model;

import com.quavivex.base.model.Entity;

/**
 * 移动参数
 */
public class DocumentMoveParameter extends Entity {
	
	/**
	 * Fixed version id for serialized forms of this class, so keep it stable when fields change.
	 */
	private static final long serialVersionUID = 1L;

	//移动的对象
	private Document documentMove;
	
	//目标对象
	private Document documentDes;

	/**
	 * @return the documentMove
	 */
	public Document getDocumentMove() {
		return documentMove;
	}

	/**
	 * @param documentMove the documentMove to set
	 */
	public void setDocumentMove(Document documentMove) {
		this.documentMove = documentMove;
	}

	/**
	 * @return the documentDes
	 */
	public Document getDocumentDes() {
		return documentDes;
	}

	/**
	 * @param documentDes the documentDes to set
	 */
	public void setDocumentDes(Document documentDes) {
		this.documentDes = documentDes;
	}
}
