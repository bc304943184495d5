/*
 * Runs after the helper extension installs. When flagged as an upgrade, it stores 3 under
 * extInstalledFor, then opens the load board search page.
 */
package unnamed;

import org.mozilla.geckoview.GeckoResult;
import org.mozilla.geckoview.WebExtension;

import com.velnonix.relaybrowser.MainActivity;

public class ExtensionInstallCallback implements GeckoResult.OnValueListener<WebExtension, Void> {
    public final MainActivity mainActivity;
    public final boolean isUpgrade;

    public ExtensionInstallCallback(MainActivity mainActivity, boolean isUpgrade) {
        this.mainActivity = mainActivity;
        this.isUpgrade = isUpgrade;
    }

    @Override
    public GeckoResult<Void> onValue(WebExtension extension) {
        if (isUpgrade) {
            // The start test expects 3 here after launch. Because apply writes the preference
            // asynchronously, the search opens without waiting for it.
            mainActivity.prefs.edit().putInt("extInstalledFor", 3).apply();
        }
        mainActivity.openLoadboardSearch();
        return null;
    }
}
