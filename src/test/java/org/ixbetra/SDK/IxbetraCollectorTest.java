/*
 * Drives the whole report path under Robolectric against a local HTTP collector: each test starts
 * the server, launches GameActivity so collection begins, then pumps the main looper until enough
 * requests and the stored TRUE flag appear or time runs out. Each request's status comes from a
 * queue, which is how tests force refusals and count resends.
 */
package org.ixbetra.SDK;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Base64;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.ixbetra.SDK.stubs.StandInGpu;
import org.ixbetra.example.GameActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEGL14;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class IxbetraCollectorTest
{
    // a collector on the address that stubs/hosts gives the SDK's host name; answers come from the queue, then 200
    private HttpServer collector;
    /**
     * Status codes for the next requests, used in arrival order; the server thread polls them
     * under the list's own lock, and an empty queue means 200.
     */
    private final LinkedList<Integer> answers = new LinkedList<>();
    /**
     * Filled by the server's thread while the test thread reads; records holds each decoded
     * request and times its arrival in ms at the same index.
     */
    private final List<String> records = Collections.synchronizedList(new ArrayList<String>());
    private final List<Long> times = Collections.synchronizedList(new ArrayList<Long>());
    private GameActivity game;

    @Before
    public void startCollector() throws Exception
    {
        // resendTime is static in IxbetraCollector and may keep a value from an earlier test, so
        // it is reset before each one.
        ReflectionHelpers.setStaticField(IxbetraCollector.class, "resendTime", 0);
        // A fixed port: if 5000 is taken, create throws and setup fails.
        collector = HttpServer.create(new InetSocketAddress("127.0.0.1", 5000), 0);
        collector.createContext("/engine/collectInfo", exchange -> {
            // The query is taken to be exactly info=<record>: the first five characters are
            // dropped and the rest decoded as URL-safe Base64 into UTF-8 text.
            String info = exchange.getRequestURI().getRawQuery().substring("info=".length());
            records.add(new String(Base64.decode(info, Base64.URL_SAFE), "UTF-8"));
            times.add(System.currentTimeMillis());
            Integer code;
            synchronized(answers) { code = answers.poll(); }
            exchange.sendResponseHeaders(code == null ? 200 : code, -1);
            exchange.close();
        });
        collector.start();
    }

    @After
    public void stopCollector()
    {
        // Delay 0 closes at once, freeing the port for the next test's setup.
        collector.stop(0);
    }

    private String collected()
    {
        return game.getSharedPreferences(IxbetraLocalStorage.NAME, Context.MODE_PRIVATE).getString("COLLECT_INFO", null);
    }

    // starts the game, which reports the device, and runs the main looper for at most the given time
    private void startGameAndWait(int reports, long millis) throws InterruptedException
    {
        game = Robolectric.buildActivity(GameActivity.class).create().get();
        long end = System.currentTimeMillis() + millis;
        // Both conditions must hold to stop early; if the report is never accepted, COLLECT_INFO
        // stays unset and the loop runs to the deadline.
        while(System.currentTimeMillis() < end && (records.size() < reports || !"TRUE".equals(collected())))
        {
            shadowOf(Looper.getMainLooper()).idle();
            // idle() does not wait for the HTTP or server threads, so the sleep gives them real
            // time.
            Thread.sleep(50);
        }
    }

    private static Map<String, String> fields(String record)
    {
        Map<String, String> fields = new HashMap<>();
        for(String field : record.split(","))
        {
            String[] pair = field.split("=", 2);
            fields.put(pair[0], pair[1]);
        }
        return fields;
    }

    @Test
    public void collectInfoReportsTheDeviceAndStoresThatItWasTaken() throws Exception
    {
        startGameAndWait(1, 10000);

        assertEquals("TRUE", collected());
        assertEquals(1, records.size());
        Map<String, String> info = fields(records.get(0));
        assertEquals(Build.MODEL, info.get("model"));
        assertEquals(game.getPackageName(), info.get("packageName"));
        assertEquals(IxbetraCollector.getMachineOnlyID(), info.get("onlyId"));
        assertEquals(StandInGpu.RENDERER, info.get("gpuRender"));
        assertEquals(StandInGpu.VERSION, info.get("glVersion"));
        assertEquals("true", info.get("isSupportASTC"));
        assertEquals("false", info.get("isSupportPVRTC"));
        assertEquals(String.valueOf(StandInGpu.MAX_TEXTURE_SIZE), info.get("maxTextureSize"));
        assertEquals(String.valueOf(StandInGpu.MAX_TEXTURE_UNITS), info.get("maxTextureUnits"));
    }

    // a device whose EGL makes no version-3 contexts: creating one gives EGL_NO_CONTEXT
    @Implements(EGL14.class)
    public static class EglWithoutVersion3 extends ShadowEGL14
    {
        @Implementation
        protected static EGLContext eglCreateContext(EGLDisplay display, EGLConfig config, EGLContext share, int[] attribs, int offset)
        {
            // Checks only the first attribute pair, taken as the client version: for
            // {EGL_CONTEXT_CLIENT_VERSION, 3, EGL_NONE} it gives EGL_NO_CONTEXT, for 2 it defers
            // to Robolectric.
            if(attribs[offset + 1] == 3) return EGL14.EGL_NO_CONTEXT;
            return ShadowEGL14.eglCreateContext(display, config, share, attribs, offset);
        }
    }

    @Test
    @Config(shadows = EglWithoutVersion3.class)
    public void withoutAVersion3ContextTheGpuIsReadThroughVersion2() throws Exception
    {
        // on a device EGL_NO_CONTEXT is a context of handle 0; Robolectric leaves it null
        EGL14.EGL_NO_CONTEXT = ReflectionHelpers.callConstructor(EGLContext.class, ReflectionHelpers.ClassParameter.from(long.class, 0L));
        try
        {
            startGameAndWait(1, 10000);
        }
        finally
        {
            // Restored in finally so later tests see Robolectric's null again, even if the wait
            // throws.
            EGL14.EGL_NO_CONTEXT = null;
        }

        assertEquals("TRUE", collected());
        Map<String, String> info = fields(records.get(0));
        assertEquals(StandInGpu.RENDERER, info.get("gpuRender"));
        assertEquals("false", info.get("isSupportASTC"));
        assertEquals("false", info.get("isSupportETC2"));
    }

    @Test
    public void aRefusedReportIsSentAgainThreeSecondsLater() throws Exception
    {
        // Only the first request gets 503; the resend finds the queue empty and gets 200.
        answers.add(503);
        startGameAndWait(2, 10000);

        assertEquals(2, records.size());
        assertEquals(records.get(0), records.get(1));
        // Server-side arrival times; 2900 allows 100 ms slack below the expected three seconds.
        assertTrue(times.get(1) - times.get(0) >= 2900);
        assertEquals("TRUE", collected());
    }

    @Test
    public void aReportIsSentAgainAtMostThreeTimes() throws Exception
    {
        // Five failures, so even a fifth request would be refused.
        for(int i = 0; i < 5; i++) answers.add(500);
        startGameAndWait(5, 16000);

        // 4 is the first report plus three resends; with COLLECT_INFO never set, the full 16 s
        // gives any extra request time to arrive.
        assertEquals(4, records.size());
        assertNull(collected());
    }

    @Test
    public void machineIdTakesTheDeviceIdOnlyWithPhoneStatePermission() throws Exception
    {
        startGameAndWait(1, 10000);
        TelephonyManager phone = (TelephonyManager) game.getSystemService(Context.TELEPHONY_SERVICE);

        // Changing the device id without READ_PHONE_STATE must leave the id unchanged, so it is
        // not read then.
        shadowOf(phone).setDeviceId("356938035643809");
        String withoutPermission = IxbetraCollector.getMachineOnlyID();
        assertTrue(withoutPermission.matches("[0-9A-F]{32}"));
        shadowOf(phone).setDeviceId("356938035643817");
        assertEquals(withoutPermission, IxbetraCollector.getMachineOnlyID());

        shadowOf(game.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        String second = IxbetraCollector.getMachineOnlyID();
        shadowOf(phone).setDeviceId("356938035643809");
        assertNotEquals(second, IxbetraCollector.getMachineOnlyID());
        // Same device id as in the first call, yet a different result once permitted, so the
        // device id now feeds the id.
        assertNotEquals(withoutPermission, IxbetraCollector.getMachineOnlyID());
    }

    @Test
    public void machineIdHashesEveryByteOfNonAsciiParts() throws Exception
    {
        startGameAndWait(1, 10000);
        Settings.Secure.putString(game.getContentResolver(), Settings.Secure.ANDROID_ID, "设备标识");
        BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();

        // With the non-ASCII Android ID in the input, a change in only the last address byte must
        // still change the id.
        shadowOf(bluetooth).setAddress("00:11:22:33:44:55");
        String first = IxbetraCollector.getMachineOnlyID();
        shadowOf(bluetooth).setAddress("00:11:22:33:44:66");
        assertNotEquals(first, IxbetraCollector.getMachineOnlyID());
    }
}
