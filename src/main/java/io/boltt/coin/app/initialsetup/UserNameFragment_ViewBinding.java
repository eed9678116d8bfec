/*
 * Connects a UserNameFragment to its inflated layout. The constructor finds the day, month and
 * year NumberPicker views and the next button, stores the pickers in the fragment's fields and
 * routes button clicks to btnNext. unbind reverses this and may run only once for each binding.
 */
package io.boltt.coin.app.initialsetup;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import io.boltt.coin.app.R;
import io.boltt.coin.app.custom.NumberPicker;

public class UserNameFragment_ViewBinding implements Unbinder {
  private UserNameFragment target;

  private View btnNextView;

  @UiThread
  public UserNameFragment_ViewBinding(final UserNameFragment target, View source) {
    this.target = target;

    target.dayPicker = Utils.findRequiredViewAsType(source, R.id.day, "field 'dayPicker'", NumberPicker.class);
    target.monthPicker = Utils.findRequiredViewAsType(source, R.id.month, "field 'monthPicker'", NumberPicker.class);
    target.yearPicker = Utils.findRequiredViewAsType(source, R.id.year, "field 'yearPicker'", NumberPicker.class);
    btnNextView = Utils.findRequiredView(source, R.id.btn_next, "method 'btnNext'");
    // DebouncingOnClickListener lets one click through until its reset runs on the main thread, so
    // a quick double tap calls btnNext once.
    btnNextView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.btnNext();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserNameFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the views are released makes a second unbind fail at the check above
    // instead of touching views that were already released.
    this.target = null;

    target.dayPicker = null;
    target.monthPicker = null;
    target.yearPicker = null;

    btnNextView.setOnClickListener(null);
    btnNextView = null;
  }
}
