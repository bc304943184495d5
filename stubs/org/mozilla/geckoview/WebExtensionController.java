// Stand-in for GeckoView's WebExtensionController: reads a built-in extension's id from its manifest.json
// among the app's assets; counts installs.
package org.mozilla.geckoview;

import android.content.Context;

import java.io.InputStream;

import org.json.JSONObject;

public class WebExtensionController {
    private final Context context;
    public int installs;

    WebExtensionController(Context context) { this.context = context; }

    public GeckoResult<WebExtension> installBuiltIn(String uri) {
        installs++;
        return ensureBuiltIn(uri, null);
    }

    // A null id takes whatever id the manifest names.
    public GeckoResult<WebExtension> ensureBuiltIn(String uri, String id) {
        String path = uri.replace("resource://android/assets/", "") + "manifest.json";
        try (InputStream in = context.getAssets().open(path)) {
            String found = new JSONObject(new String(in.readAllBytes(), "UTF-8"))
                    .getJSONObject("browser_specific_settings").getJSONObject("gecko").getString("id");
            if (id != null && !id.equals(found)) throw new IllegalStateException(found + " is not " + id);
            return GeckoResult.fromValue(new WebExtension(found));
        } catch (Exception e) {
            return GeckoResult.fromException(e);
        }
    }
}
