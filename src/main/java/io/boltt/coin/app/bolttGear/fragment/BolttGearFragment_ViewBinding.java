/*
 * Connects BolttGearFragment's annotated fields and click handlers to views found inside a source
 * view. The constructor looks up each required view, casts it to its field's type and installs
 * debouncing click listeners that call _addBolttDevice and _callMobileGraphFragment. unbind
 * reverses this by clearing the fragment's fields, listeners and the stored target, and it may
 * succeed only once.
 */
package io.boltt.coin.app.bolttGear.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import io.boltt.coin.app.R;

public class BolttGearFragment_ViewBinding implements Unbinder {
  private BolttGearFragment target;

  /**
   * Kept, like rlOneView, only so unbind can detach the click listener later.
   */
  private View addDeviceView;

  private View rlOneView;

  @UiThread
  public BolttGearFragment_ViewBinding(final BolttGearFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is missing from source; the description string names the
    // field and method for that error.
    view = Utils.findRequiredView(source, R.id.imageView10, "field 'mAddDevieFromMidway' and method '_addBolttDevice'");
    target.mAddDevieFromMidway = Utils.castView(view, R.id.imageView10, "field 'mAddDevieFromMidway'", ImageView.class);
    addDeviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target._addBolttDevice();
      }
    });
    target.mLayoutHide = Utils.findRequiredViewAsType(source, R.id.layout_add_devices, "field 'mLayoutHide'", LinearLayout.class);
    target._mDeviceName = Utils.findRequiredViewAsType(source, R.id.name1, "field '_mDeviceName'", TextView.class);
    target._mLastSync = Utils.findRequiredViewAsType(source, R.id.device_name, "field '_mLastSync'", TextView.class);
    target.iv_new_header_back = Utils.findRequiredViewAsType(source, R.id.iv_new_header_back, "field 'iv_new_header_back'", ImageView.class);
    // rl_one has no field on the fragment; only its click handler is bound.
    view = Utils.findRequiredView(source, R.id.rl_one, "method '_callMobileGraphFragment'");
    rlOneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target._callMobileGraphFragment();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BolttGearFragment target = this.target;
    // Nulling target below makes any second call land here and throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAddDevieFromMidway = null;
    target.mLayoutHide = null;
    target._mDeviceName = null;
    target._mLastSync = null;
    target.iv_new_header_back = null;

    // Removing the listeners drops the views' references to the fragment held by the anonymous
    // listeners.
    addDeviceView.setOnClickListener(null);
    addDeviceView = null;
    rlOneView.setOnClickListener(null);
    rlOneView = null;
  }
}
