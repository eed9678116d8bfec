/*
 * Robolectric tests for the account-settings screen of the profile activity and the dialogs,
 * screens and intents its rows lead to. Each test signs in first, then calls settings() to build
 * ProfilePhase2Activity and open NewMoreFragment, taps rows and checks stored preferences, dialog
 * texts, toasts, started intents or replies from the app server. The fragment's static instance is
 * cleared before each test, and the activity is torn down after it, so no test sees a fragment
 * tied to another test's activity. Replies to password and email checks arrive later, so those
 * steps wait on a condition instead of asserting at once.
 */
package io.boltt.coin.app.profile;

import static io.boltt.coin.app.AppScreens.text;
import static io.boltt.coin.app.profile.ProfileTest.shown;
import static io.boltt.coin.app.profile.ProfileTest.signInWithProfile;
import static io.boltt.coin.app.profile.ProfileTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import io.boltt.coin.app.AppScreens;
import io.boltt.coin.app.R;
import io.boltt.coin.app.Servers;
import io.boltt.coin.app.Shoppers;
import io.boltt.coin.app.activity.UpdateEmailActivity;
import io.boltt.coin.app.activity.UpdatePasswordScreen;
import io.boltt.coin.app.api.model.response.UserToken;
import io.boltt.coin.app.bolttGear.database.ProfileDBHandler;
import io.boltt.coin.app.learnmore.LearnMore;
import io.boltt.coin.app.profile.followus.FollowUsActivity;
import io.boltt.coin.app.profile.phase2.NewMoreFragment;
import io.boltt.coin.app.profile.phase2.ProfilePhase2Activity;
import io.boltt.coin.app.user.home.bolttcoin.SubscriptionBCActivity;
import retrofit2.Response;

