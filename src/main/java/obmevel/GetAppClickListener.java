/*
 * On click, logs a "get_the_app" button event for the library screen, then passes the fragment's
 * activity and a deep-link URI to SdkUtils.openPlayStoreOrApp.
 */
package obmevel;

import android.view.View;

public class GetAppClickListener implements View.OnClickListener {
    public final MyLibraryFragment fragment;

    public GetAppClickListener(MyLibraryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        AnalyticsEvent event = new AnalyticsEvent();
        event.setScreenName("library_screen");
        event.entity = event.new EntityInfo("Get the App", "get_the_app", "button", "", null);
        ActionHelper.sendAction(event);
        SdkUtils.openPlayStoreOrApp(fragment.getActivity(), "jiosaavn://open/mymusic");
    }
}
