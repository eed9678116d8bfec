/*
 * Connects Login's layout root, forgot-password text and two buttons to views found by id. It also
 * routes taps on the forgot-password view to _Reset_Password. The unbind method clears every field
 * and removes that click listener, so it can run only once.
 */
package io.boltt.coin.app.initialsetup;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import io.boltt.coin.app.R;

public class Login_ViewBinding implements Unbinder {
  private Login target;

  private View forgotPassClickView;

  @UiThread
  public Login_ViewBinding(Login target) {
    // The window's decor view serves as the root, so the activity's content must be set before
    // this constructor runs, or the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Login_ViewBinding(final Login target, View source) {
    this.target = target;


    target.mRelativeMain = Utils.findRequiredViewAsType(source, R.id.login_main, "field 'mRelativeMain'", LinearLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_forgot_password, "field 'mForgotPass' and method '_Reset_Password'");
    target.mForgotPass = Utils.castView(view, R.id.tv_forgot_password, "field 'mForgotPass'", TextView.class);
    // The view is kept so that unbind can detach its click listener; clearing the fields alone
    // would leave the listener in place.
    forgotPassClickView = view;
    // The debouncing listener drops rapid repeat taps, so one burst of taps starts the reset flow
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target._Reset_Password();
      }
    });
    target.mLogin = Utils.findRequiredViewAsType(source, R.id.btn_sign_in, "field 'mLogin'", Button.class);
    target.mFbLogin = Utils.findRequiredViewAsType(source, R.id.btn_fb_login, "field 'mFbLogin'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Login target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRelativeMain = null;
    target.mForgotPass = null;
    target.mLogin = null;
    target.mFbLogin = null;

    // Removing the listener drops the view's reference to the Login target through this binding.
    forgotPassClickView.setOnClickListener(null);
    forgotPassClickView = null;
  }
}
