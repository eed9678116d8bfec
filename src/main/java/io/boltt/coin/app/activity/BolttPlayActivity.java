/*
 * Loads the url extra into a WebView that keeps navigation inside itself, and on back walks the
 * page history before closing.
 */
package io.boltt.coin.app.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import io.boltt.coin.app.R;
import io.boltt.coin.app.fragment.music.FullscreenableChromeClient;

/**
 * Opens the Boltt Play page in the "url" extra (a video or a category page); its videos can go
 * full screen.
 */
public class BolttPlayActivity extends AppCompatActivity {

    private WebView wv_play;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_boltt_play);
        wv_play = findViewById(R.id.wv_play);
        wv_play.getSettings().setJavaScriptEnabled(true);
        // Lets the page's videos start without a tap.
        wv_play.getSettings().setMediaPlaybackRequiresUserGesture(false);
        // A plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to another app.
        wv_play.setWebViewClient(new WebViewClient());
        wv_play.setWebChromeClient(new FullscreenableChromeClient(this));
        wv_play.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onBackPressed() {
        // Back steps through the page history and leaves the screen only from the first page.
        if (wv_play.canGoBack())
            wv_play.goBack();
        else
            super.onBackPressed();
    }
}
