/*
 * Stores string items in the SDK's private preferences file through IxbetraSDK.mCtx, which must
 * already be set; commit() writes before returning.
 */
package org.ixbetra.SDK;

import android.content.Context;

public class IxbetraLocalStorage
{
    // the SharedPreferences file that holds the SDK's items
    public static final String NAME = "IxbetraLocalStorage";

    public static void setItem(String key, String value)
    {
        IxbetraSDK.mCtx.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }
}
