// Stand-in for the Baidu map SDK's Stroke: an outline width (px) and ARGB colour, not kept since nothing is rendered.
package com.baidu.mapapi.map;

public class Stroke {
    public Stroke(int strokeWidth, int color) {
    }
}
