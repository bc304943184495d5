/*
 * Retries installing the bundled helper extension after a failure, counting down triesLeft, and
 * shows the error in a banner once no tries remain.
 */
package unnamed;

import org.mozilla.geckoview.GeckoResult;

import com.velnonix.relaybrowser.MainActivity;

public class ExtensionErrorHandler implements GeckoResult.OnExceptionListener<Void> {
    public final MainActivity mainActivity;
    public final int triesLeft;

    public ExtensionErrorHandler(MainActivity mainActivity, int triesLeft) {
        this.mainActivity = mainActivity;
        this.triesLeft = triesLeft;
    }

    @Override
    public GeckoResult<Void> onException(Throwable exception) {
        if (triesLeft > 0) {
            // Each retry chains a fresh handler with one fewer try, so a count of 1 allows one
            // more install before the banner. A success is treated as an upgrade.
            return MainActivity.geckoRuntime.getWebExtensionController()
                    .installBuiltIn("resource://android/assets/extension/")
                    .then(new ExtensionInstallCallback(mainActivity, true),
                          new ExtensionErrorHandler(mainActivity, triesLeft - 1));
        }
        MainActivity.showBanner(mainActivity, "The helper extension failed to load: " + exception.getMessage());
        // Returning null lets the chained result complete with no value instead of failing.
        return null;
    }
}
