/*
 * Applies a request configuration built with no options, then starts the Mobile Ads SDK for the
 * given activity. The completion listener is empty, so callers get no signal when setup finishes
 * and nothing waits for it.
 */
package ads;

import android.app.Activity;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public abstract class AdsInitializer {
    public static void initialize(Activity activity) {
        RequestConfiguration requestConfiguration = new RequestConfiguration.Builder().build();
        MobileAds.setRequestConfiguration(requestConfiguration);

        MobileAds.initialize(activity, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
    }
}
