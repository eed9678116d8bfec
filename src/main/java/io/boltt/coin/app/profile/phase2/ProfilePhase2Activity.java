/*
 * Hosts the profile screens in content_frame, starting with ProfileLandingFragment the first time
 * the activity is created. It also receives image-crop results that fragments launch against this
 * activity, and forwards successful ones to the ProfileEditFragment found by its tag. Its
 * FragmentManager is published in a static field, which onDestroy clears only while it still
 * belongs to this instance. onResume reports a Firebase screen view each time the activity comes
 * to the front.
 */
package io.boltt.coin.app.profile.phase2;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.RequiresApi;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import io.boltt.coin.app.BaseActivity;
import io.boltt.coin.app.R;
import io.boltt.coin.app.bolttGear.database.ProfileDBHandler;
import io.boltt.coin.app.pref.Preference;

public class ProfilePhase2Activity extends BaseActivity
{
    private final String TAG = ProfilePhase2Activity.class.getSimpleName();
    private Preference preference;
    private ProfileDBHandler profileDBHandler;

    /**
     * A static reference to this activity's FragmentManager. Keeping it after destruction would
     * hold the dead activity in memory, which is why onDestroy clears it.
     */
    public static FragmentManager fmProfilePhase2;

    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 203)
        {
            Log.d(TAG, "onActivityResult: ");
            // The crop result is read before resultCode is checked, so both the success branch and
            // the error branch can use it.
            CropImageView.CropResult result = CropImage.getActivityResult(data);

            if (resultCode == RESULT_OK)
            {
                // The result is forwarded only when the fragment tagged
                // "boltt_profile_edit_fragment" is present. If the crop was started from the
                // landing screen, findFragmentByTag returns null, the instanceof check fails, and
                // the URI is dropped.
                Fragment fragment = getFragmentManager().findFragmentByTag("boltt_profile_edit_fragment");
                Uri resultUri = result.getUri();
                if (fragment instanceof ProfileEditFragment)
                {
                    ((ProfileEditFragment) fragment).onActivityResult(requestCode, resultCode, data, resultUri);
                }
            }
            else if (resultCode == 204)
            {
                Log.e(TAG, "Image crop failed", result.getError());
                Toast.makeText(this, "Could not crop image", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_fragment_layout);

        preference = Preference.getInstance(this);

        if (profileDBHandler == null)
        {
            profileDBHandler = ProfileDBHandler.getInstance(this);
        }

        fmProfilePhase2 = getFragmentManager();
        // When the activity is recreated, the framework restores the existing fragment. Adding the
        // landing fragment again would stack a duplicate, so it is added only on first creation.
        if (savedInstanceState == null)
        {
            ProfileLandingFragment fragment = new ProfileLandingFragment();
            FragmentTransaction ft = fmProfilePhase2.beginTransaction();
            ft.replace(R.id.content_frame, fragment);
            ft.commit();
        }
    }

    @Override
    protected void onDestroy()
    {
        // Clears the static only if it still points at this instance's manager. This way, an old
        // instance destroyed after a newer one is created cannot wipe the newer reference.
        if (fmProfilePhase2 == getFragmentManager())
        {
            fmProfilePhase2 = null;
        }
        try
        {
            super.onDestroy();
        } catch (NullPointerException e)
        {
            Log.e(TAG, "NPE: Bug workaround");
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // Reports the screen name to Firebase and then logs a separate profile_screen_view event
        // with the same name. Both run on every resume, not just the first.
        mFirebaseAnalytics.setCurrentScreen(this, "Profile", null /* class override */);
        Bundle bundle = new Bundle();
        bundle.putString("screen_name", "Profile");
        mFirebaseAnalytics.logEvent("profile_screen_view", bundle);
    }

    @Override
    protected void onStop()
    {
        super.onStop();
    }
}
