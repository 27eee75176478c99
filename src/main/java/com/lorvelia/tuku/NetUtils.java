/*
 * Reports the connection type and checks Wi-Fi first, so NETWORK_WIFI wins when Wi-Fi and mobile
 * are both connected. It returns NO_NETWORK when neither is connected and needs MyApp to be
 * created already.
 */
package com.lorvelia.tuku;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetUtils {

    final static int NO_NETWORK = 0;
    final static int NETWORK_WIFI = 1;
    final static int NETWORK_MOBILE = 2;

    public static int checkNetwork(){
        ConnectivityManager cm = (ConnectivityManager) MyApp.getInstance().getSystemService(Context
                .CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if(networkInfo != null && networkInfo.isConnected()){
            return NETWORK_WIFI;
        }

        networkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (networkInfo != null && networkInfo.isConnected()){
            return NETWORK_MOBILE;
        }

        return NO_NETWORK;
    }
}
