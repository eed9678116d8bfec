/*
 * Handles a tap on the login wall's third call-to-action button. It logs an analytics event named
 * from the button text, then picks a login option and passes it to
 * LoginWallFragment.handleLoginOption.
 */
package obmevel;

import android.view.View;

public class CtaClickListener implements View.OnClickListener {
    public final LoginWallFragment loginWallFragment;

    public CtaClickListener(LoginWallFragment loginWallFragment) {
        this.loginWallFragment = loginWallFragment;
    }

    @Override
    public void onClick(View v) {
        AnalyticsEvent logEvent = new AnalyticsEvent();
        LoginWallFragment loginWallFragment = this.loginWallFragment;
        // Operator users log as "secondary_CTA_2" at position "3" and others as "secondary_CTA_1"
        // at "2"; the button text gives the name, and its slug gives the id.
        logEvent.setEntity(loginWallFragment.ctaButton3.getText().toString(), AppUtils.toSlug(loginWallFragment.ctaButton3.getText().toString()), loginWallFragment.isOperatorUser ? "secondary_CTA_2" : "secondary_CTA_1", loginWallFragment.isOperatorUser ? "3" : "2", null);
        logEvent.setScreenName(loginWallFragment.getScreenName());
        ActionHelper.sendAction(logEvent);

        String option;
        // Non-operator users with a ctaConfig get its cta1Url as the option; all other cases,
        // including a null config, fall back to "phone".
        if (!loginWallFragment.isOperatorUser && loginWallFragment.ctaConfig != null) {
            option = loginWallFragment.ctaConfig.cta1Url;
        } else {
            option = "phone";
        }
        LoginWallFragment.handleLoginOption(loginWallFragment, option);
    }
}
