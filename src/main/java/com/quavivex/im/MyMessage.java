package com.quavivex.im;

import com.quavivex.mine.user.model.User;

import java.io.Serializable;
import java.util.Date;

/**
 * 聊天消息 (文字): who sent it, when, whether it was read, and its text. ImageMessage and
 * VoiceMessage extend it, so a conversation's word list holds MyMessage objects.
 */
public class MyMessage implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Received messages set only the name. Sent ones set id, name and realName "我". Sent or
	 * received is decided by name.
	 */
	private User user;
	private boolean read;
	/**
	 * The local time the message was made or received, not the time the sender wrote in the body.
	 */
	private Date date;
	private String text;

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public boolean isRead() {
		return read;
	}

	public void setRead(boolean read) {
		this.read = read;
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}
}
