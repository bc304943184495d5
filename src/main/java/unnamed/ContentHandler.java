/*
 * Reacts to page content events from a GeckoView session. A crash or kill shows a banner, and a
 * response the engine hands off is opened in an outside browser app.
 */
package unnamed;

import org.mozilla.geckoview.GeckoSession;
import org.mozilla.geckoview.WebResponse;

import com.velnonix.relaybrowser.MainActivity;

public class ContentHandler implements GeckoSession.ContentDelegate {
    public final MainActivity mainActivity;

    public ContentHandler(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onCrash(GeckoSession session) {
        MainActivity.showBanner(mainActivity, "The page stopped and was reloaded.");
    }

    @Override
    public void onKill(GeckoSession session) {
        // A kill gets exactly the same handling as a crash.
        onCrash(session);
    }

    @Override
    public void onExternalResponse(GeckoSession session, WebResponse response) {
        mainActivity.openInExternalBrowser(response.uri);
    }
}
