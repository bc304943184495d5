// Stand-in for GeckoView's AllowOrDeny.
package org.mozilla.geckoview;

public enum AllowOrDeny { ALLOW, DENY }
