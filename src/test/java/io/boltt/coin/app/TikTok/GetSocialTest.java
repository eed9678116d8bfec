/*
 * Drives MainMenuActivity after signing in through the app's screens and the hub. The first test
 * checks that stored Get Social time is uploaded when the menu opens, cleared, shown as coins in a
 * reward dialog and followed by fresh earnings. The second checks that time under a minute stays
 * stored and that back at the menu's root needs two presses. Both use the host that Shoppers sets
 * up and its pref.
 */
package io.boltt.coin.app.TikTok;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import io.boltt.coin.app.AppScreens;
import io.boltt.coin.app.R;
import io.boltt.coin.app.TikTok.Main_Menu.MainMenuActivity;
import io.boltt.coin.app.activity.MainTabActivity;
import io.boltt.coin.app.Shoppers;
import io.boltt.coin.app.user.home.bolttcoin.SubscriptionBCActivity;

@RunWith(RobolectricTestRunner.class)
public class GetSocialTest extends Shoppers {

    /** The shell's splash opens the menu, which uploads the Get Social minutes and shows the coins they earned. */
    @Test
    public void splashOpensMenuWhichSyncsEarnings() throws Exception {
        // A fresh account with no coins and no verified mobile number, signed in through the
        // log-in screen.
        signIn(newShopper(0, false), "shop1234");
        // 5 × 60,000 + 59,000 = 359,000 ms, that is 5 min 59 s. The dialog below expects 5 minutes
        // and 0.5 coins, so the 59 s left over earn nothing, yet the counter still ends at 0.
        pref.putLong("get_social_earning", 5 * 60_000L + 59_000L);
        // today's minutes, synced and read back the same day
        pref.putString("get_social_earning_date", today() + new java.text.SimpleDateFormat(" HH:mm:ss").format(new java.util.Date()));

        Robolectric.buildActivity(Splash_A.class).setup();
        // 2.6 s of main-looper time lets the splash's delayed start of the menu fire before the
        // started intent is read.
        AppScreens.idle(2600);
        MainMenuActivity main = AppScreens.open(AppScreens.nextStarted(), MainMenuActivity.class);

        // The dialog comes only after the server's reply to the upload, so waitFor keeps the
        // looper and the server working until then.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MainMenuActivity.RewardClaimDialog);
        Dialog reward = ShadowDialog.getLatestDialog();
        assertEquals("You have just earned 0.5 BolttCoins\nby completing 5 Get Social minutes ", AppScreens.text(reward.getWindow().getDecorView(), R.id.tv_msg));
        assertEquals(0L, pref.getLong("get_social_earning"));
        // user_earning is written once the earnings are read back after the sync.
        waitFor(() -> pref.getString("user_earning") != null);

        // not subscribed: closing offers the subscription
        reward.findViewById(R.id.btn_close).performClick();
        assertFalse(reward.isShowing());
        assertEquals(SubscriptionBCActivity.class.getName(), AppScreens.nextStarted().getComponent().getClassName());

        main.findViewById(R.id.iv_back_browse).performClick();
        assertEquals(MainTabActivity.class.getName(), AppScreens.nextStarted().getComponent().getClassName());
    }

    /** Under a minute is not uploaded; at the menu's root the first back press only warns. */
    @Test
    public void shortSessionStaysAndBackAsksTwice() {
        signIn("meera@example.com", "meera1234");
        // 59,000 ms is one second short of a minute. The test expects it left as it is and no
        // reward dialog.
        pref.putLong("get_social_earning", 59_000L);
        pref.putString("get_social_earning_date", "2020-01-01 10:00:00");
        MainMenuActivity main = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
        // Half a second of looper time for any upload the menu would start.
        AppScreens.idle(500);
        assertEquals(59_000L, pref.getLong("get_social_earning"));
        assertFalse(ShadowDialog.getLatestDialog() instanceof MainMenuActivity.RewardClaimDialog);
        assertNotNull(main.findViewById(R.id.container));

        // The first press only shows the toast and keeps the activity. The second press finishes
        // it.
        main.onBackPressed();
        assertEquals("Tap Again To Exit", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
