/*
 * Robolectric tests that launch the app's launcher activity on the GeckoView stubs. They drive its
 * delegates, toolbar and menu directly, then check loaded addresses, preferences, window flags,
 * banners and started intents. Each test starts from a freshly built activity after clearing the
 * static runtime. valueOf reads a GeckoResult's value synchronously, and tap clicks a toolbar
 * child.
 */
package com.velnonix.relaybrowser;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.graphics.Insets;
import android.view.*;
import android.widget.TextView;

import org.junit.*;
import org.junit.runner.RunWith;
import org.mozilla.geckoview.*;
import org.mozilla.geckoview.GeckoSession.NavigationDelegate.LoadRequest;
import org.mozilla.geckoview.GeckoSession.PermissionDelegate.ContentPermission;
import org.mozilla.geckoview.GeckoSession.PromptDelegate.*;
import org.robolectric.*;
import org.robolectric.shadows.*;

import unnamed.ExtensionErrorHandler;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    static final String UK = "https://relay.amazon.co.uk", SEARCH = UK + "/loadboard/search", DE = "https://relay.amazon.de";
    MainActivity activity;
    GeckoSession session;
    ViewGroup toolbar;

    @Before
    public void launch() throws Exception {
        // The runtime is static and outlives activities, so it is cleared to give each test a
        // fresh install count.
        MainActivity.geckoRuntime = null;
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.velnonix.relaybrowser");
        activity = (MainActivity) Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
        session = activity.session;
        // The toolbar is taken as the first child of the banner's parent layout.
        toolbar = (ViewGroup) ((ViewGroup) activity.statusBanner.getParent()).getChildAt(0);
    }

    static <T> T valueOf(GeckoResult<T> result) {
        // A one-slot array lets the lambda store the value. With the stub's synchronous then, it
        // is set before returning, and it stays null if the result failed or never completed.
        Object[] value = {null};
        // Idling first runs posted main-looper work, such as dialog dismiss callbacks, that may
        // complete the result.
        ShadowLooper.idleMainLooper();
        result.then(v -> { value[0] = v; return null; }, null);
        return (T) value[0];
    }

    void tap(int button, int menuItem) {
        toolbar.getChildAt(button).performClick();
        // For button 4, the menu button, the popup item menuItem is also chosen. Other buttons
        // ignore menuItem.
        if (button == 4) ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(menuItem, 0);
    }

    // The start: prints the screen.
    @Test
    public void start() {
        String labels = "";
        for (int i = 0; i < 5; i++) labels += " [" + ((TextView) toolbar.getChildAt(i)).getText() + "]";
        TextView banner = activity.statusBanner;
        System.out.println("Toolbar:" + labels + "\nBanner: " + (banner.isShown() ? banner.getText() : "(hidden)")
                + "\nPage: " + session.loadedUri);
        assertEquals(SEARCH, session.loadedUri);
        assertEquals(3, activity.prefs.getInt("extInstalledFor", 0));
        // A second activity reuses the static runtime and the stored marker, so the install count
        // stays at 1.
        assertEquals(SEARCH, Robolectric.buildActivity(MainActivity.class).setup().get().session.loadedUri);
        assertEquals(1, MainActivity.geckoRuntime.getWebExtensionController().installs);
    }

    @Test
    public void failedInstallRetriesThenShowsTheError() {
        // With one try left, the retry installs again, raising the count from launch's 1 to 2.
        new ExtensionErrorHandler(activity, 1).onException(new Exception());
        assertEquals(2, MainActivity.geckoRuntime.getWebExtensionController().installs);
        // With no tries left, the exception's message must reach the banner.
        new ExtensionErrorHandler(activity, 0).onException(new Exception("disk full"));
        assertTrue(activity.statusBanner.getText().toString().contains("disk full"));
    }

    @Test
    public void toolbarAndMenu() {
        tap(3, 0);
        assertEquals(1, session.reloads);
        // Menu item 1 picks relayHosts[1], the DE site, and later tab paths then use it.
        tap(4, 1);
        assertEquals(DE + "/loadboard/search", session.loadedUri);
        tap(1, 0);
        assertEquals(DE + "/loadboard/post-truck", session.loadedUri);
        tap(2, 0);
        assertEquals(DE + "/tours", session.loadedUri);
        tap(0, 0);
        assertEquals(DE + "/loadboard/search", session.loadedUri);
        // Keep-screen-on defaults to true, so the first toggle turns it off and the second turns
        // it back on. The getBoolean default is the opposite of the expected value, so a missing
        // key fails.
        for (boolean on : new boolean[] {false, true}) {
            tap(4, MainActivity.relayHosts.length);
            assertEquals(on, activity.prefs.getBoolean("keepScreen", !on));
            assertEquals(on, (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        }
    }

    @Test
    public void backAndInsets() {
        // With history, back steps the session back. Without it, the activity moves its task to
        // the background.
        session.navigationDelegate.onCanGoBack(session, true);
        activity.backCallback.onBackInvoked();
        session.navigationDelegate.onCanGoBack(session, false);
        activity.backCallback.onBackInvoked();
        assertEquals(1, session.backs);
        assertTrue(shadowOf(activity).isTaskMovedToBack());
        View layout = (View) toolbar.getParent();
        // A top inset of 24 must become top padding on the toolbar's parent through the insets
        // listener.
        layout.dispatchApplyWindowInsets(new WindowInsets.Builder().setSystemWindowInsets(Insets.of(0, 24, 0, 0)).build());
        assertEquals(24, layout.getPaddingTop());
    }

    /**
     * Sends a load request through the navigation delegate and returns its allow or deny answer.
     */
    AllowOrDeny load(String uri) {
        return valueOf(session.navigationDelegate.onLoadRequest(session, new LoadRequest(uri)));
    }

    @Test
    public void amazonLoadsStayOthersGoToTheBrowser() {
        assertEquals(AllowOrDeny.ALLOW, load("https://www.amazon.com/"));
        assertEquals(AllowOrDeny.ALLOW, load("about:blank"));
        String other = "https://example.org/amazon.com";
        assertEquals(AllowOrDeny.DENY, load(other));
        assertEquals(other, shadowOf(activity).getNextStartedActivity().getDataString());
        // With activity checking on and no resolvable browser, the start fails and a toast reports
        // it.
        shadowOf(activity.getApplication()).checkActivities(true);
        load(other);
        assertEquals("No browser found for " + other, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pageEvents() {
        session.progressDelegate.onPageStart(session, UK);
        session.progressDelegate.onProgressChange(session, 40);
        assertTrue(activity.progressBar.isShown());
        assertEquals(40, activity.progressBar.getProgress());
        session.progressDelegate.onPageStop(session, true);
        assertFalse(activity.progressBar.isShown());
        // A handed-off response must be opened by an outside app with the same address.
        session.contentDelegate.onExternalResponse(session, new WebResponse(UK + "/a.pdf"));
        assertEquals(UK + "/a.pdf", shadowOf(activity).getNextStartedActivity().getDataString());
        assertEquals(ContentPermission.VALUE_ALLOW, (int) valueOf(
                session.permissionDelegate.onContentPermissionRequest(session, new ContentPermission())));
        session.contentDelegate.onCrash(session);
        assertTrue(activity.statusBanner.isShown());
        activity.statusBanner.performClick();
        assertFalse(activity.statusBanner.isShown());
        // The kill must leave the original session closed and an open session on the search page,
        // with the banner shown again.
        activity.session.contentDelegate.onKill(activity.session);
        assertTrue(!session.isOpen() && activity.session.isOpen());
        assertEquals(SEARCH, activity.session.loadedUri);
        assertTrue(activity.statusBanner.isShown());
    }

    @Test
    public void dialogsAnswerThePageWithWhatWasPressed() {
        GeckoResult<PromptResponse> alert = session.promptDelegate.onAlertPrompt(session, new AlertPrompt("Saved"));
        // Pressing OK dismisses the alert, and the dismiss answer carries no button.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertNull(valueOf(alert).button);
        GeckoResult<PromptResponse> confirm = session.promptDelegate.onButtonPrompt(session, new ButtonPrompt("?"));
        // Cancel must answer with the negative button type.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertEquals(ButtonPrompt.Type.NEGATIVE, (int) valueOf(confirm).button);
    }
}
