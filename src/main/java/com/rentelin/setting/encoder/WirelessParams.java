package com.rentelin.setting.encoder;

import android.util.Log;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Wireless settings of one device, reached through that device's vb.htm query interface at devIp.
 */
public class WirelessParams {
	/**
	 * SET_ keys go into the set URL as key=value pairs. The GET_ keys below go into the get URL as
	 * bare names.
	 */
	public static final String SET_WIRELESS_NETIP2 = "netip2";
	public static final String SET_WIRELESS_NETMASK2 = "netmask2";
	public static final String SET_WIRELESS_GATEWAY2 = "gateway2";
	public static final String SET_WIRELESS_SSID = "ssid";
	public static final String SET_WIRELESS_PSK = "psk";
	public static final String SET_WIFI_MODE = "wifimode";


	public static final String GET_WIRELESS_GETNETIP2 = "getnetip2";
	public static final String GET_WIRELESS_GETNETMASK2 = "getnetmask2";
	public static final String GET_WIRELESS_GETGATEWAY2 = "getgateway2";
	public static final String GET_WIRELESS_GETSSID = "getssid";
	public static final String GET_WIRELESS_GETPSK = "getpsk";
	public static final String GET_WIFI_MODE = "getwifimode";


	private static final String TAG = WirelessParams.class.getSimpleName();
	private static final String DIVIDE_SIGN = "&";
	private static final String EQUALS_SIGN = "=";

	private String devIp; // IP地址
	private String wirelessIp; // IP地址
	private String wirelessNetMask; // 子网掩码
	private String wirelessGateway; // 网关
	private String wirelessSSID; // wifi ssid		STATS
	private String wirelessPwd; // wifi密码
	private String wireWifiMode; // AP/Stats


	/**
	 * wireWifiMode is sent as it is stored. These constants give the AP and STA names, their list
	 * indexes (AP 0, STA 1) and their "0"/"1" values.
	 */
	public static final String SP_WIFI_MODE_AP = "AP";
	//下标
	public static final int SP_WIFI_MODE_AP_INDEX = 0;
	public static final String SP_WIFI_MODE_AP_VALUE = "0";
	public static final String SP_WIFI_MODE_STA = "STA";
	public static final int SP_WIFI_MODE_STA_INDEX = 1;
	public static final String SP_WIFI_MODE_STA_VALUE = "1";


	public String getWireWifiMode() {
		return wireWifiMode;
	}

	public void setWireWifiMode(String wireWifiMode) {
		this.wireWifiMode = wireWifiMode;
	}

	/**
	 * Only devIp is set here; every wireless field stays null until its setter is called.
	 */
	public WirelessParams(String devIp) {
		setDevIp(devIp);
	}

	public String getWirelessIp() {
		return wirelessIp;
	}

	public void setWirelessIp(String wirelessIp) {
		this.wirelessIp = wirelessIp;
	}

	public String getWirelessNetMask() {
		return wirelessNetMask;
	}

	public void setWirelessNetMask(String wirelessNetMask) {
		this.wirelessNetMask = wirelessNetMask;
	}

	public String getWirelessGateway() {
		return wirelessGateway;
	}

	public void setWirelessGateway(String wirelessGateway) {
		this.wirelessGateway = wirelessGateway;
	}

	public String getWirelessSSID() {
		return wirelessSSID;
	}

	public void setWirelessSSID(String wirelessSSID) {
		this.wirelessSSID = wirelessSSID;
	}

	public String getWirelessPwd() {
		return wirelessPwd;
	}

	public void setWirelessPwd(String wirelessPwd) {
		this.wirelessPwd = wirelessPwd;
	}


	/**
	 * 设备IP地址
	 */
	public String getDevIp() {
		return devIp;
	}

	/**
	 * 设备IP地址
	 */
	public void setDevIp(String devIp) {
		this.devIp = devIp;
	}

	/**
	 * 生成获取无线参数URL
	 */
	public URL getGetWirelessRequestURL() {
		URL url = null;
		StringBuffer sb = new StringBuffer();
		
		sb.append("http://");
		sb.append(devIp);
		sb.append("/vb.htm?id=0");

		sb.append(DIVIDE_SIGN);
		sb.append(WirelessParams.GET_WIRELESS_GETNETIP2);

		sb.append(DIVIDE_SIGN);
		sb.append(WirelessParams.GET_WIRELESS_GETNETMASK2);

		sb.append(DIVIDE_SIGN);
		sb.append(WirelessParams.GET_WIRELESS_GETGATEWAY2);

		sb.append(DIVIDE_SIGN);
		sb.append(WirelessParams.GET_WIRELESS_GETSSID);

		sb.append(DIVIDE_SIGN);
		sb.append(WirelessParams.GET_WIRELESS_GETPSK);

		sb.append(DIVIDE_SIGN);
		sb.append(WirelessParams.GET_WIFI_MODE);
		
		try {
			url = new URL(sb.toString());
		} catch (MalformedURLException ex) {
			Log.e(TAG, sb.toString() + " could not be parsed as a URL.");
		}

		return url;
	}

	/**
	 * 生成设置无线参数URL
	 */
	public URL getSetWirelessRequestURL() {
		// Sends netmask, gateway, IP, SSID, PSK and mode in that order after id=0. Values go in as
		// stored, without encoding, and an unset field appears as the text "null". Returns null
		// when parsing fails.
		URL url = null;
		StringBuffer sb = new StringBuffer();

		sb.append("http://");
		sb.append(devIp);
		sb.append("/vb.htm?id=0");

		sb.append(DIVIDE_SIGN);
		sb.append(WirelessParams.SET_WIRELESS_NETMASK2);
		sb.append(EQUALS_SIGN);
		sb.append(this.getWirelessNetMask());

		sb.append(DIVIDE_SIGN);
		sb.append(WirelessParams.SET_WIRELESS_GATEWAY2);
		sb.append(EQUALS_SIGN);
		sb.append(this.getWirelessGateway());

		sb.append(DIVIDE_SIGN);
		sb.append(WirelessParams.SET_WIRELESS_NETIP2);
		sb.append(EQUALS_SIGN);
		sb.append(this.getWirelessIp());

		sb.append(DIVIDE_SIGN);
		sb.append(WirelessParams.SET_WIRELESS_SSID);
		sb.append(EQUALS_SIGN);
		sb.append(this.getWirelessSSID());

		sb.append(DIVIDE_SIGN);
		sb.append(WirelessParams.SET_WIRELESS_PSK);
		sb.append(EQUALS_SIGN);
		sb.append(this.getWirelessPwd());

		sb.append(DIVIDE_SIGN);
		sb.append(WirelessParams.SET_WIFI_MODE);
		sb.append(EQUALS_SIGN);
		sb.append(this.getWireWifiMode());

		try {
			url = new URL(sb.toString());
		} catch (MalformedURLException ex) {
			Log.e(TAG, sb.toString() + " could not be parsed as a URL.");
		}

		return url;
	}

}
