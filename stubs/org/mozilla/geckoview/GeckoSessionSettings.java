// Stand-in for GeckoView's GeckoSessionSettings.
package org.mozilla.geckoview;

public class GeckoSessionSettings {
    public static class Builder {
        /**
         * Flags are ignored, unlike in GeckoView.
         */
        public Builder usePrivateMode(boolean flag) { return this; }
        public Builder useTrackingProtection(boolean flag) { return this; }
        public GeckoSessionSettings build() { return new GeckoSessionSettings(); }
    }
}
