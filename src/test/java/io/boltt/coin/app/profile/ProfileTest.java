package io.boltt.coin.app.profile;

import static io.boltt.coin.app.AppScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.util.Base64;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Calendar;

import javax.imageio.ImageIO;

import io.boltt.coin.app.AppScreens;
import io.boltt.coin.app.R;
import io.boltt.coin.app.Shoppers;
import io.boltt.coin.app.activity.LeaderBoardActivity;
import io.boltt.coin.app.api.model.response.UserDetails;
import io.boltt.coin.app.bolttGear.database.ProfileDBHandler;
import io.boltt.coin.app.language.SelectLanguageActivity;
import io.boltt.coin.app.profile.phase2.NewMoreFragment;
import io.boltt.coin.app.profile.phase2.ProfileEditFragment;
import io.boltt.coin.app.profile.phase2.ProfilePhase2Activity;
import io.boltt.coin.app.splash.OTPVerify;
import io.boltt.coin.app.splash.SplashViewPager;

/** The profile: its landing, the edit screen and sign out, against the app server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest extends Shoppers {

    /** Signs in on the log-in screen; with a wallet the log-in stores the profile row in the background. */
    static void signInWithProfile() {
        signIn("demo@example.com", "demo1234");
        waitFor(() -> ProfileDBHandler.getInstance(RuntimeEnvironment.getApplication()).profileDBRowExists());
    }

    /** The profile as the music landing's profile icon opens it. */
    static ProfilePhase2Activity profile() {
        return (ProfilePhase2Activity) AppScreens.open(new Intent(RuntimeEnvironment.getApplication(), ProfilePhase2Activity.class));
    }

    /** Taps a view once the screens' one-second tap guard has passed. */
    static void tap(Activity a, int id) {
        AppScreens.idle(1600);
        shadowOf((View) a.findViewById(id)).checkedPerformClick();
        AppScreens.idle(300);
    }

    static Fragment shown(Activity a) {
        return a.getFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** Name, Boltt ID and member-since; each row opens its screen. */
    @Test
    public void landingShowsUserAndOpensRows() {
        signInWithProfile();
        ProfilePhase2Activity p = profile();
        assertEquals("Profile", text(p, R.id.tv_title));
        assertEquals("Asha Rao", text(p, R.id.tv_name));
        assertEquals("ASHA101", text(p, R.id.tv_bolt_id));
        assertEquals("Member since, June 2019", text(p, R.id.tv_time));

        tap(p, R.id.ll_personal_details);
        assertTrue(shown(p) instanceof ProfileEditFragment);
        p.getFragmentManager().popBackStackImmediate();
        tap(p, R.id.ll_account_setting);
        assertTrue(shown(p) instanceof NewMoreFragment);
        p.getFragmentManager().popBackStackImmediate();
        tap(p, R.id.ll_language_setting);
        assertEquals(SelectLanguageActivity.class.getName(), AppScreens.nextStarted().getComponent().getClassName());
        tap(p, R.id.ll_leader_board);
        assertEquals(LeaderBoardActivity.class.getName(), AppScreens.nextStarted().getComponent().getClassName());
    }

    /** Pickers, a new photo through the cropper, Save stores locally and on the stand-in; phone opens OTPVerify. */
    @Test
    public void editSavesLocallyAndOnServer() throws Exception {
        signInWithProfile();
        ProfilePhase2Activity p = profile();
        tap(p, R.id.ll_personal_details);
        assertEquals("Asian/Pacific Islander", text(p, R.id.ethinicity));
        assertEquals("Self-employed", text(p, R.id.occupation));

        tap(p, R.id.rel_1_4);
        Dialog gender = ShadowDialog.getLatestDialog();
        gender.findViewById(R.id.rb_male).performClick();
        gender.findViewById(R.id.btn_done).performClick();
        assertEquals("Male", text(p, R.id.gender));

        tap(p, R.id.rel_1_7);
        Dialog date = ShadowDialog.getLatestDialog();
        ((DatePicker) date.findViewById(R.id.date_picker)).updateDate(1991, 4, 20);
        date.findViewById(R.id.btn_done).performClick();
        assertEquals("20-May-1991", text(p, R.id.dob));

        File png = File.createTempFile("avatar", ".png");
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", png);
        tap(p, R.id.edit_profile);
        Intent pick = shadowOf(p).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(p).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        AppScreens.idle(600);

        tap(p, R.id.rel_1_9);
        Intent phone = AppScreens.nextStarted();
        assertEquals(OTPVerify.class.getName(), phone.getComponent().getClassName());
        assertEquals("profile", phone.getStringExtra("from"));

        tap(p, R.id.save);
        // The reply calls Back (Robolectric's Back finishes; on a device it returns to the landing).
        waitFor(p::isFinishing);
        // the profile history (the log-in's row and the edit's) is sent too: the stand-in took every row
        waitFor(() -> ProfileDBHandler.getInstance(app).sendProfileHistory().getData().isEmpty());
        assertEquals("Male", pref.getString("gender"));
        assertEquals("1991-05-20", pref.getString("date_of_birth"));
        assertEquals(1, ProfileDBHandler.getInstance(app).getFullProfileData().getEthinicity());
        assertEquals(1, ProfileDBHandler.getInstance(app).getFullProfileData().getOccupation());
        byte[] photo = Base64.decode(ProfileDBHandler.getInstance(app).getFullProfileData().getImage(), 0);
        Bitmap photoSaved = BitmapFactory.decodeByteArray(photo, 0, photo.length);
        // the landing's avatar is the saved photo, not the layout's placeholder
        Bitmap shown = ((BitmapDrawable) ((ImageView) profile().findViewById(R.id.iv_user_pic)).getDrawable()).getBitmap();
        assertEquals(photoSaved.getWidth() + "x" + photoSaved.getHeight(), shown.getWidth() + "x" + shown.getHeight());
        UserDetails saved = logInReply("demo@example.com", "demo1234").body().getUserDetails();
        assertEquals("1991-05-20", saved.getDob());
        assertEquals("Male", saved.getGender());
    }

    /** Save refuses a blank first name; the date picker refuses an age of three years or less. */
    @Test
    public void editRefusesBlankNameAndYoungAge() {
        signIn("ravi@example.com", "ravi1234");
        ProfilePhase2Activity p = profile();
        tap(p, R.id.ll_personal_details);
        ((EditText) p.findViewById(R.id.profile_update_f_name)).setText("  ");
        tap(p, R.id.save);
        assertEquals("Please Enter First Name.", ShadowToast.getTextOfLatestToast());
        assertEquals("Ravi", pref.getString("first_name"));

        String before = text(p, R.id.dob);
        tap(p, R.id.rel_1_7);
        Dialog date = ShadowDialog.getLatestDialog();
        // two years back: three years or less on every day of the year (three years back is four on 29 February)
        Calendar young = Calendar.getInstance();
        young.add(Calendar.YEAR, -2);
        ((DatePicker) date.findViewById(R.id.date_picker)).updateDate(young.get(Calendar.YEAR), young.get(Calendar.MONTH), young.get(Calendar.DAY_OF_MONTH));
        date.findViewById(R.id.btn_done).performClick();
        AlertDialog refused = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Your Age should be greater than 3 years.", ((TextView) refused.findViewById(android.R.id.message)).getText().toString());
        assertEquals(before, text(p, R.id.dob));
    }

    /** Sign out asks, clears the preferences and opens the landing on a new task. */
    @Test
    public void signOutClearsPrefsAndOpensLanding() {
        signIn("ravi@example.com", "ravi1234");
        ProfilePhase2Activity p = profile();
        tap(p, R.id.tv_header_signout);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppScreens.idle(0);
        Intent next = AppScreens.nextStarted();
        assertEquals(SplashViewPager.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertNull(pref.getString("token"));
        assertTrue(p.isFinishing());
    }
}
