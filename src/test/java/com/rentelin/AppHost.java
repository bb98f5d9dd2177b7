package com.rentelin;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;

import com.rentelin.constants.ConstantsValues;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stub.platform.PlatformServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Plays Android's part for the tests: a fresh platform server, the permissions a user grants,
 * the services and activities the app starts, and the main looper while replies come in.
 */
public final class AppHost {
    public static PlatformServer platform;
    private static final Map<String, ServiceController<?>> services = new HashMap<>();
    private static final List<ActivityController<?>> activities = new ArrayList<>();

    private AppHost() {
    }

    /** A fresh platform server on 127.0.0.1:8380, and the storage and camera permissions granted. */
    public static PlatformServer start() {
        // Each Robolectric sandbox has its own copy of this class: the running server is kept JVM-wide.
        Object running = System.getProperties().get("stub.platform.server");
        if (running != null) {
            try {
                running.getClass().getMethod("stop").invoke(running);
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
        }
        platform = PlatformServer.start(8380);
        System.getProperties().put("stub.platform.server", platform);
        // As for a new process: the messaging receivers and EventBus subscribers of earlier tests'
        // services and activities are dropped (both are static), and so is an EventBus main-thread
        // poster stalled by an earlier test's looper reset.
        try {
            java.lang.reflect.Field f = cn.jpush.im.android.api.JMessageClient.class.getDeclaredField("receivers");
            f.setAccessible(true);
            ((List<?>) f.get(null)).clear();
            f = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
            f.setAccessible(true);
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        // Nor a known, chosen or remembered device, full screen, or the shared P2P renderer's links, listener and messages.
        com.rentelin.util.SipInfoManager.reset();
        com.rentelin.fragment.InspectorFragment.chooseDevice = null;
        ConstantsValues.current_cloud_sipid = null;
        ConstantsValues.screenMode = true;
        ConstantsValues.curr_page = 0;
        com.rentelin.service.PlatformService.p2pRender.Clean();
        com.rentelin.service.PlatformService.p2pRender.SetEventListener(null);
        com.rentelin.service.PlatformService.p2pRender.getSentMessages().clear();
        services.clear();
        activities.clear();
        // ConstantsValues keeps the first test's external storage of this sandbox; FileProvider must see the same.
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(ConstantsValues.fileRootPath).getParent());
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        return platform;
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the condition holds, starting the services the app asks for. */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            startServices();
            destroyFinished();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Runs the main looper until every request the app has sent (OkHttpUtil's client) is answered and its
     * reply handled: the screen the user sees has settled, and no earlier reply can land after a later one.
     */
    public static void waitForReplies() {
        waitFor("the app's requests answered", () -> {
            okhttp3.Dispatcher d = null;
            try {
                java.lang.reflect.Field f = com.rentelin.util.OkHttpUtil.class.getDeclaredField("instance");
                f.setAccessible(true);
                Object util = f.get(null);
                if (util != null) {
                    f = util.getClass().getDeclaredField("mOkHttpClient");
                    f.setAccessible(true);
                    d = ((okhttp3.OkHttpClient) f.get(util)).dispatcher();
                }
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
            // The calls first: a call counts as running until its callback has posted what it posts.
            return (d == null || d.runningCallsCount() + d.queuedCallsCount() == 0) && shadowOf(Looper.getMainLooper()).isIdle();
        });
    }

    /** Creates each service the app has started, once, as Android would; one it has stopped is destroyed first. */
    public static void startServices() {
        Intent intent;
        while ((intent = shadowOf(app()).getNextStoppedService()) != null) {
            ServiceController<?> stopped = services.remove(intent.getComponent().getClassName());
            if (stopped != null) {
                stopped.destroy();
            }
        }
        while ((intent = shadowOf(app()).getNextStartedService()) != null) {
            try {
                Class<? extends Service> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
                if (!services.containsKey(cls.getName())) {
                    services.put(cls.getName(), Robolectric.buildService(cls, intent).create().startCommand(0, 0));
                }
            } catch (ClassNotFoundException e) {
                throw new RuntimeException(e);
            }
        }
    }

    public static <T extends Activity> T launch(Class<T> cls) {
        return launch(cls, new Intent(app(), cls));
    }

    public static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        activities.add(controller);
        startServices();
        return controller.get();
    }

    /** The sticky broadcast of this action that a receiver registering now, in any app, still gets. */
    public static Intent sticky(String action) {
        return app().registerReceiver(null, new android.content.IntentFilter(action));
    }

    /** Android destroys an activity that has finished; Robolectric leaves that to the test. */
    public static void destroyFinished() {
        for (ActivityController<?> c : new ArrayList<>(activities)) {
            if (c.get().isFinishing()) {
                activities.remove(c);
                c.pause().stop().destroy();
            }
        }
    }

    /** A user's tap: the app ignores taps less than a second apart (XTUtils.isFastClick), a test's come faster. */
    public static void click(android.view.View view) {
        try {
            java.lang.reflect.Field last = com.rentelin.util.XTUtils.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, 0L);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Android hands the result of a finished activity back to the one that started it for a result. */
    public static void returnResult(Activity parent, Activity child) {
        org.robolectric.shadows.ShadowActivity.IntentForResult started;
        do {
            started = shadowOf(parent).getNextStartedActivityForResult();
        } while (!child.getClass().getName().equals(started.intent.getComponent().getClassName()));
        shadowOf(parent).receiveResult(started.intent, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Android's part when an activity started for a result finishes: the caller, covered meanwhile, gets the result and comes back. */
    public static void returnTo(Activity caller, Activity finished) {
        for (ActivityController<?> c : activities) {
            if (c.get() == caller) {
                c.pause().stop().restart();
                returnResult(caller, finished);
                c.resume();
            }
        }
        destroyFinished();
    }

    /** Android's part when the device's configuration changes (qualifiers such as "+land"): the activity gets the new one. */
    public static void reconfigure(Activity activity, String qualifiers) {
        RuntimeEnvironment.setQualifiers(qualifiers);
        for (ActivityController<?> c : activities) {
            if (c.get() == activity) {
                c.configurationChange();
            }
        }
    }

    /** Waits until the app starts an activity of the given class, then opens it. */
    public static <T extends Activity> T next(Class<T> cls) {
        final Intent[] started = new Intent[1];
        waitFor("start of " + cls.getSimpleName(), () -> {
            Intent i = shadowOf(app()).getNextStartedActivity();
            while (i != null && !cls.getName().equals(i.getComponent().getClassName())) {
                i = shadowOf(app()).getNextStartedActivity();
            }
            started[0] = i;
            return i != null;
        });
        assertNotNull(started[0]);
        assertEquals(cls.getName(), started[0].getComponent().getClassName());
        return launch(cls, started[0]);
    }
}
