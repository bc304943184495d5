/*
 * Forwards a back event from the platform's back dispatcher to the activity's onBackPressed, which
 * per the tests chooses between page history and leaving.
 */
package unnamed;

import android.window.OnBackInvokedCallback;

import com.velnonix.relaybrowser.MainActivity;

public class BackCallback implements OnBackInvokedCallback {
    public final MainActivity mainActivity;

    public BackCallback(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onBackInvoked() {
        mainActivity.onBackPressed();
    }
}
