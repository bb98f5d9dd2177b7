/*
 * Holds a device address and a clock value, and builds the GET URL that asks the device's vb.htm
 * handler for its armclock value. armClock is only stored and returned; getGetRequestURL reads
 * deviceIp alone.
 */
package com.rentelin.http;

import android.util.Log;

import java.net.MalformedURLException;
import java.net.URL;

/** 
 * 获取设备时钟参数<br>
 * Get device clock<br>
 */
public class ArmClockParams {
	private static final String TAG = ArmClockParams.class.getSimpleName();
	
	public static final String GET_ARMCLOCK = "armclock";
	
	private String deviceIp;//IPC设备IP ;IPC rentelin  device ip address
	private String armClock;
	
    public ArmClockParams(String deviceIp) {
        this.deviceIp = deviceIp;
    }

    public String getDeviceIp() {
        return deviceIp;
    }

    public void setDeviceIp(String deviceIp) {
        this.deviceIp = deviceIp;
    }

	public String getArmClock() {
		return armClock;
	}

	public void setArmClock(String armClock) {
		this.armClock = armClock;
	}
	
	public URL getGetRequestURL() {   
        StringBuffer requestString = new StringBuffer();
        requestString.append("http://");
        requestString.append(getDeviceIp());
        requestString.append("/vb.htm?");
        requestString.append(GET_ARMCLOCK);
        URL requestURL = null; 
        try { 
        	// On MalformedURLException this logs and returns null, so callers must check for null;
        	// a null deviceIp is appended as the text "null".
        	requestURL = new URL(requestString.toString());   
        } catch (MalformedURLException e) {
            Log.e(TAG, requestString.toString() + " could not be parsed as a URL.");   
        }    
        return requestURL;
    }
}
