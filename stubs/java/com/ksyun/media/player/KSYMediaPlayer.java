// Stand-in for the KSYun player SDK (com.ksyun.media.player): only the decode-mode choice the app passes to KSYTextureView.
package com.ksyun.media.player;

public class KSYMediaPlayer {
    public enum KSYDecodeMode {
        KSY_DECODE_MODE_SOFTWARE,
        KSY_DECODE_MODE_AUTO
    }
}
