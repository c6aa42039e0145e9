/*
 * Looks up a time zone name for an IP address. It sends a blocking POST to an IP-geolocation JSON
 * service and reads the timezone field from the reply. getTimezone returns that string, or null
 * when the request fails, the body is not JSON, or the field is missing.
 */
package com.ralmeren.util;

import android.content.Context;
import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.SyncHttpClient;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class GetTimezoneByNet
{
    private String websizehead = "http://ip-api.com/json/";

    private Context mContext;

    private String TAG = "GetTimezoneByNet";

    public GetTimezoneByNet(Context mContext)
    {
        this.mContext = mContext;
    }

    public String getTimezone(Context context, String ip)
    {
        String url = websizehead + ip;
        // the request runs on the calling thread, so the zone is known before this returns
        final String[] timezone = {null};
        // A one-element array is used because the anonymous handler can only capture effectively
        // final locals, but it must still pass a value out.
        SyncHttpClient client = new SyncHttpClient();
        client.post(url, new AsyncHttpResponseHandler()
        {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
            {
                String responce = new String(responseBody);
                try
                {
                    JSONObject jsonObject = new JSONObject(responce);
                    // getString throws JSONException when the key is missing. That exception is
                    // caught, so the result stays null.
                    timezone[0] = jsonObject.getString("timezone");
                }
                catch(JSONException e)
                {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error)
            {
                // Failure is only logged, and the caller receives null.
                Log.d(TAG, "---------------failure------------------------");
            }
        });
        return timezone[0];
    }
}
