// Stand-in for GeckoView's WebExtension: an installed extension.
package org.mozilla.geckoview;

public class WebExtension {}
