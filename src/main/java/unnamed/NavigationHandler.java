/*
 * Copies the session's can-go-back state into the activity for its back handling. Keeps navigation
 * inside the app only for hosts matching the domain pattern, and hands every other address to an
 * outside browser.
 */
package unnamed;

import android.net.Uri;

import org.mozilla.geckoview.AllowOrDeny;
import org.mozilla.geckoview.GeckoResult;
import org.mozilla.geckoview.GeckoSession;

import com.velnonix.relaybrowser.MainActivity;

public class NavigationHandler implements GeckoSession.NavigationDelegate {
    public final MainActivity mainActivity;

    public NavigationHandler(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onCanGoBack(GeckoSession session, boolean canGoBack) {
        mainActivity.canGoBack = canGoBack;
    }

    @Override
    public GeckoResult<AllowOrDeny> onLoadRequest(GeckoSession session, LoadRequest request) {
        String host = Uri.parse(request.uri).getHost();
        // A host-less address such as about:blank stays. Only the host is matched, so
        // example.org/amazon.com goes out.
        if (host == null || MainActivity.amazonDomainPattern.matcher(host).find()) {
            return GeckoResult.fromValue(AllowOrDeny.ALLOW);
        }
        mainActivity.openInExternalBrowser(request.uri);
        return GeckoResult.fromValue(AllowOrDeny.DENY);
    }
}
