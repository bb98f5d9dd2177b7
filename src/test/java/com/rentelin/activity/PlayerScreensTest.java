package com.rentelin.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.os.Looper;
import android.widget.Button;

import com.ksyun.media.player.KSYTextureView;
import com.peergine.android.livemulti.pgLibLiveMultiRender;
import com.quality.supervise.R;
import com.rentelin.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The player screens no other screen opens, started by intent with the extras they read. */
@RunWith(RobolectricTestRunner.class)
public class PlayerScreensTest {

    @Before
    public void setUp() {
        AppHost.start();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tjMediaPlayerPlaysPausesAndSwitchesItsTwoSources() {
        TjMediaPlayerActivity tj = AppHost.launch(TjMediaPlayerActivity.class);
        idle();
        KSYTextureView player = tj.findViewById(R.id.ksy_textureview);
        assertTrue(player.isPlaying());
        assertTrue(player.getDataSource().startsWith("rtmp://"));
        assertEquals(0, player.getCurrentPosition(), 2000);

        Button play = tj.findViewById(R.id.btn_play);
        AppHost.click(play);
        assertFalse(player.isPlaying());
        AppHost.click(play);
        assertTrue(player.isPlaying());

        AppHost.click(tj.findViewById(R.id.play2));
        idle();
        assertTrue(player.getDataSource().endsWith(".mp4"));
        assertTrue(player.isPlaying());
        player.deliverCompletion();
        idle();
        assertEquals("OnCompletionListener, play complete.", ShadowToast.getTextOfLatestToast());
        assertTrue(player.isPlaying());
        assertTrue(player.getDataSource().endsWith(".mp4"));
    }

    /** The P2P test screen: logs in at start, then connects, asks for and plays back records of capture xttj_00002. */
    @Test
    public void p2pMainConnectsSendsItsCommandsAndFollowsTheDevice() throws ReflectiveOperationException {
        ConfigurationInfo gles2 = new ConfigurationInfo();
        gles2.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) AppHost.app().getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gles2);
        P2PMainActivity p2p = AppHost.launch(P2PMainActivity.class);
        Field f = P2PMainActivity.class.getDeclaredField("p2pRender");
        f.setAccessible(true);
        pgLibLiveMultiRender render = (pgLibLiveMultiRender) f.get(p2p);
        idle();
        String dev = P2PMainActivity.m_sDevID;
        assertEquals("Login success", ShadowToast.getTextOfLatestToast());
        assertTrue(render.isConnected(dev));

        AppHost.click(p2p.findViewById(R.id.btnStart));
        assertTrue(render.isVideoStarted(dev, 0));
        AppHost.click(p2p.findViewById(R.id.btnCamera));
        List<String[]> sent = render.getSentMessages();
        assertTrue(sent.get(sent.size() - 1)[1].contains("\"cmdType\":\"search\""));
        AppHost.click(p2p.findViewById(R.id.btnViewWhole));
        assertTrue(sent.get(sent.size() - 1)[1].contains("\"cmdType\":\"playback start\""));
        render.deliverEvent("Message", "{\"cmdType\":\"playback start\",\"msg\":\"0\"}", dev);
        assertTrue(render.isVideoStarted(dev, 2));
        render.deliverEvent("Message", "{\"playBackRecordFile\":{\"result\":true}}", dev);
        AppHost.click(p2p.findViewById(R.id.btnViewCut));
        assertTrue(sent.get(sent.size() - 1)[1].contains("\"cmdType\":\"playback stop\""));
        render.deliverEvent("Message", "{\"cmdType\":\"playback stop\",\"msg\":\"0\"}", dev);

        AppHost.click(p2p.findViewById(R.id.btnStop));
        assertFalse(render.isConnected(dev));
        assertFalse(render.isVideoStarted(dev, 0));
    }
}
