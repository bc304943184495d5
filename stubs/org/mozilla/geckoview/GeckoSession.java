// Stand-in for GeckoView's GeckoSession: renders nothing and calls no delegate by itself.
package org.mozilla.geckoview;

public class GeckoSession {
    public String loadedUri;
    public int reloads, backs;
    private boolean open;
    public NavigationDelegate navigationDelegate;
    public ProgressDelegate progressDelegate;
    public ContentDelegate contentDelegate;
    public PermissionDelegate permissionDelegate;
    public PromptDelegate promptDelegate;

    /**
     * The settings are ignored in this stub.
     */
    public GeckoSession(GeckoSessionSettings settings) {}

    /**
     * Only sets a flag, so opening an open session does not throw as it does in GeckoView.
     */
    public void open(GeckoRuntime runtime) { open = true; }
    public boolean isOpen() { return open; }
    public void close() { open = false; }
    /**
     * Only records the address; nothing loads and no delegate is called.
     */
    public void loadUri(String uri) { loadedUri = uri; }
    /**
     * Reload and goBack only count calls here.
     */
    public void reload() { reloads++; }
    public void goBack() { backs++; }
    /**
     * Ignored in this stub.
     */
    public void setActive(boolean active) {}

    public void setNavigationDelegate(NavigationDelegate delegate) { navigationDelegate = delegate; }
    public void setProgressDelegate(ProgressDelegate delegate) { progressDelegate = delegate; }
    public void setContentDelegate(ContentDelegate delegate) { contentDelegate = delegate; }
    public void setPermissionDelegate(PermissionDelegate delegate) { permissionDelegate = delegate; }
    public void setPromptDelegate(PromptDelegate delegate) { promptDelegate = delegate; }

    public interface NavigationDelegate {
        class LoadRequest {
            public final String uri;
            public LoadRequest(String uri) { this.uri = uri; }
        }

        void onCanGoBack(GeckoSession session, boolean canGoBack);
        GeckoResult<AllowOrDeny> onLoadRequest(GeckoSession session, LoadRequest request);
    }

    public interface ProgressDelegate {
        void onPageStart(GeckoSession session, String url);
        void onPageStop(GeckoSession session, boolean success);
        void onProgressChange(GeckoSession session, int progress);
    }

    public interface ContentDelegate {
        void onCrash(GeckoSession session);
        void onKill(GeckoSession session);
        void onExternalResponse(GeckoSession session, WebResponse response);
    }

    public interface PermissionDelegate {
        class ContentPermission {
            public static final int VALUE_ALLOW = 1;
        }

        GeckoResult<Integer> onContentPermissionRequest(GeckoSession session, ContentPermission perm);
    }

    public interface PromptDelegate {
        class PromptResponse {
            public final Integer button;
            PromptResponse(Integer button) { this.button = button; }
        }

        class AlertPrompt {
            public final String message;
            public AlertPrompt(String message) { this.message = message; }
            public PromptResponse dismiss() { return new PromptResponse(null); }
        }

        class ButtonPrompt extends AlertPrompt {
            public static class Type {
                public static final int POSITIVE = 0, NEGATIVE = 2;
            }

            public ButtonPrompt(String message) { super(message); }
            public PromptResponse confirm(int selection) { return new PromptResponse(selection); }
        }

        GeckoResult<PromptResponse> onAlertPrompt(GeckoSession session, AlertPrompt prompt);
        GeckoResult<PromptResponse> onButtonPrompt(GeckoSession session, ButtonPrompt prompt);
    }
}
