/*
 * Holds one chat's display data and its message list. It is filled through the full constructor or
 * the setters, and read by the chat screen and the conversation list.
 */
package com.quavivex.im;

import java.util.ArrayList;
import java.util.List;

/**
 * A chat with one user or a group: its messages, its last message and how many are unread.
 */
public class Conversation {
	private String name;
	private String id;
	private String lastMessage;
	private String imageUrl;
	private String lastTime;
	private int type;
	private boolean groupConversation;
	private String groupName;
	private int newMessageCount;
	/**
	 * Created empty here and returned live by getWordList, so code that appends to it and the
	 * adapter bound to it share this one list; no setter replaces it.
	 */
	private List<Object> wordList = new ArrayList<Object>();

	public Conversation() {
	}

	public Conversation(String name, String id, String lastMessage, String imageUrl, String lastTime,
			int type, boolean groupConversation, String groupName) {
		this.name = name;
		this.id = id;
		this.lastMessage = lastMessage;
		this.imageUrl = imageUrl;
		this.lastTime = lastTime;
		this.type = type;
		this.groupConversation = groupConversation;
		this.groupName = groupName;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/** A conversation that an incoming message started (dealWithMessage) is known by its name, the sender's. */
	public String getId() {
		// With id null and name "li", this returns "li"; when id is set, id wins.
		return id != null ? id : name;
	}

	public List<Object> getWordList() {
		return wordList;
	}

	public void setLastMessage(String lastMessage) {
		this.lastMessage = lastMessage;
	}

	public void setLastTime(String lastTime) {
		this.lastTime = lastTime;
	}

	public boolean getGroupConversation() {
		return groupConversation;
	}

	public void setGroupConversation(boolean groupConversation) {
		this.groupConversation = groupConversation;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public int getNewMessageCount() {
		return newMessageCount;
	}

	/**
	 * This unread count is what the conversation list shows; the chat screen sets it to 0 on open
	 * and on each broadcast from its peer.
	 */
	public void setNewMessageCount(int newMessageCount) {
		this.newMessageCount = newMessageCount;
	}
}
