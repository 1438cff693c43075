package com.gartemex;

import android.os.Looper;

import com.gartemex.backend.Backend;
import com.gartemex.net.ServerRequest;
import com.gartemex.utility.PreferenceManager;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TestSupport {

    private static HttpServer server;

    /**
     * Starts the backend replacement afresh from its data file and points the app at it.
     */
    public static void startBackend() throws IOException {
        if (server != null) {
            server.stop(0);
        }
        server = Backend.start(0);
        System.setProperty(ServerRequest.SERVER_SETTING, "http://127.0.0.1:" + server.getAddress().getPort());
    }

    /**
     * Stores a registered user of society 1 as Register does.
     */
    public static PreferenceManager signIn(String userId, String userType) {
        PreferenceManager pref = new PreferenceManager(RuntimeEnvironment.getApplication());
        pref.setStringData(PreferenceManager.USER_ID, userId);
        pref.setStringData(PreferenceManager.USER_TYPE, userType);
        pref.setStringData(PreferenceManager.SOCIETY_ID, "1");
        pref.setBooleanData(PreferenceManager.IS_REGISTERED, true);
        return pref;
    }

    /**
     * Lets the main looper and its clock run until the condition holds: answers come from the
     * backend on another thread.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }
}
