/*
 * Puts a new AdView into a caller-supplied container and waits for the first layout pass before
 * loading an ad into it. On API 30 and later the banner is an anchored adaptive size whose width
 * comes from the container, or from the window before the container has a width. Below that it is
 * a standard banner. attach must run first: loadBanner and computeAdSize read the container and
 * view it stores, and pause and resume do nothing until an ad view exists.
 */
package ads;

import android.app.Activity;
import android.os.Build;
import android.util.Log;
import android.view.ViewTreeObserver;
import android.view.WindowMetrics;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.miritor.daysmonths.R;

/*Banner that loads once the layout is ready, supports pause/resume and adaptive sizing.*/
public class BannerAdController {
    /**
     * Created by attach; null until then, which the pause and resume guards rely on.
     */
    private AdView adView;
    private FrameLayout container;
    /**
     * Reset by every attach, so each newly attached view gets exactly one load from its own layout
     * listener.
     */
    private boolean loaded = false;

    /**
     * Converts a pixel width to density-independent pixels, the unit the adaptive size lookup
     * expects.
     */
    private AdSize computeAdSize(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowMetrics metrics = activity.getWindowManager().getCurrentWindowMetrics();
            // Before layout the container reports 0, so the full window width is used instead.
            int width = container.getWidth() != 0 ? container.getWidth() : metrics.getBounds().width();
            float density = activity.getResources().getDisplayMetrics().density;
            // For example, a 1080 px container at density 2.75 gives 392 dp after the cast
            // truncates 392.7.
            int adWidth = (int) (width / density);
            return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
        }
        else {
            return AdSize.BANNER;
        }
    }

    /**
     * Any exception here, such as a missing string resource, is only logged at debug level, and
     * the banner stays empty.
     */
    private void loadBanner(Activity activity) {
        try {

            // String resource holding the banner ad unit id
            String id = activity.getResources().getString(R.string.banner_ad_unit_id);
            // The unit id and size are set before loadAd, because the request is made with
            // whatever the view holds at that moment.
            adView.setAdUnitId(id);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                AdSize size = computeAdSize(activity);
                adView.setAdSize(size);
            } else {
                adView.setAdSize(AdSize.BANNER);
            }

            AdRequest request = new AdRequest.Builder().build();
            adView.loadAd(request);
        }
        catch (Exception ex) {
            Log.d("TAG", "loadBanner: "+ex.getLocalizedMessage());
        }
    }

    public void attach(Activity activity, FrameLayout container) {
        this.container = container;
        adView = new AdView(activity);
        // Clearing the container first means a repeated attach leaves only the newest ad view in
        // it.
        container.removeAllViews();
        container.addView(adView);

        loaded = false;
        // The load waits for a layout pass so the container has a measured width. The listener
        // removes itself on that pass, and the flag stops a second load.
        container.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                container.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if(!loaded) {
                    loaded = true;
                    loadBanner(activity);
                }
            }
        });
    }

    public void pause() {
        if (adView != null) {
            adView.pause();
        }
    }

    public void resume() {
        if (adView != null) {
            adView.resume();
        }
    }
}
