/*
 * Handles the login wall's email option. It first logs an analytics action built from the
 * secondary CTA button's text, its slug and the screen name, then opens the email login path only
 * for operator users.
 */
package obmevel;

import android.view.View;

public class EmailSubmitClickListener implements View.OnClickListener {
    public final LoginWallFragment fragment;

    @Override
    public void onClick(View v) {
        AnalyticsEvent event = new AnalyticsEvent();
        event.setEntity(this.fragment.ctaButton2.getText().toString(), AppUtils.toSlug(this.fragment.ctaButton2.getText().toString()), "secondary_CTA_1", "2", null);
        event.setScreenName(this.fragment.getScreenName());
        ActionHelper.sendAction(event);
        if (this.fragment.isOperatorUser) {
            LoginWallFragment.handleLoginOption(this.fragment, "email");
        }
    }

    public EmailSubmitClickListener(LoginWallFragment loginWallFragment) {
        this.fragment = loginWallFragment;
    }

}
