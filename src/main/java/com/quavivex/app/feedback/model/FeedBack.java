/*
 * Serializable feedback entry extending Entity, holding a title and the feedback text, each a
 * String with a direct getter and setter.
 */
package com.quavivex.app.feedback.model;

import com.quavivex.base.model.Entity;

/**
 * 意见反馈：标题（提交时间）和内容。
 */
public class FeedBack extends Entity {
	private static final long serialVersionUID = 1L;

	// 标题
	private String title;
	// 反馈内容
	private String content;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
