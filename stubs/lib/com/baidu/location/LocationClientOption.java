// Stand-in for the Baidu location SDK (com.baidu.location), which can't be had: the options of a
// location request; the stand-in reports one fix whatever they say.
package com.baidu.location;

public class LocationClientOption {
	public enum LocationMode {
		Hight_Accuracy
	}

	public void setLocationMode(LocationMode mode) {
	}

	public void setOpenGps(boolean open) {
	}

	public void setCoorType(String type) {
	}

	public void setScanSpan(int span) {
	}

	public void setIsNeedLocationDescribe(boolean need) {
	}

	public void setIsNeedAddress(boolean need) {
	}

	public void setEnableSimulateGps(boolean enable) {
	}
}
