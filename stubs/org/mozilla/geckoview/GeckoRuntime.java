// Stand-in for GeckoView's GeckoRuntime: holds the extension controller.
package org.mozilla.geckoview;

import android.content.Context;

public class GeckoRuntime {
    private final WebExtensionController webExtensionController;

    private GeckoRuntime(Context context) { webExtensionController = new WebExtensionController(context); }

    /**
     * Settings are ignored here, unlike in GeckoView.
     */
    public static GeckoRuntime create(Context context, GeckoRuntimeSettings settings) { return new GeckoRuntime(context); }

    public WebExtensionController getWebExtensionController() { return webExtensionController; }
}
