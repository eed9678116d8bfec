/*
 * Picks one track from the launch extras, fetches its oEmbed JSON with Ion and loads the returned
 * html into a JavaScript-enabled WebView. A Runnable on the main Handler reposts itself to credit
 * listening time in Preference. onResume starts it only when a track uri was found, and onPause
 * removes it, so time counts only while the screen is in front.
 */
package io.boltt.coin.app;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import io.boltt.coin.app.pref.Preference;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Plays one Spotify track: "_uri" and "_title", or the "_bun_position" entry of the "_bun_list"
 * JSON array of tracks. The embedded player comes from the track's oEmbed reply. While a track is
 * on screen, each second is added to music_earning (ms) for the day in music_earning_date, the
 * time the music tabs show and sync.
 */
public class BolttMusicPlayerActivity extends AppCompatActivity {

    private static final String TAG = BolttMusicPlayerActivity.class.getSimpleName();
    private final Handler mHandler = new Handler();
    private Preference mPref;
    private String mUri;

    private final Runnable updateMusicEarning = new Runnable() {
        @Override
        public void run() {
            // The date is read again on each tick, so time goes to the day it is played in: if
            // yesterday is stored with 50000 ms, the first tick today writes 1000 and the next
            // writes 2000.
            String currentDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            long musicEarning = currentDate.equals(mPref.getString("music_earning_date")) ? mPref.getLong("music_earning") : 0;
            mPref.putString("music_earning_date", currentDate);
            mPref.putLong("music_earning", musicEarning + 1000);
            // Reposting itself gives one tick per second until onPause removes it.
            mHandler.postDelayed(this, 1000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_boltt_music_player);
        mPref = Preference.getInstance(this);
        mUri = getIntent().getStringExtra("_uri");
        String title = getIntent().getStringExtra("_title");
        String list = getIntent().getStringExtra("_bun_list");
        if (list != null) {
            // The position defaults to 0 and must lie inside the array; a list entry overrides the
            // _uri and _title extras.
            JsonObject track = new JsonParser().parse(list).getAsJsonArray()
                    .get(getIntent().getIntExtra("_bun_position", 0)).getAsJsonObject();
            // A missing or JSON-null uri leaves mUri null, so no player is fetched and no time is
            // counted; the entry must still have a name.
            mUri = track.has("uri") && !track.get("uri").isJsonNull() ? track.get("uri").getAsString() : null;
            title = track.get("name").getAsString();
        }
        ((TextView) findViewById(R.id.tv_title)).setText(title != null ? title : "Spotify");
        final WebView wv_player = findViewById(R.id.wv_player);
        wv_player.getSettings().setJavaScriptEnabled(true);
        if (mUri != null) {
            // The system property boltt.oembed can replace the endpoint, and the uri is appended
            // unchanged.
            Ion.with(this)
                    .load(System.getProperty("boltt.oembed", "https://embed.spotify.com/oembed?url=") + mUri)
                    .asJsonObject()
                    .setCallback(new FutureCallback<JsonObject>() {
                        @Override
                        public void onCompleted(Exception e, JsonObject result) {
                            Log.d(TAG, "onCompleted: " + result);
                            // If the request fails, result is null and the WebView stays blank.
                            if (result != null && result.has("html")) {
                                wv_player.loadDataWithBaseURL(null, result.get("html").getAsString(), "text/html", "utf-8", null);
                            }
                        }
                    });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mUri != null) {
            // The first credit comes a full second after resuming, so a stay of under a second
            // adds nothing.
            mHandler.postDelayed(updateMusicEarning, 1000);
        }
    }

    @Override
    protected void onPause() {
        // Removing the callback first stops a pending tick from running after the screen leaves
        // the front.
        mHandler.removeCallbacks(updateMusicEarning);
        super.onPause();
    }
}
