/*
 * Keeps one shared wrapper around the platform's consent information, created on the first
 * getInstance call. requestConsent first refreshes the consent status and, only if that succeeds,
 * asks the platform to show a form when one is required. Both a refresh failure and the form's
 * outcome reach the same callback.
 */
package consent;

import android.app.Activity;
import android.content.Context;

import userconsent.ConsentError;
import userconsent.ConsentInfo;
import userconsent.ConsentPlatform;
import userconsent.ConsentRequest;

public class ConsentManager {
    private final ConsentInfo consentInfo;
    private static ConsentManager instance;

    public interface ConsentCallback {
        void onConsentResult(ConsentError error);
    }

    private ConsentManager(Context context) {
        this.consentInfo = ConsentPlatform.getConsentInfo(context);
    }

    /**
     * Only the first call's context is used; later calls return the existing object and ignore
     * their argument.
     */
    public static ConsentManager getInstance(Context context) {
        if (instance == null) {
            instance = new ConsentManager(context);
        }
        return instance;
    }

    /**
     * Reads through the static instance, which is this same object once getInstance has created
     * it.
     */
    public boolean canRequestAdsGlobally() {
        return instance.canRequestAds();
    }

    public boolean canRequestAds() {
          return this.consentInfo.canRequestAds();
    }

    public void requestConsent(Activity activity, ConsentCallback callback) {
          ConsentRequest parameters =
                new ConsentRequest.Builder()
                      .build();
          // On success the form step runs; on failure the error goes straight to the callback and
          // no form is shown.
          this.consentInfo.requestUpdate(
                activity,
                parameters,
                () -> showConsentForm(activity, callback),
                callback::onConsentResult);
    }

    private void showConsentForm(Activity activity, ConsentCallback callback) {
          ConsentPlatform.showFormIfRequired(activity, callback::onConsentResult);
    }
}
