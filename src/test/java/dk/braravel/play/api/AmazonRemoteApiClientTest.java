/*
 * Tests the app's client for the vendor's device management service as the web app reaches it
 * through the JavaScript bridge. vendorService makes the device report model AFKLNK and registers
 * the service's binder for binding, optionally wrapped. start builds MainActivity with or without
 * the permission. promise calls a bridge method and then polls the WebView's last evaluated script
 * until it dispatches the event named by the tag, returning the JSON after "{ data: ". The static
 * flags dead and broken are read by a wrapping binder and reset before each test. They make
 * transactions fail on demand, so tests can check the 500 answers.
 */
package dk.braravel.play.api;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.os.Binder;
import android.os.DeadObjectException;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Base64;

import com.amazon.ads.ema.api.IDeviceManagement;
import com.amazon.ads.ema.api.model.ScreenshotChunk;
import com.amazon.ads.ema.service.DeviceManagementService;

import dk.braravel.play.activity.MainActivity;
import dk.braravel.play.bridge.JavaScriptAPI;

import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowSettings;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;
import java.util.function.Function;

import unnamed.AppState;

/** The vendor's device management on model AFKLNK, through the bridge. */
@RunWith(RobolectricTestRunner.class)
public class AmazonRemoteApiClientTest {
    /**
     * The permission that start(true) grants; when it is missing, the screen asks for it with
     * request code 101.
     */
    private static final String PERMISSION = "com.amazon.ads.ema.permission.DEVICE_MANAGEMENT";
    /**
     * Captured when the test instance is made, before any test sets a zone, so tests can compare
     * against it and restoreZone can put it back.
     */
    private final TimeZone zone = TimeZone.getDefault();
    /**
     * Read by the wrapping binder during transactions, hence volatile. When it is non-null, every
     * transaction throws it.
     */
    private static volatile RuntimeException broken;
    /**
     * When true, every transaction through the wrapping binder throws DeadObjectException before
     * it reaches the service.
     */
    private static volatile boolean dead;

    @Before
    public void device() {
        ShadowSettings.setCanDrawOverlays(true);
        // These statics outlive a test in the same JVM, so each test clears them to start from the
        // same state.
        AppState.appHasBootstrapped = false;
        dead = false;
        broken = null;
    }

    /** The vendor service stand-in changes the JVM's time zone. */
    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /** Model AFKLNK with the vendor service behind the binder given; returns the service's own binder. */
    private static IBinder vendorService(Function<IBinder, IBinder> wrap) {
        Application app = RuntimeEnvironment.getApplication();
        // Set before the screen is built, because on other models the screen makes no client at
        // all, as onOtherModelsEveryCallAnswers503 shows.
        ShadowBuild.setModel("AFKLNK");
        ComponentName vendor = new ComponentName("com.amazon.ads.ema.sys", "com.amazon.ads.ema.service.DeviceManagementService");
        Intent bind = new Intent().setComponent(vendor);
        // The binder comes from the service's own onBind, so every call the client makes runs the
        // service's code.
        IBinder service = Robolectric.setupService(DeviceManagementService.class).onBind(bind);
        // Binding with this intent now connects to whatever wrap returns, which lets a test
        // intercept transactions. The returned binder stays unwrapped, so a test can still query
        // the service directly.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, vendor, wrap.apply(service));
        return service;
    }

