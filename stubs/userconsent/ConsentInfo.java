// Stand-in for the consent platform's consent information. There is no consent server: an update
// always succeeds, and ads may be requested once an update has run.
package userconsent;

import android.app.Activity;
import android.content.Context;

public class ConsentInfo {
    public interface SuccessListener {
        void onSuccess();
    }

    public interface ErrorListener {
        void onResult(ConsentError error);
    }

    final Context context;
    private boolean gathered;

    ConsentInfo(Context context) {
        this.context = context;
    }

    public boolean canRequestAds() {
        return gathered;
    }

    public void requestUpdate(Activity activity, ConsentRequest request, SuccessListener onSuccess,
                              ErrorListener onFailure) {
        gathered = true;
        onSuccess.onSuccess();
    }
}
