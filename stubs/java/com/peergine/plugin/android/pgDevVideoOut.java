// Stand-in for the Peergine plugin's external video output (pgDevVideoOut): keeps the frame callback the app registers.
package com.peergine.plugin.android;

public class pgDevVideoOut {

    public interface OnCallback {
        int Open(int iDevNO);

        void Close(int iDevID);

        void Image(int iDevID, byte[] data, int iFormat, int iLen, int iWidth, int iHeight,
                   int iLineBytes, int iDepth, int iRotate, int iKeyFrame);

        void Clean(int iDevID);
    }

    private static OnCallback sCallback;

    public static void SetCallback(OnCallback callback) {
        sCallback = callback;
    }

    public static OnCallback GetCallback() {
        return sCallback;
    }
}
