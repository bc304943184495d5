// Stand-in for GeckoView's WebResponse: a response's address.
package org.mozilla.geckoview;

public class WebResponse {
    public final String uri;

    public WebResponse(String uri) { this.uri = uri; }
}
