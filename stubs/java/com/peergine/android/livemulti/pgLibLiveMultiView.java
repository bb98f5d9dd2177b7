// Stand-in for the Peergine live P2P SDK (pgLibLiveMultiView): hands out the named video windows.
package com.peergine.android.livemulti;

import android.content.Context;
import android.view.SurfaceView;

import java.util.HashMap;
import java.util.Map;

public class pgLibLiveMultiView {
    static Context sContext;
    private static final Map<String, SurfaceView> sViews = new HashMap<>();

    public static SurfaceView Get(String sName) {
        SurfaceView view = sViews.get(sName);
        if (view == null) {
            view = new SurfaceView(sContext);
            sViews.put(sName, view);
        }
        return view;
    }

    public static void Release(SurfaceView view) {
        sViews.values().remove(view);
    }
}
