/*
 * Reports whether the device has an internet connection by asking the shared Network instance.
 */
package com.VALLETIA.cbsl.communication;

import android.content.Context;

import com.VALLETIA.cbsl.CustomLibraries.Network;

public class NetworkUtil {

    public static boolean isNetworkAvailable(Context context) {
        return Network.getInstance().isInternetConnected(context);
    }
}
