/*
 * Serializable value object for one app release: integer version, display name, info text,
 * download url, md5 and type, all printed by toString.
 */
package com.rentelin.domain;

import java.io.Serializable;

public class AppVersion implements Serializable {
	private static final long serialVersionUID = 1L;
	public String info;
	public String url;
	public String md5;
	public String type;
	public int version;
	public String versionName;

	@Override
	public String toString() {
		return "AppVersion [info=" + info + ", url=" + url + ", md5=" + md5
				+ ", type=" + type + ", version=" + version + ", versionName="
				+ versionName + "]";
	}
}
