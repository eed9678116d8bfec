/*
 * Hosts the follow-us screen: on creation it sets the activity layout and puts a new
 * FollowUsFragment into its content container, and that fragment handles the screen's taps,
 * including back.
 */
package io.boltt.coin.app.profile.followus;

import android.annotation.TargetApi;
import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import io.boltt.coin.app.BaseActivity;
import io.boltt.coin.app.R;

public class FollowUsActivity extends BaseActivity implements View.OnClickListener{
    private static final String TAG = FollowUsActivity.class.getName();
    private FragmentManager fragmentManager;
    private Fragment fragment;
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.follow_us_activity);
        fragmentManager = getFragmentManager();
        fragment = new FollowUsFragment();
        // replace() swaps out whatever fragment is already in the container, so on recreation the
        // restored fragment gives way to a fresh one; commit() schedules the change rather than
        // running it at once.
        fragmentManager.beginTransaction().replace(R.id.follow_us_content, fragment, "boltt_follow_us").commit();
    }

    @Override
    public void onClick(View view) {

    }
}
