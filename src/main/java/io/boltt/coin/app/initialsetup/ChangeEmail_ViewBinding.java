/*
 * Connects ChangeEmail's email field and next button to the views with their ids under the given
 * root view, and sets both fields back to null on unbind.
 */
package io.boltt.coin.app.initialsetup;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import io.boltt.coin.app.R;

public class ChangeEmail_ViewBinding implements Unbinder {
  private ChangeEmail target;

  @UiThread
  public ChangeEmail_ViewBinding(ChangeEmail target, View source) {
    this.target = target;

    // Both lookups are required: a missing id or a view of the wrong type throws at construction,
    // with a message naming the field.
    target.mEmail = Utils.findRequiredViewAsType(source, R.id.etv_email, "field 'mEmail'", EditText.class);
    target.mNext = Utils.findRequiredViewAsType(source, R.id.btn_next_to_regs, "field 'mNext'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangeEmail target = this.target;
    // A second unbind throws, because the first call cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEmail = null;
    target.mNext = null;
  }
}