    private static MainActivity start(boolean granted) {
        Application app = RuntimeEnvironment.getApplication();
        // Granting before setup lets the screen bind at once; without the grant it requests the
        // permission instead and stays unbound.
        if (granted) shadowOf(app).grantPermissions(PERMISSION);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling delivers the posted service connection, so the client is connected when start
        // returns.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Calls the bridge as the web app would and returns the data of the promise event named tag. */
    private static Object promise(Consumer<JavaScriptAPI> call, String tag) throws Exception {
        JavaScriptAPI bridge = JavaScriptAPI.get();
        call.accept(bridge);
        // The bridge answers with a script that dispatches an event carrying this tag. The
        // answer's JSON starts after this head and ends before the last " }));" in the script.
        String head = "new Event(\"" + tag + "\"), { data: ";
        // 500 rounds with a 10 ms sleep give background work about 5 s to post its answer before
        // the test fails. Idling in each round runs whatever was posted.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            String script = shadowOf(bridge.webViewInterface.webView).getLastEvaluatedJavascript();
            if (script != null && script.contains(head)) {
                // nextValue gives a JSONObject for object answers and a String for the
                // screenshot's data URL, so callers cast to the type they expect.
                return new JSONTokener(script.substring(script.indexOf(head) + head.length(), script.lastIndexOf(" }));"))).nextValue();
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no answer under " + tag);
    }

    private static JSONObject answer(Consumer<JavaScriptAPI> call, String tag) throws Exception {
        return (JSONObject) promise(call, tag);
    }

    private static void assertAnswer(int code, String message, JSONObject answer) throws Exception {
        // The whole answer is the failure message, so a wrong code shows what actually came back.
        assertEquals(answer.toString(), code, answer.getInt("code"));
        assertEquals(message, answer.getString("message"));
    }

    private static byte[] image(Object dataUrl) {
        String url = (String) dataUrl;
        assertTrue(url, url.startsWith("data:image/png;base64,"));
        // Only the text after the first comma is Base64; the prefix checked above is dropped
        // before decoding.
        return Base64.decode(url.substring(url.indexOf(',') + 1), Base64.DEFAULT);
    }

    @Test
    public void vendorCallsAnswerTheWebAppWithTheServiceData() throws Exception {
        // The serial the service is expected to report back as dsn.
        ShadowBuild.setSerial("G070VM1234567");
        vendorService(service -> service);
        MainActivity activity = start(true);
        // The permission was granted before setup, so binding has already completed inside start.
        assertTrue(activity.amazonManagementClient.isConnected());

        assertAnswer(200, "No CMS update available", answer(b -> b.checkForBinaryUpdatesAmazon("cms"), "cms"));
        assertAnswer(200, "No OS update available", answer(b -> b.checkForOSUpdatesAmazon("os"), "os"));
        JSONObject device = answer(b -> b.getSerialNumberAmazon("serial"), "serial").getJSONObject("data");
        assertEquals("G070VM1234567", device.getString("dsn"));
        // The kiosk app reported is this app's own package name.
        assertEquals("dk.braravel.play", device.getString("kioskApp"));
        assertTrue(answer(b -> b.getNetworkStatusAmazon("net"), "net").getJSONObject("data").has("wifi"));
        assertTrue(answer(b -> b.getSystemResourcesAmazon("res"), "res").getJSONObject("data").has("storage"));
        JSONObject zones = answer(b -> b.getTimezoneListAmazon("zones"), "zones");
        assertEquals(zone.getID(), zones.getString("currentTimezoneId"));
        // The list holds one entry per time zone ID the JVM knows, so no zone is filtered out.
        assertEquals(TimeZone.getAvailableIDs().length, zones.getJSONArray("timezones").length());
        assertEquals("UP_TO_DATE", answer(b -> b.getUpdateStatusAmazon("update"), "update").getString("osUpdateStatus"));
        assertAnswer(200, "HDMI status refreshed", answer(b -> b.refreshHdmiStatus("refresh"), "refresh"));

        // Switching the display off shows up in the next HDMI status, so the service keeps that
        // state between calls.
        assertAnswer(200, "Display off", answer(b -> b.setDisplayPower(false, "power"), "power"));
        JSONObject hdmi = answer(b -> b.getHdmiStatus("hdmi"), "hdmi").getJSONObject("data");
        assertTrue(hdmi.getBoolean("connected"));
        assertFalse(hdmi.getJSONObject("power").getBoolean("displayOn"));

        // rebootRequests is static on the service and survives earlier calls, so the test compares
        // against its value before the call instead of zero.
        int reboots = DeviceManagementService.rebootRequests;
        assertAnswer(200, "Reboot requested in 2 s", answer(b -> b.rebootDevice("reboot"), "reboot"));
        assertEquals(reboots + 1, DeviceManagementService.rebootRequests);
        assertEquals(2, DeviceManagementService.lastRebootDelaySeconds);
        assertAnswer(200, "Time zone set to Europe/Copenhagen", answer(b -> b.setTimezone("Europe/Copenhagen", "tz"), "tz"));
        // Setting the zone changes the JVM default zone, which restoreZone puts back after the
        // test.
        assertEquals("Europe/Copenhagen", TimeZone.getDefault().getID());

        byte[] png = image(promise(b -> b.takeScreenshot(0, "png", "shot"), "shot"));
        Bitmap bitmap = BitmapFactory.decodeByteArray(png, 0, png.length);
        // The screenshot is as wide as the screen in pixels.
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels, bitmap.getWidth());

        AudioManager audio = activity.getSystemService(AudioManager.class);
        // The mute toggle and the cache clearing have no promise to await, so the loops below poll
        // for their effect for up to 2 s, in 200 rounds of 10 ms.
        JavaScriptAPI.get().toggleMuteAmazon();
        for (int i = 0; i < 200 && !audio.isStreamMute(AudioManager.STREAM_MUSIC); i++) Thread.sleep(10);
        assertTrue(audio.isStreamMute(AudioManager.STREAM_MUSIC));

        File cached = new File(activity.getCacheDir(), "cached.bin");
        assertTrue(cached.createNewFile());
        JavaScriptAPI.get().clearWebViewCache();
        for (int i = 0; i < 200 && cached.exists(); i++) Thread.sleep(10);
        assertFalse(cached.exists());
    }

    @Test
    public void thePermissionAnswerDecidesTheBindingAndUnboundCallsAnswer503() throws Exception {
        vendorService(service -> service);
        MainActivity activity = start(false);
        // Without the permission the screen asks for it with request code 101 and does not bind.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(101, request.requestCode);
        assertArrayEquals(new String[]{PERMISSION}, request.requestedPermissions);
        AmazonRemoteApiClient client = activity.amazonManagementClient;
        assertFalse(client.isConnected());
        // Calls made while unbound still answer the web app, with 503, instead of leaving its
        // promise open.
        assertAnswer(503, "Service not connected", answer(b -> b.getHdmiStatus("hdmi"), "hdmi"));
        assertAnswer(503, "Service not connected", answer(b -> b.getSerialNumberAmazon("serial"), "serial"));
        assertAnswer(503, "Service not connected", answer(b -> b.setDisplayPower(true, "power"), "power"));
        assertAnswer(503, "Service not connected", answer(b -> b.rebootDevice("reboot"), "reboot"));

        String[] permissions = {PERMISSION};
        // A result for another request code, a denial, and an empty result (as when the request is
        // interrupted) must all leave the client unbound.
        activity.onRequestPermissionsResult(100, permissions, new int[]{PackageManager.PERMISSION_GRANTED});
        activity.onRequestPermissionsResult(101, permissions, new int[]{PackageManager.PERMISSION_DENIED});
        activity.onRequestPermissionsResult(101, permissions, new int[0]);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(client.isConnected());
        // Only a grant for request code 101 binds, and the call that follows is answered by the
        // service.
        activity.onRequestPermissionsResult(101, permissions, new int[]{PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(client.isConnected());
        assertEquals(200, answer(b -> b.getHdmiStatus("bound"), "bound").getInt("code"));
    }

    /** disconnect() ends the binding also while it is pending and after the service's process was lost. */
    @Test
    public void disconnectUnbindsAPendingOrLostBinding() {
        vendorService(service -> service);
        Application app = RuntimeEnvironment.getApplication();
        AmazonRemoteApiClient pending = new AmazonRemoteApiClient(app);
        // connect(null) starts binding. Disconnecting before the connection is delivered must
        // still unbind it, which makes one unbound connection.
        pending.connect(null);
        pending.disconnect();
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());

        AmazonRemoteApiClient lost = new AmazonRemoteApiClient(app);
        lost.connect(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(lost.isConnected());
        List<ServiceConnection> bound = shadowOf(app).getBoundServiceConnections();
        // The last bound connection is the one lost just made; calling onServiceDisconnected on it
        // acts as if the service's process had died.
        bound.get(bound.size() - 1).onServiceDisconnected(new ComponentName("com.amazon.ads.ema.sys", "com.amazon.ads.ema.service.DeviceManagementService"));
        assertFalse(lost.isConnected());
        lost.disconnect();
        // Even after the loss, disconnect unbinds, so the total of unbound connections becomes 2.
        assertEquals(2, shadowOf(app).getUnboundServiceConnections().size());
    }

    @Test
    public void onOtherModelsEveryCallAnswers503() throws Exception {
        // vendorService is not called here, so the model stays Robolectric's default and the
        // screen builds no client.
        MainActivity activity = start(true);
        assertNull(activity.amazonManagementClient);
        String none = "Amazon Remote API Client not initialized";
        assertAnswer(503, none, answer(b -> b.checkForBinaryUpdatesAmazon("cms"), "cms"));
        assertAnswer(503, none, answer(b -> b.getSerialNumberAmazon("serial"), "serial"));
        assertAnswer(503, none, answer(b -> b.setDisplayPower(false, "power"), "power"));
        assertAnswer(503, none, answer(b -> b.rebootDevice("reboot"), "reboot"));
        assertAnswer(503, none, answer(b -> b.setTimezone("Europe/Copenhagen", "tz"), "tz"));
        // There is no answer to await; the toggle only must not throw when no client exists.
        JavaScriptAPI.get().toggleMuteAmazon();
    }

    /**
     * The service runs in the vendor's process on the device: every call and answer is written to
     * a Parcel and read back. A lost service answers 500 with the remote exception, and so does a
     * call that fails otherwise.
     */
    @Test
    public void callsAcrossTheBinderKeepTheirDataAndFailuresAnswer500() throws Exception {
        // A plain Binder with no attached interface gives nothing from queryLocalInterface, so the
        // client goes through the generated proxy and parcels. Transactions are forwarded to the
        // real binder unless a flag says to fail.
        vendorService(service -> new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                // DeadObjectException is the RemoteException a dead process gives. The client
                // answers 500 with "Remote exception: " followed by its message.
                if (dead) throw new DeadObjectException("gone");
                // An unchecked exception thrown during the transaction reaches the client's call.
                // The client answers 500 with the bare message.
                if (broken != null) throw broken;
                return service.transact(code, data, reply, flags);
            }
        });
        MainActivity activity = start(true);
        assertEquals("dk.braravel.play", answer(b -> b.getSerialNumberAmazon("serial"), "serial").getJSONObject("data").getString("kioskApp"));
        JSONObject hdmi = answer(b -> b.getHdmiStatus("hdmi"), "hdmi").getJSONObject("data");
        assertTrue(hdmi.getJSONObject("power").getBoolean("displayOn"));
        // The display width survives the trip through the parcel.
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels, hdmi.getJSONObject("display").getInt("widthPx"));
        assertEquals(zone.getID(), answer(b -> b.getTimezoneListAmazon("zones"), "zones").getString("currentTimezoneId"));
        image(promise(b -> b.takeScreenshot(0, "png", "shot"), "shot"));

        dead = true;
        assertAnswer(500, "Remote exception: gone", answer(b -> b.getHdmiStatus("lost"), "lost"));
        assertAnswer(500, "Remote exception: gone", answer(b -> b.setDisplayPower(false, "power"), "power"));
        assertAnswer(500, "Remote exception: gone", answer(b -> b.rebootDevice("reboot"), "reboot"));
        assertAnswer(500, "Remote exception: gone", answer(b -> b.setTimezone("Europe/Copenhagen", "tz"), "tz"));

        dead = false;
        broken = new IllegalStateException("broken");
        assertAnswer(500, "broken", answer(b -> b.getUpdateStatusAmazon("update"), "update"));
        assertAnswer(500, "broken", answer(b -> b.rebootDevice("reboot2"), "reboot2"));
    }

