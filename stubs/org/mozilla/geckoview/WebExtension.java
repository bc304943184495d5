// Stand-in for GeckoView's WebExtension: an installed extension's id.
package org.mozilla.geckoview;

public class WebExtension {
    public final String id;

    WebExtension(String id) { this.id = id; }
}
