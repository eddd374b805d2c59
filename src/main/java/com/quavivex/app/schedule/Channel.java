package com.quavivex.app.schedule;

/**
 * A tile of the schedule query grid: its name, icon (a drawable id), background colour (remark,
 * such as "#e9be3a") and the activity class it opens (url).
 */
public class Channel {
	private String name;
	/**
	 * A drawable resource id, not a file path.
	 */
	private int icon;
	private String remark;
	/**
	 * Holds an activity class name rather than a web address.
	 */
	private String url;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getIcon() {
		return icon;
	}

	public void setIcon(int icon) {
		this.icon = icon;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