    @Test
    public void aScreenshotIsJoinedFromAllItsChunks() throws Exception {
        AtomicInteger chunks = new AtomicInteger();
        IBinder service = vendorService(binder -> {
            // asInterface on the service's own binder returns the local stub, so real calls the
            // service directly.
            IDeviceManagement real = IDeviceManagement.Stub.asInterface(binder);
            // The service hands out the image 100 bytes at a time.
            IInterface small = (IInterface) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{IDeviceManagement.class}, (proxy, method, args) -> {
                if (method.getName().equals("getScreenshotChunk")) {
                    chunks.incrementAndGet();
                    ScreenshotChunk chunk = real.getScreenshotChunk((Long) args[0]);
                    // Caps each chunk at 100 bytes, trims the data to match and recomputes the
                    // last flag. With a total of 250, offset 100 gives 200 < 250, which is not
                    // last, and offset 200 gives 200 + 50 = 250 ≥ 250, which is last.
                    chunk.chunkSize = Math.min(chunk.chunkSize, 100);
                    chunk.data = Arrays.copyOf(chunk.data, chunk.chunkSize);
                    chunk.isLastChunk = chunk.offset + chunk.chunkSize >= chunk.totalSize;
                    return chunk;
                }
                // Every other method goes to the real interface. Unwrapping
                // InvocationTargetException rethrows what the service threw, not the reflection
                // wrapper.
                try {
                    return method.invoke(real, args);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
            });
            // Because queryLocalInterface returns the proxy, the client's asInterface uses it
            // directly, with no parcels.
            return new Binder() {
                @Override
                public IInterface queryLocalInterface(String descriptor) {
                    return small;
                }
            };
        });
        start(true);
        byte[] png = image(promise(b -> b.takeScreenshot(0, "png", "shot"), "shot"));
        // The comparison uses one unwrapped chunk from offset 0, so it relies on the service
        // giving the whole image in that chunk. The joined result must match it byte for byte.
        assertArrayEquals(IDeviceManagement.Stub.asInterface(service).getScreenshotChunk(0).data, png);
        // More than two chunk calls means the image is over 200 bytes and was fetched in several
        // pieces.
        assertTrue(chunks.get() > 2);
    }
}
