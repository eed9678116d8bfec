/*
 * On click, builds a launch-fragment AnalyticsEvent that carries a new search fragment and a
 * "button" entity whose slug comes from AppUtils.toSlug, then runs it through a new
 * ActionExecutor.
 */
package obmevel;

import android.view.View;

public class RequestJioTuneClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        JioTuneSearchFragment mNext = new JioTuneSearchFragment();
        AnalyticsEvent fragmentAction = new AnalyticsEvent();
        fragmentAction.action = AnalyticsEvent.ClickAction.LAUNCH_FRAGMENT;
        String slug = AppUtils.toSlug("Request JioTune");
        fragmentAction.entity = fragmentAction.new EntityInfo("Request JioTune", slug, "button", "", null);
        fragmentAction.fragment = mNext;
        new ActionExecutor(fragmentAction).performPendingAction();
    }

    public RequestJioTuneClickListener(JioTuneFragment jioTuneFragment) {
    }
}
