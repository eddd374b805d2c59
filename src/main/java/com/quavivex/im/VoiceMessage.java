package com.quavivex.im;

/**
 * 语音消息: a chat message whose audio is at a local path.
 */
public class VoiceMessage extends MyMessage {
	private static final long serialVersionUID = 1L;

	/**
	 * A path on this device, kept when the message is serialized.
	 */
	private String localUrl;

	public String getLocalUrl() {
		return localUrl;
	}

	public void setLocalUrl(String localUrl) {
		this.localUrl = localUrl;
	}
}
