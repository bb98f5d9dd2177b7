/*
 * Pairs a device id string with a name, printed by toString.
 */
package com.rentelin.domain;

public class MediaDevice {
	public String deviceId;
	public String deviceName;

	@Override
	public String toString() {
		return "MediaDevice [deviceId=" + deviceId + ", deviceName="
				+ deviceName + "]";
	}
}
