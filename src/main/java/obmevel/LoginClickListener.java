/*
 * Handles the login wall's primary call-to-action. It sends an analytics action describing the
 * button by its text and a slug of that text, and then starts a login option.
 */
package obmevel;

import android.view.View;

public class LoginClickListener implements View.OnClickListener {
  public final LoginWallFragment loginFragment;

  public LoginClickListener(LoginWallFragment loginFragment) {
    this.loginFragment = loginFragment;
  }

  @Override public void onClick(View v) {
    AnalyticsEvent event = new AnalyticsEvent();
    event.setEntity(this.loginFragment.ctaButton.getText().toString(),
        AppUtils.toSlug(this.loginFragment.ctaButton.getText().toString()),
        "primary_CTA", "1", null);
    event.setScreenName(this.loginFragment.getScreenName());
    ActionHelper.sendAction(event);
    // Operator users always get "jiologin"; other users get the configured primary URL when a CTA
    // config exists, and "email" when it does not.
    if (this.loginFragment.isOperatorUser) {
      LoginWallFragment.handleLoginOption(this.loginFragment, "jiologin");
    } else if (this.loginFragment.ctaConfig != null) {
      LoginWallFragment.handleLoginOption(this.loginFragment, this.loginFragment.ctaConfig.primaryUrl);
    } else {
      LoginWallFragment.handleLoginOption(this.loginFragment, "email");
    }
  }
}
