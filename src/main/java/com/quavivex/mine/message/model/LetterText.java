/*
 * Model of a short message's body (title, text and sender id), plus a collection of Letter entries
 * that getLetterList creates lazily.
 */
package com.quavivex.mine.message.model;

import com.quavivex.base.model.Entity;

import java.util.Collection;
import java.util.HashSet;

public class LetterText extends Entity {
	private static final long serialVersionUID = 1L;
	private String sendId;// 发送人Id
	private String message;// 简信内容
	private String messageTitle;// 简信内容标题
	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getMessageTitle() {
		return messageTitle;
	}

	public void setMessageTitle(String messageTitle) {
		this.messageTitle = messageTitle;
	}

	public String getSendId() {
		return sendId;
	}

	public void setSendId(String sendId) {
		this.sendId = sendId;
	}

	// ---------一些扩展字段-----------------------
	private Collection<Letter> letterList;

	/**
	 * Creates an empty HashSet on first access or after setLetterList(null), so this never returns
	 * null; being a HashSet, it keeps only one of any letters that equals treats as equal.
	 */
	public Collection<Letter> getLetterList() {
		if (letterList == null) {
			letterList = new HashSet<Letter>();
		}
		return letterList;
	}

	public void setLetterList(Collection<Letter> letterList) {
		this.letterList = letterList;
	}
	
}