/** Account settings (NewMoreFragment) and the screens it opens, against the app server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SettingsFlowTest extends Shoppers {

    /**
     * Set only by settings(); stays null in a test that never opens settings, which the teardown
     * checks for.
     */
    private ActivityController<ProfilePhase2Activity> host;

    @Before
    public void freshSettings() throws Exception {
        // a fresh process: the settings fragment is a static single instance, which outlives a Robolectric test
        clearStatics(NewMoreFragment.class, "newMoreFragment");
    }

    /** The settings fragment is one instance for the app: the profile that showed it goes away as on a device. */
    @After
    public void closeProfile() {
        // The controller is resumed after setup(), so it goes through pause, stop and destroy in
        // the same order as on a device.
        if (host != null) host.pause().stop().destroy();
    }

    /** Profile, then its account-settings row. */
    private ProfilePhase2Activity settings() {
        // setup() runs create, start and resume, so the activity's views exist before the row is
        // tapped.
        host = Robolectric.buildActivity(ProfilePhase2Activity.class).setup();
        ProfilePhase2Activity p = host.get();
        // The account-settings row must replace the shown fragment; asserting it here makes a
        // navigation failure show up in this helper and not in a later lookup.
        tap(p, R.id.ll_account_setting);
        assertTrue(shown(p) instanceof NewMoreFragment);
        return p;
    }

    /** The current-password dialog of a row, answered with the given password. */
    private Dialog checkPassword(ProfilePhase2Activity p, int row, String password) {
        // Tapping a guarded row opens the password dialog; it is the latest dialog only because
        // nothing else is shown between the tap and this read.
        tap(p, row);
        Dialog ask = ShadowDialog.getLatestDialog();
        // The dialog must show the signed-in address from the stored preferences, so it confirms
        // which account is checked.
        assertEquals(pref.getString("email"), ((TextView) ask.findViewById(R.id.emailText)).getText().toString());
        ((EditText) ask.findViewById(R.id.pwdEditText)).setText(password);
        // The check is answered later, so callers wait for its result instead of asserting right
        // after this click.
        ask.findViewById(R.id.doneButton).performClick();
        return ask;
    }

    private static String dialogText(int id) {
        // Returning null when the view is missing keeps wait predicates false, not failing, while
        // a different dialog is still on top.
        View v = ShadowDialog.getLatestDialog().findViewById(id);
        return v == null ? null : ((TextView) v).getText().toString();
    }

    /** Email, level and version; each switch is stored. */
    @Test
    public void showsAccountAndStoresSwitches() {
        signIn("ravi@example.com", "ravi1234");
        ProfilePhase2Activity p = settings();
        assertEquals("ravi@example.com", text(p, R.id.userEmail));
        // For this account the label reads "Level 1", while the subscription row below passes 0 as
        // its level extra.
        assertEquals("Level 1", text(p, R.id.subscription_text));
        assertEquals("App Version - 1.0.50", text(p, R.id.text_42));
        // Each click flips one switch; from a fresh sign-in all three are off, so three clicks
        // leave all three stored as true.
        for (int id : new int[]{R.id.security_code_toggle, R.id.newsletter_toggle, R.id.click_sound_toggle}) {
            p.findViewById(id).performClick();
        }
        assertTrue(pref.getBoolean("key_security_code") && pref.getBoolean("key_newsletter") && pref.getBoolean("key_click_sound"));
        // A second click stores false, which shows the switch toggles its stored value and does
        // not just set it on.
        p.findViewById(R.id.newsletter_toggle).performClick();
        assertFalse(pref.getBoolean("key_newsletter"));
    }

    /** The current password is checked, then a new one is saved. */
    @Test
    public void changePassword() throws Exception {
        // A new account is used because the test changes its password on the server.
        String email = newShopper(0, false);
        signIn(email, "shop1234");
        ProfilePhase2Activity p = settings();

        // A wrong password gets the error text in a dialog; the wait covers the server reply.
        checkPassword(p, R.id.reset_password_rel, "wrongpass");
        waitFor(() -> "Invalid Password Please try again.".equals(dialogText(R.id.descriptionDialog)));
        checkPassword(p, R.id.reset_password_rel, "shop1234");
        waitFor(() -> shown(p) instanceof UpdatePasswordScreen);

        EditText pw = p.findViewById(R.id.newPwdEditText), confirm = p.findViewById(R.id.confirmPwdEditText);
        View save = p.findViewById(R.id.resetPwdButton);
        // "new12" has 5 characters, below the 6-character minimum, so the length message shows and
        // save stays unclickable.
        pw.setText("new12");
        assertEquals("New Password length should not be less then 6", text(p, R.id.pwdDonotMatchText));
        assertFalse(save.isClickable());
        // Both entries are long enough but differ, so the mismatch message replaces the length
        // message.
        pw.setText("newpass1");
        confirm.setText("newpass2");
        assertEquals("Password do not match.Kindly re-enter.", text(p, R.id.pwdDonotMatchText));
        assertFalse(save.isClickable());
        confirm.setText("newpass1");
        // checkedPerformClick fails on a view that is not clickable, so this also checks that
        // matching entries enable save.
        shadowOf(save).checkedPerformClick();
        waitFor(() -> "Your password has been updated successfully.".equals(dialogText(R.id.descriptionDialog)));
        // The server now accepts the new password and gives no body for the old one.
        assertNotNull(logInReply(email, "newpass1").body());
        assertNull(logInReply(email, "shop1234").body());
    }

    /** A Facebook user gets its message on both account rows and no password check. */
    @Test
    public void facebookUserCannotChangePasswordOrEmail() throws Exception {
        signIn("demo@example.com", "demo1234");
        // A real log-in reply is marked as from Facebook with "1" and stored in the profile
        // database, so settings read the account as a Facebook one.
        Response<UserToken> fb = logInReply("demo@example.com", "demo1234");
        fb.body().getUserDetails().setFromFacebook("1");
        ProfileDBHandler.getInstance(app).insertProfileData(fb, "");

        ProfilePhase2Activity p = settings();
        tap(p, R.id.reset_password_rel);
        assertEquals("Signed in from Facebook.", dialogText(R.id.headding));
        assertEquals("Unable to reset your password as you have Logged in from your facebook account. ", dialogText(R.id.descriptionDialog));
        tap(p, R.id.register_email_rel);
        assertEquals("Unable to reset your email as you have Logged in from your facebook account. ", dialogText(R.id.descriptionDialog));
        // The latest dialog is a message dialog with no password field, so the email row never
        // reaches the password check.
        assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.pwdEditText));
    }

    /** An invalid, the same or a taken address is refused and nothing changes. */
    @Test
    public void changeEmailRefusesInvalidSameAndTaken() {
        signInWithProfile();
        ProfilePhase2Activity p = settings();
        checkPassword(p, R.id.register_email_rel, "demo1234");
        waitFor(() -> shown(p) instanceof UpdateEmailActivity);
        EditText email = p.findViewById(R.id.updateEmailEditText);

        // This refusal comes as a toast read right after the click, with no wait.
        email.setText("demo@example");
        p.findViewById(R.id.updateEmailButton).performClick();
        assertEquals("Please Enter Valid Email", ShadowToast.getTextOfLatestToast());
        // The address differs from the signed-in one only in letter case and is still refused as
        // the same address.
        email.setText("DEMO@example.com");
        p.findViewById(R.id.updateEmailButton).performClick();
        assertEquals("Kindly enter an email id different from existing one", dialogText(R.id.descriptionDialog));
        email.setText("ravi@example.com");
        p.findViewById(R.id.updateEmailButton).performClick();
        // A taken address is refused by the server; after the toast the field is cleared and the
        // stored email stays the old one.
        waitFor(() -> "Email already exists".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", email.getText().toString());
        assertEquals("demo@example.com", ProfileDBHandler.getInstance(app).getUserEmail());
    }

    /** A new address is stored once the user has verified it. */
    @Test
    public void changeEmailAfterVerification() throws Exception {
        // For a new shopper "x@..." this gives "new.x@..."; substring(4) drops "new." to sign in
        // with the original address.
        String email = "new." + newShopper(0, false);
        signIn(email.substring(4), "shop1234");
        ProfilePhase2Activity p = settings();
        checkPassword(p, R.id.register_email_rel, "shop1234");
        waitFor(() -> shown(p) instanceof UpdateEmailActivity);

        ((EditText) p.findViewById(R.id.updateEmailEditText)).setText(email);
        p.findViewById(R.id.updateEmailButton).performClick();
        // After a valid request the done button appears and the address field is locked against
        // edits.
        waitFor(() -> p.findViewById(R.id.doneButton).getVisibility() == View.VISIBLE);
        assertFalse(p.findViewById(R.id.updateEmailEditText).isEnabled());
        p.findViewById(R.id.doneButton).performClick();
        // Pressing done before the address is verified shows the pending dialog and changes
        // nothing.
        waitFor(() -> "Verfication Pending!".equals(dialogText(R.id.headding)));

        // Once the server marks the address verified, the same done button completes the change
        // and the local profile takes the new address.
        Servers.app().verifyEmail(email);
        p.findViewById(R.id.doneButton).performClick();
        waitFor(() -> "Your email has been updated successfully.".equals(dialogText(R.id.descriptionDialog)));
        assertEquals(email, ProfileDBHandler.getInstance(app).getUserEmail());
    }

    /** The subscription row opens the levels at the stored level. */
    @Test
    public void subscriptionOpensLevels() {
        signIn("ravi@example.com", "ravi1234");
        ProfilePhase2Activity p = settings();
        tap(p, R.id.subscription_rel);
        Intent levels = AppScreens.nextStarted();
        assertEquals(SubscriptionBCActivity.class.getName(), levels.getComponent().getClassName());
        // The level extra defaults to -1 when missing, so 0 proves the row passed the stored
        // level.
        assertEquals(0, levels.getIntExtra("_current_level", -1));
    }

    /** Follow us, learn more, licence, terms, rating and feedback open their pages. */
    @Test
    public void linksOpenTheirPages() {
        signIn("ravi@example.com", "ravi1234");
        ProfilePhase2Activity p = settings();
        tap(p, R.id.follow_us_rel);
        assertEquals(FollowUsActivity.class.getName(), AppScreens.nextStarted().getComponent().getClassName());
        // Row ids are kept as strings so each can share an array row with its expected "from"
        // extra; they are parsed back before tapping.
        String[][] learn = {{"" + R.id.learn_more_about_rel, "learn_more"}, {"" + R.id.license_rel, "License Agreement"},
                {"" + R.id.terms_conditions_rel, "Terms & Conditions"}};
        for (String[] l : learn) {
            tap(p, Integer.parseInt(l[0]));
            Intent page = AppScreens.nextStarted();
            assertEquals(LearnMore.class.getName(), page.getComponent().getClassName());
            assertEquals(l[1], page.getStringExtra("from"));
        }
        tap(p, R.id.give_star_rel);
        // The rating row opens the store page by package id.
        assertEquals("market://details?id=com.example.app", AppScreens.nextStarted().getDataString());
        tap(p, R.id.leave_feedback);
        // The started intent wraps the mail intent in EXTRA_INTENT, as a chooser does, so the mail
        // intent is read from that extra.
        Intent mail = AppScreens.nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // "%40" is the URL-encoded "@" of the feedback address.
        assertTrue(mail.getDataString().startsWith("mailto:feedback%40support.example"));
    }

    /** Sign out from settings asks, then clears the app's data. */
    @Test
    public void signOutClearsAppData() {
        signIn("ravi@example.com", "ravi1234");
        ProfilePhase2Activity p = settings();
        tap(p, R.id.sign_out_rel);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the queued sign-out work run before the clear is checked.
        AppScreens.idle(0);
        assertTrue(shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).isApplicationUserDataCleared());
    }
}
