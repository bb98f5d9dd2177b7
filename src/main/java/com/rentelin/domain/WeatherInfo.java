/*
 * Serializable weather record for a region and date, with every reading kept as a string. img
 * starts at -1 until it is set. getTemper builds a low/high display string and writes its
 * substitutions back into the fields.
 */
package com.rentelin.domain;

import android.text.TextUtils;

import java.io.Serializable;

public class WeatherInfo implements Serializable {

	private static final long serialVersionUID = -4835875949360784560L;
	
	public String id;
	public String date;
	public String utemperature;
	public String ltemperature;
	public String humidity;
	public String pm2_5;
	public String pm1_0;
	public String wind;
	public String wind_lever;
	public String regionid;
	public String weatherType;
	public int img = -1;

	public WeatherInfo() {
		super();
	}
	/**
	 * Null or empty temperatures become "__", and ℃ is appended to the high only when it is
	 * missing. Both are stored back, so repeated calls never add a second ℃. Low 10 and high 20
	 * give "10/20℃" and leave utemperature as "20℃"; both empty give "__/__℃".
	 */
	public String getTemper() {
		if (TextUtils.isEmpty(ltemperature)) {
			ltemperature = "__";
		}
		if (TextUtils.isEmpty(utemperature)) {
			utemperature = "__";
		}
		if (utemperature.endsWith("℃")) {
			
		}else {
			utemperature+="℃";
		}
		return ltemperature+"/"+utemperature;
	}
	
	/**
	 * Returns the second space-separated token: "Mon 20" gives "20" and "a b c" gives "b". Null,
	 * empty, or text with no space gives "".
	 */
	private String splitTemp(String str){
		if (!TextUtils.isEmpty(str)) {
			String[] temps = str.split(" ");
			if (temps.length >1) {
				return temps[1];
			}
		}
		return "";
	}
	
	@Override
	public String toString() {
		return "WeatherInfo [id=" + id + ", date=" + date + ", utemperature="
				+ utemperature + ", ltemperature=" + ltemperature
				+ ", humidity=" + humidity + ", pm2_5=" + pm2_5 + ", pm1_0="
				+ pm1_0 + ", wind=" + wind + ", wind_lever=" + wind_lever
				+ ", regionid=" + regionid + ", weatherType=" + weatherType
				+ ", img=" + img
				+ "]";
	}

}
