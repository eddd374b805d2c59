package com.quavivex.im;

import java.io.Serializable;

/**
 * 好友申请消息: the name of the user who asks to be a friend.
 */
public class NewFriendMessage implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Serializable, so the message can travel as an Intent extra.
	 */
	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
