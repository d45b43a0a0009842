// Stand-in for the consent platform's entry point. It keeps one ConsentInfo for the application and
// has no consent form to show.
package userconsent;

import android.app.Activity;
import android.content.Context;

public abstract class ConsentPlatform {
    private static ConsentInfo info;

    public static ConsentInfo getConsentInfo(Context context) {
        Context application = context.getApplicationContext();
        if (info == null || info.context != application) {
            info = new ConsentInfo(application);
        }
        return info;
    }

    public static void showFormIfRequired(Activity activity, ConsentInfo.ErrorListener onDismissed) {
        onDismissed.onResult(null);
    }
}
