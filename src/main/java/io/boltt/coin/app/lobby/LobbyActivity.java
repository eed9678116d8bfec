/*
 * Full-screen activity that shows the address passed in the BUNDLE_URL intent extra in a WebView.
 * JavaScript, script-opened windows, DOM storage and a bridge named "android" are all enabled. A
 * loading overlay is shown when each page starts and hidden when it finishes. After each page
 * finishes, a script reports the page's current address back through the bridge. The back key
 * moves through WebView history before leaving, while the header icon closes the activity at once.
 * Each onResume logs a screen view to Firebase Analytics.
 */
package io.boltt.coin.app.lobby;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;

import io.boltt.coin.app.R;

public class LobbyActivity extends AppCompatActivity {

    /**
     * Intent extra key under which callers must put the address to load.
     */
    public static final String BUNDLE_URL = "_url";
    private WebView wv_load;
    private RelativeLayout rl_loading;
    private ImageView iv_new_header_back;
    private String mURL;
    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    public void onBackPressed() {
        // Steps back one page in the WebView while it has history, and only leaves the activity
        // when there is none.
        if (wv_load.canGoBack()) {
            wv_load.goBack();
        } else {
            super.onBackPressed();
        }
        setBackIconToolbar();
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lobby);

        wv_load = (WebView) findViewById(R.id.wv_load);
        rl_loading = (RelativeLayout) findViewById(R.id.rl_loading);
        iv_new_header_back = (ImageView) findViewById(R.id.iv_new_header_back);
        mURL = getIntent().getStringExtra(BUNDLE_URL);
        wv_load.getSettings().setJavaScriptEnabled(true);
        wv_load.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        wv_load.getSettings().setDomStorageEnabled(true);
        // Makes MyJavaScriptInterface reachable from page scripts as window.android. Only its
        // @JavascriptInterface methods can be called.
        wv_load.addJavascriptInterface(new MyJavaScriptInterface(), "android");
        wv_load.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Hides the overlay that onPageStarted showed, so each navigation shows and hides
                // it once.
                rl_loading.setVisibility(View.GONE);
                // Report the current page URL back through the JavaScript bridge
                view.loadUrl("javascript:window.android.onUrlChange(window.location.href);");
                setBackIconToolbar();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                rl_loading.setVisibility(View.VISIBLE);
            }
        });
        wv_load.loadUrl(mURL);
        iv_new_header_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the activity right away and skips the WebView history, unlike the
                // hardware back key.
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the screen name and the "fantasy_screen_view" event are logged
        // each time the activity comes back to the foreground.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseAnalytics.setCurrentScreen(this, "Fantasy", null);
        Bundle bundle = new Bundle();
        bundle.putString("screen_name", "Fantasy");
        mFirebaseAnalytics.logEvent("fantasy_screen_view", bundle);
    }

    private void setBackIconToolbar() {
    }

    class MyJavaScriptInterface {
        @JavascriptInterface
        public void onUrlChange(final String url) {
            Log.d("hydrated", "onUrlChange" + url);
            setBackIconToolbar();
        }
    }

}
