/*
 * Robolectric tests for the referral screen, reached either from the landing's Facebook button by
 * a new account or opened directly by a signed-in referrer. The claimDialog and shared helpers are
 * shared by both tests: one waits for the filled-in reward claim dialog, the other drives the
 * share button and returns the text it sends. Each test calls clearOfMidnight before any claim, so
 * that every claim in the test falls on the same day.
 */
package io.boltt.coin.app.fragment.refer;

import static io.boltt.coin.app.AppScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import io.boltt.coin.app.AppScreens;
import io.boltt.coin.app.R;
import io.boltt.coin.app.Shoppers;
import io.boltt.coin.app.splash.ReferralActivity;
import io.boltt.coin.app.splash.SplashViewPager;

@RunWith(RobolectricTestRunner.class)
public class ReferralTest extends Shoppers {

    /** The claim dialog once the stand-in's answer is shown. */
    static Dialog claimDialog() {
        // The dialog can be showing before its count is filled in. Waiting for non-empty
        // tv_count_no text keeps the caller's asserts from reading a blank count.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof RewardClaimDialogNU
                && text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_count_no).length() > 0);
        return ShadowDialog.getLatestDialog();
    }

    /** A new account lands on the referral step: no referrals yet, share its code, claim today's first reward. */
    @Test
    public void newAccountSharesAndClaims() throws Exception {
        clearOfMidnight(); // the day's claims start again at midnight
        newFacebookAccount("Tara", "Iyer");
        // The Facebook button on the landing sends this new account to ReferralActivity.
        // AppScreens.open starts the next launched intent as that activity.
        SplashViewPager landing = Robolectric.buildActivity(SplashViewPager.class).setup().get();
        landing.findViewById(R.id.cv_fb_btn).performClick();
        ReferralActivity referral = AppScreens.open(next(), ReferralActivity.class);

        Dialog claim = claimDialog();
        View popup = claim.getWindow().getDecorView();
        // A fresh account shows 0 of 4 claims and 0.0 earned, with the reward button visible.
        assertEquals("0/4", text(popup, R.id.tv_count_no));
        assertEquals("0.0", text(popup, R.id.tv_earning));
        assertEquals(View.VISIBLE, popup.findViewById(R.id.btn_reward).getVisibility());
        popup.findViewById(R.id.btn_reward).performClick();
        waitFor(() -> !claim.isShowing());
        // The dismissed dialog's decor view keeps its state, so it still shows the count raised
        // from 0/4 to 1/4.
        assertEquals("1/4", text(popup, R.id.tv_count_no));

        // The friends list loads after the screen opens, so the test waits for the empty-state
        // view. The list and the loader are then both GONE.
        waitFor(() -> referral.findViewById(R.id.li_no_data).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, referral.findViewById(R.id.rewardHistroy_list).getVisibility());
        assertEquals(View.GONE, referral.findViewById(R.id.pb_loading_main).getVisibility());
        assertTrue(shared(referral).contains("https://play.google.com/store/apps/details?id="));
    }

    /** The text the share button hands to the chooser. */
    static String shared(ReferralActivity referral) {
        // The share button must start a chooser. The text is read from the intent the chooser
        // wraps under EXTRA_INTENT.
        referral.findViewById(R.id.li_share_now).performClick();
        Intent chooser = AppScreens.nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    /** A referrer's list names each friend with the bonus earned; a claim made today starts the countdown; Claim now closes the screen. */
    @Test
    public void referrerSeesFriendsAndCountdown() throws Exception {
        clearOfMidnight(); // the day's claims start again at midnight
        signIn(newShopper(0, false), "shop1234");
        // The referrer's own code is stored under health_code. Registering Farah with it gives the
        // referrer exactly one friend.
        String code = pref.getString("health_code");
        newAccount("Farah", code);
        ReferralActivity referral = Robolectric.buildActivity(ReferralActivity.class).setup().get();
        Dialog first = claimDialog();
        first.findViewById(R.id.btn_reward).performClick();
        waitFor(() -> !first.isShowing());
        // The second visit comes after today's claim, so the dialog shows the timer in place of
        // the reward button.
        referral = Robolectric.buildActivity(ReferralActivity.class).setup().get();
        View popup = claimDialog().getWindow().getDecorView();
        assertEquals(View.VISIBLE, popup.findViewById(R.id.btn_timer).getVisibility());
        assertEquals(View.GONE, popup.findViewById(R.id.btn_reward).getVisibility());
        String before = text(popup, R.id.tv_timer);
        AppScreens.idle(2000);
        // After two idle seconds, the timer text compares lower than before, which shows the
        // countdown moved down.
        assertTrue(text(popup, R.id.tv_timer).compareTo(before) < 0);

        RecyclerView friends = referral.findViewById(R.id.rewardHistroy_list);
        waitFor(() -> friends.getAdapter() != null && friends.getAdapter().getItemCount() == 1);
        View row = AppScreens.row(friends, 0);
        assertEquals("Farah Test", text(row, R.id.tv_from));
        // The points are parsed as a double, so "10" and "10.0" both pass.
        assertEquals(10.0, Double.parseDouble(text(row, R.id.tv_points)), 0);
        assertTrue(shared(referral).contains(code));

        referral.findViewById(R.id.li_claim_now).performClick();
        assertTrue(referral.isFinishing());
    }
}
