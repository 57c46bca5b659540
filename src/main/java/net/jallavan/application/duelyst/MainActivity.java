/*
 * Hosts the game's web client full screen in a WebView and lets the page sign in with a Google
 * account picked on the device. onCreate sets up the view, sends page console output to Logcat,
 * opens links containing "patreon" in another app, exposes login() to page scripts as
 * AndroidFunction, and loads the site. A page call to login() starts the account picker. Its
 * result comes back through onActivityResult, which answers the page by calling its
 * externalMessage function with a leading status digit.
 */
package net.jallavan.application.duelyst;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.common.AccountPicker;

public class MainActivity extends AppCompatActivity {

    // Request code of the account picker that login() starts; results for other codes are ignored.
    private static final int CHOOSE_ACCOUNT = 876;

    /**
     * Assigned in onCreate and used later by onActivityResult to run script in the same page.
     */
    WebView duelystView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setNavigationBarColor(Color.BLACK);
        setContentView(R.layout.activity_main);
        duelystView = findViewById(R.id.duelystView);
        duelystView.setBackgroundColor(Color.BLACK);
        WebSettings webSettings = duelystView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // Lets the page start audio and video without a user tap.
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        WebChromeClient webChromeClient = new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                Log.d("DuelystConsole", consoleMessage.messageLevel() + "-" + consoleMessage.lineNumber() + "-" + consoleMessage.message());
                // Returning true marks the message as handled, so the WebView does not log it
                // again by default.
                return true;
            }
        };
        WebViewClient webViewClient = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The match is a case-insensitive substring test on the whole URL, so a URL with
                // "Patreon" in its query string also leaves the WebView.
                if(url != null && url.toLowerCase().contains("patreon")) {
                    view.getContext().startActivity(
                            new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    return true;
                } else {
                    // False lets the WebView load the URL itself.
                    return false;
                }
            }
        };
        duelystView.setWebChromeClient(webChromeClient);
        duelystView.setWebViewClient(webViewClient);
        // Page scripts reach login() as AndroidFunction.login().
        duelystView.addJavascriptInterface(new JavaScriptInterface(this), "AndroidFunction");
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // With VERSION_CODE 7, the loaded address ends in externalCodeVersion=7.
        duelystView.loadUrl("https://duelyst.gg?webview=true&externalCodeVersion=" + BuildConfig.VERSION_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == CHOOSE_ACCOUNT) {
            if(resultCode == Activity.RESULT_OK) {
                String accountName = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
                if (accountName != null) {
                    // Escape for use inside a single-quoted JS string literal
                    accountName = accountName.replace("\\", "\\\\").replace("'", "\\'");
                }
                // Status 0 means success and the escaped name follows it. For example, the account
                // a'b produces externalMessage('0a\'b');.
                duelystView.evaluateJavascript("externalMessage('0" + accountName + "');", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String s) {
                        // Do nothing;
                    }
                });
            } else {
                // Status 1 with no name covers every result other than RESULT_OK, including a
                // cancelled picker.
                duelystView.evaluateJavascript("externalMessage('1');", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String s) {
                        // Do nothing;
                    }
                });
            }
        }
    }

    /**
     * Provides a direct way for JS on the WebView to call native Android functions.
     */
    private class JavaScriptInterface {

        Context mContext;

        /**
         * Instantiate the interface and set the context
         */
        JavaScriptInterface(Context c) {
            mContext = c;
        }

        @JavascriptInterface
        public void login() {
            // Only accounts of type com.google are offered, and no account is preselected.
            Intent intent = AccountPicker.newChooseAccountIntent(null, null, new String[]{"com.google"}, false, null, null, null, null);
            // The picker's result is delivered to onActivityResult under CHOOSE_ACCOUNT.
            startActivityForResult(intent, CHOOSE_ACCOUNT);
        }

    }
}
