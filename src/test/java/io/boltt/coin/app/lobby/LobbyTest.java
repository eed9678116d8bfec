/*
 * A Robolectric test of the lobby's WebView screen. It checks the page loaded from the URL extra,
 * that JavaScript is on, and the two ways out: system back walks the page history, while the
 * header back button finishes.
 */
package io.boltt.coin.app.lobby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import io.boltt.coin.app.R;
import io.boltt.coin.app.Servers;

@RunWith(RobolectricTestRunner.class)
public class LobbyTest {

    /** The lobby loads the page it is handed with scripts on; back walks the page history before leaving. */
    @Test
    public void loadsTheGivenPageAndBackWalksItsHistory() {
        String page = Servers.app().url() + "lobby";
        // The page reaches the activity only through the BUNDLE_URL extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LobbyActivity.class).putExtra(LobbyActivity.BUNDLE_URL, page);
        LobbyActivity lobby = Robolectric.buildActivity(LobbyActivity.class, intent).setup().get();
        WebView web = lobby.findViewById(R.id.wv_load);
        ShadowWebView shadow = shadowOf(web);
        assertEquals(page, shadow.getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());

        // The history entry and setCanGoBack make the WebView report a page to return to. Back
        // then calls goBack once instead of finishing.
        shadow.pushEntryToHistory(page + "/next");
        shadow.setCanGoBack(true);
        lobby.onBackPressed();
        assertEquals(1, shadow.getGoBackInvocations());
        assertFalse(lobby.isFinishing());

        // The header back button finishes even though history remains.
        lobby.findViewById(R.id.iv_new_header_back).performClick();
        assertTrue(lobby.isFinishing());
    }
}
