/*
 * Starts device reporting as soon as the game activity is created, pointing IxbetraSDK.mCtx at
 * this activity first, since IxbetraLocalStorage writes through that context.
 */
package org.ixbetra.example;

import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.ixbetra.SDK.IxbetraCollector;
import org.ixbetra.SDK.IxbetraSDK;

// The game's side of the call: once the game has started, it hands the SDK its context
// and has the device collected and reported.
public class GameActivity extends Cocos2dxActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        IxbetraSDK.mCtx = this;
        IxbetraCollector.collectInfo();
    }
}
