/*
 * Static latitude, longitude and fix time, shared process-wide without any instance.
 */
package com.rentelin.domain;

/**
 * 当前的经纬度
 */
public class CurrentLocation {
    public static double latitude;
    public static double longitude;
    public static long locTime;

}
