/*
 * Hosts a GeckoView browser pointed at a relay host picked from a stored "site" preference, under
 * a toolbar of five buttons, a progress bar and a tappable status banner. onCreate builds the
 * views, creates the process-wide GeckoRuntime on first use, then calls createSession to open a
 * GeckoSession whose delegates get this activity and attach it to the view. Every page URL is
 * built from getSelectedHost, so an unknown stored value falls back to the first host. Unless
 * pendingUrl is set, onCreate also installs or ensures the bundled web extension. onStart and
 * onStop switch the session active, and onDestroy closes it.
 */
package com.velnonix.relaybrowser;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Map;
import java.util.regex.Pattern;

import org.mozilla.geckoview.GeckoRuntime;
import org.mozilla.geckoview.GeckoRuntimeSettings;
import org.mozilla.geckoview.GeckoSession;
import org.mozilla.geckoview.GeckoSessionSettings;
import org.mozilla.geckoview.GeckoView;

import unnamed.BackCallback;
import unnamed.BackCallbackRegistrar;
import unnamed.BannerDismissListener;
import unnamed.ContentHandler;
import unnamed.ExtensionErrorHandler;
import unnamed.ExtensionInstallCallback;
import unnamed.InsetsListener;
import unnamed.NavigationHandler;
import unnamed.PermissionHandler;
import unnamed.ProgressHandler;
import unnamed.PromptHandler;
import unnamed.TabClickListener;

public class MainActivity extends Activity {

    // Static GeckoRuntime (single instance)
    public static GeckoRuntime geckoRuntime;

    // Relay hosts per country
    public static final String[] relayHosts = {
        "relay.amazon.co.uk",
        "relay.amazon.de",
        "relay.amazon.fr",
        "relay.amazon.es",
        "relay.amazon.it",
        "relay.amazon.pl",
        "relay.amazon.cz",
        "relay.amazon.com",
        "relay.amazon.ca"
    };

    // Country names (display)
    public static final String[] countryNames = {
        "United Kingdom",
        "Germany",
        "France",
        "Spain",
        "Italy",
        "Poland",
        "Czechia",
        "United States",
        "Canada"
    };

    // Regex pattern for Amazon domain detection
    public static final Pattern amazonDomainPattern =
        Pattern.compile("(^|\\.)amazon\\.[a-z]{2,3}(\\.[a-z]{2})?$");

    // Colors
    public static final int backgroundColor = Color.rgb(14, 42, 53);   // #0E2A35
    public static final int accentColor     = Color.rgb(232, 163, 61); // #E8A33D

    /**
     * Static, so it outlives any one activity instance; when non-null at onCreate, the extension
     * install step is skipped and the search page opens directly.
     */
    public static String pendingUrl = null;

    public static String pendingSite = null;

    public GeckoView geckoView;
    public GeckoSession session;
    public ProgressBar progressBar;
    public TextView statusBanner;
    public SharedPreferences prefs;

    // Back button handling
    public BackCallback backCallback;
    /**
     * Read only by onBackPressed here; while false, back sends the task to the background instead
     * of finishing the activity.
     */
    public boolean canGoBack = false;

    // Replaces the current session with a fresh one, reopens the loadboard search
    // and shows the given text in the status banner.
    public static void showBanner(MainActivity mainActivity, String text) {
        // The old session is detached from the view before it is closed, so the view never holds a
        // closed session; createSession then attaches the replacement.
        if (mainActivity.geckoView != null) {
            mainActivity.geckoView.releaseSession();
        }
        if (mainActivity.session != null && mainActivity.session.isOpen()) {
            mainActivity.session.close();
        }
        mainActivity.createSession();
        mainActivity.openLoadboardSearch();
        // The hint is appended to every banner text.
        mainActivity.statusBanner.setText(text.concat("   (tap to hide)"));
        mainActivity.statusBanner.setVisibility(View.VISIBLE);
    }

