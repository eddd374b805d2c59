// Stand-in for the Baidu location SDK (com.baidu.location), which can't be had: one fix, read from the
// system properties baidu.location.latitude, baidu.location.longitude and baidu.location.address.
package com.baidu.location;

public class BDLocation {
	private final double latitude;
	private final double longitude;
	private final String address;

	private BDLocation(double latitude, double longitude, String address) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.address = address;
	}

	/** The position the setting gives, or null while no latitude and longitude are set. */
	static BDLocation current() {
		String lat = System.getProperty("baidu.location.latitude");
		String lng = System.getProperty("baidu.location.longitude");
		if (lat == null || lng == null) {
			return null;
		}
		return new BDLocation(Double.parseDouble(lat), Double.parseDouble(lng),
				System.getProperty("baidu.location.address"));
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getAddrStr() {
		return address;
	}

	/** The description of the place; the stand-in has only the address. */
	public String getLocationDescribe() {
		return address;
	}
}
