/*
 * Click handler for the login wall's fourth call-to-action button. It logs an analytics event
 * built from the button's label and slug, then starts the login option for that button. Operator
 * users are logged as section "secondary_CTA_3" at position "4", and other users as
 * "secondary_CTA_2" at position "3".
 */
package obmevel;

import android.view.View;

public class ShareClickListener implements View.OnClickListener {

    public final LoginWallFragment fragment;

    public ShareClickListener(LoginWallFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // track analytics
        AnalyticsEvent event = new AnalyticsEvent();
        String headerName = fragment.isOperatorUser ? fragment.ctaButton4.getText().toString() : fragment.ctaButton4.getText().toString();
        String showSlug = fragment.isOperatorUser ? AppUtils.toSlug(fragment.ctaButton4.getText().toString()) : AppUtils.toSlug(fragment.ctaButton4.getText().toString());
        String section = fragment.isOperatorUser ? "secondary_CTA_3" : "secondary_CTA_2";

        String pos = fragment.isOperatorUser ? "4" : "3";
        event.setEntity(headerName, showSlug, section, pos, null);
        event.setScreenName(fragment.getScreenName());
        ActionHelper.sendAction(event);
        // Operator users always get "facebook". Other users get the configured cta2Url, or
        // "facebook" when no CTA config is loaded.
        LoginWallFragment.handleLoginOption(fragment, !fragment.isOperatorUser ? fragment.ctaConfig != null ? fragment.ctaConfig.cta2Url : "facebook" : "facebook");
    }
}
