// Stand-in for the Baidu map SDK's UiSettings: nothing is rendered, so the gesture switch the code sets has no effect.
package com.baidu.mapapi.map;

public class UiSettings {
    public void setOverlookingGesturesEnabled(boolean enabled) {
    }
}
