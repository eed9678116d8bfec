/*
 * On each click of the profile view it sends the my-music profile click stats event, using the
 * library fragment's activity.
 */
package obmevel;

import android.app.Activity;
import android.view.View;

public class ProfileClickListener implements View.OnClickListener {
  public final MyLibraryFragment fragment;

  @Override public void onClick(View v) {
    Activity activity = fragment.activity;
    if (SdkUtils.isUserLoggedIn()) {
      AnalyticsEvent event = new AnalyticsEvent();
      event.entity = event.new EntityInfo("", "user_image", "button", "", null);
    }
    // This event is sent whether or not a user is logged in.
    StatsTracker.sendEvent(activity, "android:my_music:profile::click;", null,
        null);
  }

  public ProfileClickListener(MyLibraryFragment fragment) {
    this.fragment = fragment;
  }
}
