/*
 * Checks under Robolectric that the main activity shows the game page in a full-screen web view
 * and connects that view to the platform. Before each test, start launches the activity from the
 * manifest's launch intent and keeps its web view and that view's shadow. The shadow records the
 * loaded URL, the installed clients, the JavaScript interfaces and the last evaluated script. Each
 * test then drives one of these hooks directly and asserts on what the shadow or the activity
 * shadow recorded.
 */
package net.jallavan.application.duelyst;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.lang.reflect.Method;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * These three fields are set again in start before every test, so no test sees another's
     * activity.
     */
    private MainActivity activity;
    private WebView webView;
    private ShadowWebView shadowWebView;

    /** Starts the app as the launcher does: with the launch intent that the manifest declares. */
    @Before
    public void start() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(BuildConfig.APPLICATION_ID);
        // Fails early if the launcher intent resolves to some other activity, because every later
        // check assumes MainActivity.
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        // setup runs the activity through create, start, resume and becoming visible, so the web
        // view is configured and its first page is already loaded.
        activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        webView = activity.findViewById(R.id.duelystView);
        shadowWebView = shadowOf(webView);
    }

    @Test
    public void startLoadsTheGamePageFullScreen() {
        assertEquals("https://duelyst.gg?webview=true&externalCodeVersion=7", shadowWebView.getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertTrue(webView.getSettings().getDomStorageEnabled());
        assertFalse(webView.getSettings().getMediaPlaybackRequiresUserGesture());
        int flags = activity.getWindow().getAttributes().flags;
        // Masking each flag proves that it is set, whatever other window flags are present.
        assertEquals(WindowManager.LayoutParams.FLAG_FULLSCREEN, flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        assertEquals(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        assertEquals(Color.BLACK, activity.getWindow().getNavigationBarColor());
        assertEquals(Color.BLACK, shadowWebView.getBackgroundColor());
    }

    @Test
    public void pageConsoleGoesToTheLog() {
        shadowWebView.getWebChromeClient().onConsoleMessage(
                new ConsoleMessage("hello", "page.js", 12, ConsoleMessage.MessageLevel.WARNING));
        // The page's console line goes to the log under its own tag, formatted as level, line
        // number and message joined by hyphens.
        assertEquals("WARNING-12-hello", ShadowLog.getLogsForTag("DuelystConsole").get(0).msg);
    }

    @Test
    public void onlyPatreonLinksOpenOutside() {
        WebViewClient client = shadowWebView.getWebViewClient();
        ShadowActivity shadowActivity = shadowOf(activity);
        // The host is written in mixed case, so the match must ignore case; returning true means
        // the activity opens the link itself with a view intent.
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://www.PatReon.com/duelyst"));
        Intent view = shadowActivity.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("https://www.PatReon.com/duelyst"), view.getData());

        // Returning false lets the web view load the game's own URL, and no intent is started.
        assertFalse(client.shouldOverrideUrlLoading(webView, "https://duelyst.gg/play"));
        assertNull(shadowActivity.getNextStartedActivity());
    }

    @Test
    public void loginSendsThePickedAccountToThePage() throws Exception {
        Object androidFunction = shadowWebView.getJavascriptInterface("AndroidFunction");
        Method login = androidFunction.getClass().getMethod("login");
        // Needed because getMethod finds the public method but invoke still fails when the
        // declaring class is not public.
        login.setAccessible(true);
        login.invoke(androidFunction);
        ShadowActivity shadowActivity = shadowOf(activity);
        ShadowActivity.IntentForResult picker = shadowActivity.getNextStartedActivityForResult();
        assertEquals(876, picker.requestCode);
        assertArrayEquals(new String[]{"com.google"},
                picker.intent.getStringArrayExtra("allowableAccountTypes"));

        Intent picked = new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, "o'ne\\two");
        // A result carrying a request code other than 876 is ignored, so no script runs.
        shadowActivity.callOnActivityResult(875, Activity.RESULT_OK, picked);
        assertNull(shadowWebView.getLastEvaluatedJavascript());

        shadowActivity.receiveResult(picker.intent, Activity.RESULT_OK, picked);
        // The quote and backslash in o'ne\two are each escaped for a single-quoted script string,
        // and a leading 0 marks a picked account.
        assertEquals("externalMessage('0o\\'ne\\\\two');", shadowWebView.getLastEvaluatedJavascript());

        shadowActivity.receiveResult(picker.intent, Activity.RESULT_CANCELED, null);
        // A cancelled pick sends 1 with no name.
        assertEquals("externalMessage('1');", shadowWebView.getLastEvaluatedJavascript());
    }
}
