/*
 * Holds state shared across the SDK: the game's context, and a main-looper handler, so a message
 * sent from any thread is handled on the main thread, where what 1 starts a resend and other
 * values do nothing.
 */
package org.ixbetra.SDK;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class IxbetraSDK
{
    // the game's context, set by the game when it starts
    public static Context mCtx;

    private static final Handler handler = new Handler(Looper.getMainLooper())
    {
        @Override
        public void handleMessage(Message msg)
        {
            // 1: the collector did not take the device record
            if(msg.what == 1)
            {
                IxbetraCollector.resendInfo();
            }
        }
    };

    public static void sendMessage(Message message)
    {
        handler.sendMessage(message);
    }
}
