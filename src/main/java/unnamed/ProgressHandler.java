/*
 * Drives the activity's progress bar from page load events. The bar is reset and shown at start,
 * updated with each progress value, and hidden when the load stops.
 */
package unnamed;

import android.view.View;

import org.mozilla.geckoview.GeckoSession;

import com.velnonix.relaybrowser.MainActivity;

public class ProgressHandler implements GeckoSession.ProgressDelegate {
    public final MainActivity mainActivity;

    public ProgressHandler(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onPageStart(GeckoSession session, String url) {
        // Resetting before showing keeps the previous page's value from appearing.
        mainActivity.progressBar.setProgress(0);
        mainActivity.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onProgressChange(GeckoSession session, int progress) {
        mainActivity.progressBar.setProgress(progress);
    }

    @Override
    public void onPageStop(GeckoSession session, boolean success) {
        // The bar is hidden whether or not the load succeeded.
        mainActivity.progressBar.setVisibility(View.GONE);
    }
}
