/*
 * Sends one GET per call on a new thread and reports just the status code, so the callback runs on
 * that background thread rather than the caller's.
 */
package org.ixbetra.SDK;

import java.net.HttpURLConnection;
import java.net.URL;

public class IxbetraHttp
{
    public interface ResponseCallback
    {
        void onResponse(int code);
    }

    // GET on its own thread; the callback gets the HTTP status, or -1 when no answer came at all
    public static void RequestHttp(final String url, final ResponseCallback callback)
    {
        new Thread(){
            public void run()
            {
                int code = -1;
                try
                {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setRequestMethod("GET");
                    connection.setConnectTimeout(5000);
                    connection.setReadTimeout(5000);
                    // Any status, 4xx and 5xx included, is passed on unchanged; -1 remains only
                    // when something throws, such as a bad URL, a refused connection or either 5 s
                    // timeout.
                    code = connection.getResponseCode();
                    connection.disconnect();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                callback.onResponse(code);
            }
        }.start();
    }
}
