/*
 * A manual driver that asserts nothing: it stops as soon as COLLECT_INFO has any value or the
 * deadline passes, so a timeout shows up only as a printed null.
 */
package org.ixbetra.example;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import org.ixbetra.SDK.IxbetraCollector;
import org.ixbetra.SDK.IxbetraLocalStorage;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

// Runs the game under Robolectric: starts GameActivity, lets the main looper run until the
// collector has taken the report (COLLECT_INFO stored) or 20 s pass, and prints the result.
// Not part of the test run: mvn test -Dtest=RunExample (see README).
@RunWith(RobolectricTestRunner.class)
public class RunExample
{
    @Test
    public void run() throws InterruptedException
    {
        GameActivity game = Robolectric.buildActivity(GameActivity.class).create().get();
        SharedPreferences storage = game.getSharedPreferences(IxbetraLocalStorage.NAME, Context.MODE_PRIVATE);
        long end = System.currentTimeMillis() + 20000;
        while(storage.getString("COLLECT_INFO", null) == null && System.currentTimeMillis() < end)
        {
            // idle() runs whatever is queued on the main looper, such as messages posted to
            // IxbetraSDK's handler from other threads; without it they would sit unhandled.
            shadowOf(Looper.getMainLooper()).idle();
            // idle() does not wait for background threads, so the pause gives the request thread
            // real time to get its answer before the next pass.
            Thread.sleep(100);
        }
        System.out.println("machine id: " + IxbetraCollector.getMachineOnlyID());
        System.out.println("COLLECT_INFO = " + storage.getString("COLLECT_INFO", null));
    }
}
