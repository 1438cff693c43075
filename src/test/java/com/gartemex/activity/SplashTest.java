/*
 * Tests where Splash sends the user next. Each test starts the test backend, or its own HTTP
 * server, and builds Splash with READ_PHONE_STATE either granted or refused. A fresh install
 * stores the seed from the backend and opens Register, while a signed-in user goes to Home. A
 * store version of "1.9" leads to a prompt instead of navigation, an empty seed answer leads to an
 * error toast, and refusing the permission finishes the activity.
 */
package com.gartemex.activity;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.gartemex.TestSupport;
import com.gartemex.backend.Backend;
import com.gartemex.net.ServerRequest;
import com.gartemex.utility.PreferenceManager;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    Application app;

    @Before
    public void setUp() throws Exception {
        TestSupport.startBackend();
        app = RuntimeEnvironment.getApplication();
    }

    private Intent startGranted() throws Exception {
        // With the permission already granted, Splash does not ask for it and goes straight on to
        // its backend requests.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Robolectric.buildActivity(Splash.class).setup();
        // peekNextStartedActivity leaves the intent queued while waiting, so the
        // getNextStartedActivity call below can still return it.
        TestSupport.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void freshInstallFetchesSeedAndOpensRegister() throws Exception {
        Intent next = startGranted();
        assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());
        // The seed has to be saved in preferences on the way to Register.
        assertEquals("gx-seed-0001", new PreferenceManager(app).getStringData(PreferenceManager.SEED, null));
    }

    @Test
    public void registeredUserOpensHome() throws Exception {
        TestSupport.signIn("4", "R");
        assertEquals(HomeActivity.class.getName(), startGranted().getComponent().getClassName());
    }

    @Test
    public void newerStoreVersionShowsUpgradePrompt() throws Exception {
        Backend.data.put("StoreVersion", "1.9");
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Robolectric.buildActivity(Splash.class).setup();
        // A progress dialog can be showing while the request runs, so the wait looks past it for a
        // different dialog that is showing.
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && !(ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void emptySeedAnswerTellsTheUser() throws Exception {
        // Port 0 lets the system choose a free port, and that port is then read back from
        // getAddress.
        HttpServer empty = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        empty.createContext("/", exchange -> {
            // The declared length of 2 matches the two bytes of "[]", so the response is complete
            // and the exchange can be closed.
            exchange.sendResponseHeaders(200, 2);
            exchange.getResponseBody().write("[]".getBytes());
            exchange.close();
        });
        empty.start();
        // ServerRequest reads its server address from this system property, so Splash's requests
        // go to the empty server.
        System.setProperty(ServerRequest.SERVER_SETTING, "http://127.0.0.1:" + empty.getAddress().getPort());
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Robolectric.buildActivity(Splash.class).setup();
        TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // The server is stopped only after the toast appears, so Splash's request has already been
        // answered.
        empty.stop(0);
        assertEquals("Unable to start, please try again later", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void deniedPermissionClosesTheApp() {
        // The permission is not granted here, so Splash asks for it. That request is captured
        // below and answered with a denial.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE, true);
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        // The denial is fed straight into the result callback, which is the only way this test
        // reaches Splash's refusal handling.
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(splash.isFinishing());
    }
}
