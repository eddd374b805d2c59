package com.quavivex.base.listener;

/**
 * Banner actions of a screen: each one is called with the clicked view.
 */
public interface CommonOperateListener {
	/**
	 * param is the clicked view; implementers may ignore it.
	 */
	void onBack(Object param);

	void onAdd(Object param);

	void onSave(Object param);

	void onUserInfo(Object param);

	void onExport(Object param);

	void onReflush(Object param);

	void onSetting(Object param);

	void onMessageInfo(Object param);
}