    // Case-insensitive key lookup: walks entrySet() comparing keys with equalsIgnoreCase.
    public static String findIgnoreCase(Map<?, ?> map, String name) {
        // A null map yields null, as does no match or a null name, because equalsIgnoreCase(null)
        // is false. Keys that differ only by case return whichever comes first in the map's
        // iteration order.
        if (map == null) return null;
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            // Keys and values are cast to String, so the map must hold strings; a non-string key
            // throws ClassCastException.
            if (entry.getKey() != null && ((String) entry.getKey()).equalsIgnoreCase(name)) {
                return (String) entry.getValue();
            }
        }
        return null;
    }

    // ---------- UI helpers ----------
    public final TextView createNavButton(String text, View.OnClickListener listener) {
        TextView tv = new TextView(this);
        tv.setText(text);
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
        tv.setTypeface(Typeface.DEFAULT_BOLD);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(dpToPx(10), 0, dpToPx(10), 0);

        TypedValue ripple = new TypedValue();
        // Uses the theme's selectable background for touch feedback when the theme defines it;
        // otherwise the button keeps no background.
        if (getTheme().resolveAttribute(android.R.attr.selectableItemBackground, ripple, true)) {
            tv.setBackgroundResource(ripple.resourceId);
        }

        tv.setOnClickListener(listener);
        return tv;
    }

    public final int dpToPx(int dp) {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Multiplies by screen density and truncates toward zero, e.g. dpToPx(44) at density 2.75
        // gives 121.0 and so 121 pixels.
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dp, dm);
    }

    public final void loadPath(String path) {
        if (session != null) {
            // The path must start with "/" because it is appended straight after the host; with no
            // session nothing loads.
            session.loadUri("https://" + getSelectedHost() + path);
        }
    }

    public final void openLoadboardSearch() {
        // Uses the session field without a check, so it must follow createSession.
        session.loadUri("https://" + getSelectedHost() + "/loadboard/search");
    }

    public final void openInExternalBrowser(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Needed because the caller may be a non-activity context path and the target app runs in
        // its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Shown when no installed app can handle the URL, instead of letting the exception end
            // the activity.
            Toast.makeText(this, "No browser found for " + url, Toast.LENGTH_LONG).show();
        }
    }

    public final void createSession() {
        GeckoSessionSettings settings = new GeckoSessionSettings.Builder()
                .usePrivateMode(false)
                .useTrackingProtection(false)
                .build();

        // Overwrites the field without closing the previous session; callers such as showBanner
        // and onCreate close or have none before calling.
        session = new GeckoSession(settings);
        session.setNavigationDelegate(new NavigationHandler(this));
        session.setProgressDelegate(new ProgressHandler(this));
        session.setContentDelegate(new ContentHandler(this));
        session.setPermissionDelegate(new PermissionHandler());
        session.setPromptDelegate(new PromptHandler(this));

        // Needs geckoRuntime and geckoView to exist, which is why onCreate builds the view and
        // runtime before its first call.
        session.open(geckoRuntime);
        geckoView.setSession(session);
    }

    public final String getSelectedHost() {
        // The stored value is only returned if it exactly matches a listed host; a missing or
        // stale value such as a removed host falls back to relayHosts[0].
        String stored = prefs.getString("site", relayHosts[0]);
        for (String host : relayHosts) {
            if (host.equals(stored)) {
                return stored;
            }
        }
        return relayHosts[0];
    }

    // ---------- Lifecycle ----------
    @Override
    public final void onBackPressed() {
        if (canGoBack && session != null) {
            session.goBack();
        } else {
            // Keeps the activity and its session alive in the background rather than destroying
            // them.
            moveTaskToBack(true);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        prefs = getSharedPreferences("app", MODE_PRIVATE);

        // Build UI (LinearLayout vertical, background color)
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(backgroundColor);

        // Toolbar (horizontal)
        LinearLayout toolbar = new LinearLayout(this);
        toolbar.setOrientation(LinearLayout.HORIZONTAL);
        toolbar.setBackgroundColor(backgroundColor);

        // Weights split the width left after the two 44dp buttons as 1 : 1.4 : 1, so of 340 spare
        // pixels "Post a truck" gets 140 and the others 100 each.
        toolbar.addView(createNavButton("Board", new TabClickListener(this, 0)),
                new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f));

        toolbar.addView(createNavButton("Post a truck", new TabClickListener(this, 1)),
                new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.4f));

        toolbar.addView(createNavButton("Trips", new TabClickListener(this, 2)),
                new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f));

        toolbar.addView(createNavButton("↻", new TabClickListener(this, 3)),
                new LinearLayout.LayoutParams(dpToPx(44), ViewGroup.LayoutParams.MATCH_PARENT));

        // More menu
        toolbar.addView(createNavButton("⋮", new TabClickListener(this, 4)),
                new LinearLayout.LayoutParams(dpToPx(44), ViewGroup.LayoutParams.MATCH_PARENT));

        layout.addView(toolbar, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(42)));

        // Progress bar (horizontal style from framework)
        progressBar = new ProgressBar(this, null,
                android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        progressBar.setVisibility(View.GONE);
        layout.addView(progressBar, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(3)));

        // Status banner
        statusBanner = new TextView(this);
        statusBanner.setBackgroundColor(accentColor);
        statusBanner.setTextColor(Color.BLACK);
        statusBanner.setPadding(dpToPx(12), dpToPx(8), dpToPx(12), dpToPx(8));
        statusBanner.setVisibility(View.GONE);
        statusBanner.setOnClickListener(new BannerDismissListener());
        layout.addView(statusBanner, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // GeckoView
        geckoView = new GeckoView(this);
        geckoView.setBackgroundColor(Color.WHITE);
        // Zero height with weight 1 makes the web view take all vertical space left below the
        // bars.
        layout.addView(geckoView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f));

        // Insets listener
        layout.setOnApplyWindowInsetsListener(new InsetsListener());

        setContentView(layout);

        // Keep screen on if enabled
        if (prefs.getBoolean("keepScreen", true)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        // Initialize GeckoRuntime if needed (static)
        if (geckoRuntime == null) {
            GeckoRuntimeSettings grSettings = new GeckoRuntimeSettings.Builder()
                    .consoleOutput(false)
                    .remoteDebuggingEnabled(false)
                    .aboutConfigEnabled(false)
                    .build();
            // Built with the application context and kept in a static field so later activity
            // instances reuse it instead of creating a second runtime in the same process.
            geckoRuntime = GeckoRuntime.create(getApplicationContext(), grSettings);
        }

        createSession();

        if (pendingUrl != null) {
            openLoadboardSearch();
        } else {
            // Load bundled extension: installBuiltIn when the stored install version
            // differs, otherwise ensureBuiltIn with the extension id.
            final String extId = "posthelper@velnonix.com";
            // True when the stored value is missing (default -1) or any number other than 3, e.g.
            // on a fresh install -1 selects installBuiltIn; the flag is passed to the install
            // callback.
            final boolean isUpgrade = prefs.getInt("extInstalledFor", -1) != 3;
            (isUpgrade
                    ? geckoRuntime.getWebExtensionController()
                        .installBuiltIn("resource://android/assets/extension/")
                    : geckoRuntime.getWebExtensionController()
                        .ensureBuiltIn("resource://android/assets/extension/", extId))
                .then(new ExtensionInstallCallback(this, isUpgrade),
                      new ExtensionErrorHandler(this, 20));
        }

        // Android 13+ predictive back
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // On API 33 and above, back is routed through this registered callback; onDestroy
            // unregisters it.
            backCallback = new BackCallback(this);
            BackCallbackRegistrar.register(getOnBackInvokedDispatcher(), backCallback);
        }
    }

    @Override
    public final void onDestroy() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && backCallback != null) {
            // Unregistered first so the dispatcher drops its reference to this activity before
            // teardown.
            getOnBackInvokedDispatcher().unregisterOnBackInvokedCallback(backCallback);
        }
        if (geckoView != null) {
            // Same order as showBanner: detach from the view, then close.
            geckoView.releaseSession();
        }
        if (session != null) {
            session.close();
        }
        super.onDestroy();
    }

    @Override
    public final void onStart() {
        super.onStart();
        if (session != null) {
            // Paired with onStop so the session is active only while the activity is visible.
            session.setActive(true);
        }
    }

    @Override
    public final void onStop() {
        if (session != null) {
            session.setActive(false);
        }
        super.onStop();
    }
}
