// Stand-in for the cocos2d-x engine's Cocos2dxActivity, which no registry here serves.
// It is only what the SDK calls: a plain Activity whose static getContext() returns the
// activity once it is created. The real engine (GL view, native game loop) is not rebuilt.
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class Cocos2dxActivity extends Activity
{
    private static Context sContext = null;

    public static Context getContext()
    {
        return sContext;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        sContext = this;
    }
}
