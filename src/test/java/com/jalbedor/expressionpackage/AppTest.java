package com.jalbedor.expressionpackage;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.URI;
import java.time.Duration;

import okhttp3.Dispatcher;
import stubserver.AppServer;

/**
 * Runs each test class against the server stand-in on the loopback address that the
 * okhttputils.server setting names, so no request leaves this machine.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    private static final String SERVER = System.getProperty("okhttputils.server");
    protected static AppServer server;

    @BeforeClass
    public static void startServer() {
        server = AppServer.start(URI.create(SERVER).getPort());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Sends the requests that follow to that address instead of the server stand-in. */
    protected static void serverAt(String address) {
        System.setProperty("okhttputils.server", address);
    }

    @After
    public void backToTheServer() {
        serverAt(SERVER);
    }

    /** As on a device: an Android id, and the pictures folder inside the external storage. */
    @Before
    public void setUpDevice() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "device-1");
        ShadowEnvironment.setExternalStorageDirectory(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getParentFile().toPath());
    }

    /** Lets the main thread run until every request has had its reply delivered. */
    protected static void waitForReplies() throws InterruptedException {
        Dispatcher dispatcher = OkHttpUtils.getOkHttpClient().dispatcher();
        for (int i = 0; i < 500; i++) {
            idle();
            if (dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() == 0) {
                idle();
                if (dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() == 0) {
                    return;
                }
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no reply from the server stand-in");
    }

    /** Runs what is due on the main thread, with time for a frame to lay out the views. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** The tab page of that type. */
    protected static <T extends Fragment> T page(MainActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}
