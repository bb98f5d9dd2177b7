package com.rentelin.service;

import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Intent;
import android.os.Environment;
import android.os.Process;

import com.quality.supervise.R;
import com.rentelin.AppHost;
import com.rentelin.activity.LoadingActivity;
import com.rentelin.activity.LoginActivity;
import com.rentelin.activity.LoginTest;
import com.rentelin.activity.MainActivity;
import com.rentelin.constants.ConstantsValues;
import com.rentelin.domain.SipInfoLocation;
import com.rentelin.util.Locations;
import com.rentelin.util.XtCrashHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowProcess;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BackgroundTest {

    @Before
    public void setUp() {
        AppHost.start();
        Locations.destory();
    }

    @Test
    public void keepAliveJobStartsPlatformServiceAgain() {
        AppHost.launch(LoadingActivity.class);
        JobScheduler scheduler = AppHost.app().getSystemService(JobScheduler.class);
        AppHost.waitFor("the keep-alive job", () -> !scheduler.getAllPendingJobs().isEmpty());
        JobInfo job = scheduler.getAllPendingJobs().get(0);
        assertEquals(MyJobService.class.getName(), job.getService().getClassName());
        assertTrue(job.isPeriodic());

        MyJobService keeper = Robolectric.buildService(MyJobService.class).create().get();
        String channel = shadowOf(keeper).getLastForegroundNotification().getChannelId();
        assertNotNull(AppHost.app().getSystemService(NotificationManager.class).getNotificationChannel(channel));
        keeper.onStartJob(null);
        Intent started = shadowOf(AppHost.app()).getNextStartedService();
        assertEquals(PlatformService.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void webSocketOpensAfterEachLogInAndLogsThePlatformsMessage() {
        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setOut(new PrintStream(log, true));
        try {
            MainActivity main = LoginTest.logIn(false);
            AppHost.waitFor("the websocket message", () -> log.toString(UTF_8)
                    .contains("收到消息啦！{\"type\":\"online\",\"username\":\"owner01\"}"));
            assertTrue(log.toString(UTF_8).contains("连接成功！"));

            // Logged out and in as another user, it opens anew for that user.
            AppHost.click(main.findViewById(R.id.tv_tab_set));
            AppHost.click(main.findViewById(R.id.tv_logout));
            AppHost.click(ShadowDialog.getLatestDialog().findViewById(R.id.submit));
            LoginTest.fill(AppHost.next(LoginActivity.class), "member01", "member123");
            AppHost.waitFor("the websocket message", () -> log.toString(UTF_8)
                    .contains("收到消息啦！{\"type\":\"online\",\"username\":\"member01\"}"));
        } finally {
            System.setOut(out);
        }
    }

    @Test
    public void uncaughtExceptionWritesTheCrashLog() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof XtCrashHandler);
        String what = "crash " + System.nanoTime();
        Thread worker = new Thread(() -> {
            throw new IllegalStateException(what);
        });
        worker.start();
        worker.join();
        boolean written = false;
        for (File f : new File(ConstantsValues.LOG_PATH).listFiles()) {
            String text = new String(Files.readAllBytes(f.toPath()), UTF_8);
            written |= f.getName().endsWith(".log") && text.contains(what) && text.contains("at Android.MODEL(");
        }
        assertTrue(written);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void positionUpdatesAreTakenAfterLogInAndTheirExpiryIsBroadcast() {
        LoginTest.logIn(false);
        AppHost.waitFor("Locations initialised from the platform",
                () -> Locations.onReceiveLocationonReceiveLocation("xttj_00001", 34.2500, 108.9800));
        SipInfoLocation location = Locations.getLocation("xttj_00001");
        assertTrue(location.active);
        assertEquals(Locations.gps2gd(34.2500, 108.9800).latitude, location.latitude, 1e-9);

        location.createtime -= 4 * 60 * 1000;
        AppHost.waitFor("action_location_update", () -> shadowOf(AppHost.app()).getBroadcastIntents().stream()
                .anyMatch(i -> "action_location_update".equals(i.getAction()) && "xttj_00001".equals(i.getStringExtra("sipId"))));
        assertFalse(location.active);
    }

    @Test
    public void positionUpdatesAreRefusedBeforeInitAndWhenUnknownNoFixOrTooClose() {
        assertFalse(Locations.onReceiveLocationonReceiveLocation("xttj_00001", 34.2500, 108.9800));
        LoginTest.logIn(false);
        AppHost.waitFor("Locations initialised from the platform",
                () -> Locations.onReceiveLocationonReceiveLocation("xttj_00002", 34.2500, 108.9800));
        assertFalse(Locations.onReceiveLocationonReceiveLocation("xttj_99999", 34.2500, 108.9800));
        assertFalse(Locations.onReceiveLocationonReceiveLocation("xttj_00002", 0.5, 108.9800));
        assertFalse(Locations.onReceiveLocationonReceiveLocation("xttj_00002", 34.25001, 108.98001));
        assertTrue(Locations.onReceiveLocationonReceiveLocation("xttj_00002", 34.2510, 108.9800));
    }
}
