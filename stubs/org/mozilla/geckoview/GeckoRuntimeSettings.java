// Stand-in for GeckoView's GeckoRuntimeSettings.
package org.mozilla.geckoview;

public class GeckoRuntimeSettings {
    public static class Builder {
        /**
         * These setters ignore their argument, unlike GeckoView's.
         */
        public Builder consoleOutput(boolean enabled) { return this; }
        public Builder remoteDebuggingEnabled(boolean enabled) { return this; }
        public Builder aboutConfigEnabled(boolean enabled) { return this; }
        public GeckoRuntimeSettings build() { return new GeckoRuntimeSettings(); }
    }
}
