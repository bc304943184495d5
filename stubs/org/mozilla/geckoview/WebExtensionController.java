// Stand-in for GeckoView's WebExtensionController: reads built-in extensions' ids from the app's assets.
package org.mozilla.geckoview;

import android.content.Context;

import java.io.InputStream;

import org.json.JSONObject;

public class WebExtensionController {
    private final Context context;
    public int installs;

    WebExtensionController(Context context) { this.context = context; }

    public GeckoResult<WebExtension> installBuiltIn(String uri) {
        // Counts calls for the tests; nothing is installed, unlike in GeckoView.
        installs++;
        return ensureBuiltIn(uri, null);
    }

    public GeckoResult<WebExtension> ensureBuiltIn(String uri, String id) {
        try (InputStream in = context.getAssets().open(uri.replace("resource://android/assets/", "") + "manifest.json")) {
            String found = new JSONObject(new String(in.readAllBytes(), "UTF-8"))
                    .getJSONObject("browser_specific_settings").getJSONObject("gecko").getString("id");
            if (id != null && !id.equals(found)) throw new IllegalStateException(found + " is not " + id);
            return GeckoResult.fromValue(new WebExtension());
        } catch (Exception e) {
            return new GeckoResult<WebExtension>().finish(null, e);
        }
    }
}
