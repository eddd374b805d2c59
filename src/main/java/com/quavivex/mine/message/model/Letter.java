/*
 * Model of one short message: sender id and name, the message key, its content as a LetterText, a
 * related User, and a usable flag that starts as true.
 */
package com.quavivex.mine.message.model;

import com.quavivex.base.model.Entity;
import com.quavivex.mine.user.model.User;

public class Letter extends Entity{
	private static final long serialVersionUID = 1L;
	/**
	 * Bit flags: 1 << 1 is 2 and 1 << 2 is 4, so a value holding both is 2 | 4 = 6, and each can
	 * be tested with a bitwise AND.
	 */
	public static long STATE_UNREAD=1 << 1;//未读状态
	public static long STATE_UNPUSH=1 << 2;//未推送状态
	
	private boolean useable=true;
	private String sendId,sendName;// 发送人Id/姓名
	private Integer messageId;// 简信主键
	private LetterText letterText;// 简信内容
	public String getSendName() {
		return sendName;
	}
	public void setSendName(String sendName) {
		this.sendName = sendName;
	}
	public String getSendId() {
		return sendId;
	}
	public Integer getMessageId() {
		return messageId;
	}
	public LetterText getLetterText() {
		return letterText;
	}
	public void setSendId(String sendId) {
		this.sendId = sendId;
	}
	public void setMessageId(Integer messageId) {
		this.messageId = messageId;
	}
	public void setLetterText(LetterText letterText) {
		this.letterText = letterText;
	}
	public void setUseable(boolean useable) {
		this.useable = useable;
	}
	public boolean isUseable() {
		return useable;
	}
	
	private User user;//用户
	public User getUser() {
		return user;
	}
	public void setUser(User user) {
		this.user = user;
	}
	
}
