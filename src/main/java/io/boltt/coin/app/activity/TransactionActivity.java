/*
 * Shows a web page whose address comes from the launching intent's "url" extra, in a video-capable
 * WebView with JavaScript and built-in zoom turned on. The WebViewClient field drives a loading
 * overlay: it is shown when a page starts and hidden when it finishes, and then a script asks the
 * page to report its own location. Back walks the WebView's history before leaving the activity,
 * while the header back icon finishes it at once. Each resume logs a screen view to Firebase
 * Analytics.
 */
package io.boltt.coin.app.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;

import io.boltt.coin.app.R;
import io.boltt.coin.app.fragment.music.VideoEnabledWebChromeClient;
import io.boltt.coin.app.fragment.music.VideoEnabledWebView;
import io.boltt.coin.app.pref.Preference;

public class TransactionActivity extends AppCompatActivity{
    private VideoEnabledWebView wv_load;
    private VideoEnabledWebChromeClient webChromeClient;
    private ProgressBar pb_loading;
    private RelativeLayout rl_loading;
    private RelativeLayout header;
    private Preference mPref;
    private ImageView iv_new_header_back;
    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    public void onBackPressed() {
        // Steps back through the WebView's page history first; the default back handling closes
        // the activity only when there is no earlier page.
        if (wv_load.canGoBack())
            wv_load.goBack();
        else
            super.onBackPressed();
        setBackIconToolbar();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transtions);

        wv_load =(VideoEnabledWebView)findViewById(R.id.webView);
        rl_loading = (RelativeLayout)findViewById(R.id.rl_loading);

        // JavaScript must be on for the script injected in onPageFinished to run; media in the
        // page may also start playing without a tap.
        wv_load.getSettings().setMediaPlaybackRequiresUserGesture(false);
        wv_load.getSettings().setJavaScriptEnabled(true);

        mPref = Preference.getInstance(getApplicationContext());
        header = (RelativeLayout)findViewById(R.id.header);

        // The client is set before loadUrl below so that the first page's start and finish also
        // toggle the loading overlay.
        wv_load.setWebViewClient(mWVC);
        wv_load.getSettings().setBuiltInZoomControls(true);
        // The value is a percentage, so the page opens at 100 percent zoom.
        wv_load.setInitialScale(100);

        iv_new_header_back = (ImageView)findViewById(R.id.iv_new_header_back);
        iv_new_header_back.setOnClickListener(new View.OnClickListener () {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        wv_load.loadUrl(getIntent().getStringExtra("url"));

    }


    /**
     * A field initialiser runs when the activity is constructed, so mWVC already exists when
     * onCreate registers it.
     */
    WebViewClient mWVC = new WebViewClient() {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            rl_loading.setVisibility(View.GONE);

            // Runs script in the finished page that passes window.location.href to
            // window.android.onUrlChange.
            view.loadUrl("javascript:window.android.onUrlChange(window.location.href);");

            setBackIconToolbar();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            rl_loading.setVisibility(View.VISIBLE);

        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from another screen logs another view event as well
        // as the first open.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseAnalytics.setCurrentScreen(this, "Token Transaction Screen", null /* class override */);
        Bundle bundle = new Bundle();
        bundle.putString("screen_name","Token Transaction Screen");
        mFirebaseAnalytics.logEvent("token_transaction_screen_view", bundle);
    }

    private void setBackIconToolbar() {
    }
}
