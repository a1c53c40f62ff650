/*
 * Attaches click listeners to three views under a root view, and each tap calls
 * SettingActivity.onViewClicked with the tapped view. Nothing is stored on the activity. unbind
 * detaches the listeners and may run only once.
 */
package cn.dordanor.dwsp.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.dordanor.dwsp.R;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  private View clickChangeView;

  private View clickUsView;

  private View clickExitView;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    // Searches from the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is absent, so the layout must contain all three clickable views.
    view = Utils.findRequiredView(source, R.id.click_change, "method 'onViewClicked'");
    clickChangeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.click_us, "method 'onViewClicked'");
    clickUsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.click_exit, "method 'onViewClicked'");
    clickExitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingActivity target = this.target;
    // Calling unbind twice throws an IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Detaching the listeners stops them from holding the activity through the captured target.
    clickChangeView.setOnClickListener(null);
    clickChangeView = null;
    clickUsView.setOnClickListener(null);
    clickUsView = null;
    clickExitView.setOnClickListener(null);
    clickExitView = null;
  }
}
