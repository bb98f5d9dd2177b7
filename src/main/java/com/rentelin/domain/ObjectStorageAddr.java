/*
 * Holds four url strings, url_snd, url_cfm, url_cmd and p2p_url, with a toString that prints them.
 */
package com.rentelin.domain;

public class ObjectStorageAddr {
	public String url_snd;
	public String url_cfm;
	public String url_cmd;
	public String p2p_url;

	@Override
	public String toString() {
		return "ObjectStorageAddr [url_snd=" + url_snd + ", url_cfm="
				+ url_cfm + ", url_cmd=" + url_cmd + ", p2p_url=" + p2p_url
				+ "]";
	}
}
