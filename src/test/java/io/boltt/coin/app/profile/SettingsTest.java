package io.boltt.coin.app.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import io.boltt.coin.app.AppScreens;
import io.boltt.coin.app.R;
import io.boltt.coin.app.learnmore.LearnMore;
import io.boltt.coin.app.profile.followus.FollowUsActivity;

/** Pages the account settings open: follow us and learn more, started with the intents the settings rows send. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private Application app;

    @Before
    public void device() {
        app = RuntimeEnvironment.getApplication();
    }

    private LearnMore learnMore(String from) {
        return Robolectric.buildActivity(LearnMore.class, new Intent(app, LearnMore.class).putExtra("from", from)).setup().get();
    }

    private static String loaded(LearnMore page) {
        return shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
    }

    /** Each follow-us row opens its page; offline a row only tells the user; back closes. */
    @Test
    public void followUsOpensPages() {
        FollowUsActivity f = Robolectric.buildActivity(FollowUsActivity.class).setup().get();
        int[] rows = {R.id.fb_rel, R.id.instagram_rel, R.id.twitter_rel, R.id.boltt_blog_rel};
        String[] pages = {"https://www.facebook.com/examplebrand/", "https://www.instagram.com/examplebrand/",
                "https://twitter.com/examplebrand", "http://blog.examplebrand.example/"};
        for (int i = 0; i < rows.length; i++) {
            f.findViewById(rows[i]).performClick();
            Intent page = AppScreens.nextStarted();
            assertEquals(Intent.ACTION_VIEW, page.getAction());
            assertEquals(pages[i], page.getDataString());
        }
        AppScreens.offline();
        f.findViewById(R.id.fb_rel).performClick();
        assertNull(AppScreens.nextStarted());
        assertEquals(app.getString(R.string._no_internet_connection), ShadowToast.getTextOfLatestToast());
        f.findViewById(R.id.back).performClick();
        assertTrue(f.isFinishing());
    }

    /** The topic list opens a topic's page above the list; offline a topic only tells the user. */
    @Test
    public void learnMoreOpensTopicPages() {
        LearnMore list = learnMore("learn_more");
        list.findViewById(R.id.faq_rel).performClick();
        AppScreens.idle(100);
        assertEquals("FAQ's", ((TextView) list.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("https://company.example/faq.php?", loaded(list));
        // The page is on the back stack over the list: Back returns to the list (Robolectric's own Back only finishes).
        list.getFragmentManager().popBackStackImmediate();
        assertNull(list.findViewById(R.id.webview));

        AppScreens.offline();
        list.findViewById(R.id.blog_rel).performClick();
        AppScreens.idle(100);
        assertNull(list.findViewById(R.id.webview));
        assertEquals(app.getString(R.string._no_internet_connection), ShadowToast.getTextOfLatestToast());
    }

    /** Licence and terms open their page directly. */
    @Test
    public void licenceAndTermsOpenTheirPage() {
        assertEquals("https://company.example/end-user-license-agreement.php", loaded(learnMore("License Agreement")));
        assertEquals("https://company.example/terms-of-use.php?", loaded(learnMore("Terms & Conditions")));
    }
}
