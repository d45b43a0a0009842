// Stand-in for the ad SDK's entry point: no ad service is reached. It keeps the configuration and
// reports initialization as complete at once.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public abstract class MobileAds {
    private static RequestConfiguration requestConfiguration;
    private static InitializationStatus initializationStatus;

    public static void setRequestConfiguration(RequestConfiguration configuration) {
        requestConfiguration = configuration;
    }

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        initializationStatus = new InitializationStatus();
        listener.onInitializationComplete(initializationStatus);
    }

    public static InitializationStatus getInitializationStatus() {
        return initializationStatus;
    }
}
