// Stand-in for the Peergine plugin's node (pgLibJNINode): no native library; keeps the objects added and answers their requests.
package com.peergine.plugin.lib;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

public class pgLibJNINode {
    private final Set<String> mObjects = new HashSet<>();

    /** The plugin is present (this stand-in), so it loads. */
    public static boolean Initialize(Context ctx) {
        return true;
    }

    public static void Clean() {
    }

    public boolean ObjectAdd(String sName, String sClass, String sGroup, int iFlag) {
        return mObjects.add(sName);
    }

    /** 0 when the object exists, else an error. */
    public int ObjectRequest(String sName, int iMethod, String sData, String sParam) {
        return mObjects.contains(sName) ? 0 : 1;
    }

    public void ObjectDelete(String sName) {
        mObjects.remove(sName);
    }

    /** Escapes the option-string delimiters so the text travels as one value. */
    public String omlEncode(String s) {
        return s.replaceAll("([\\\\(){}])", "\\\\$1");
    }
}
