/*
 * Hands out one lazily created StatusApp; isOnline asks the connectivity service for the active
 * network on each call.
 */
package com.design.urdu.keyboard.classes;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has a network connection.
 */
public class StatusApp
{
    private static StatusApp instance;

    public static StatusApp getInstance(Context context)
    {
        if (instance == null)
        {
            instance = new StatusApp();
        }
        return instance;
    }

    public boolean isOnline(Context context)
    {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        // Null, when there is no active network, counts as offline.
        return info != null && info.isConnected();
    }
}
