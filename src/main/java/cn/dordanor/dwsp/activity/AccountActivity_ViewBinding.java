/*
 * Connects AccountActivity's annotated fields and click handler to the inflated views. The
 * constructor looks up each id under the given root view, assigns the two text views and wires
 * both click targets to onViewClicked; unbind reverses every step. A missing required view makes
 * the lookup throw, so the layout must contain all four ids.
 */
package cn.dordanor.dwsp.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.dordanor.dwsp.R;

public class AccountActivity_ViewBinding implements Unbinder {
  private AccountActivity target;

  private View clickWithdrawView;

  private View clickRecoedView;

  @UiThread
  public AccountActivity_ViewBinding(AccountActivity target) {
    // Defaults the lookup root to the window's decor view, so the content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AccountActivity_ViewBinding(final AccountActivity target, View source) {
    this.target = target;

    View view;
    target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tvTotal'", TextView.class);
    target.tvUsable = Utils.findRequiredViewAsType(source, R.id.tv_usable, "field 'tvUsable'", TextView.class);
    view = Utils.findRequiredView(source, R.id.click_withdraw, "method 'onViewClicked'");
    clickWithdrawView = view;
    // The debouncing listener drops clicks that arrive in quick succession, so a rapid double tap
    // opens the screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.click_recoed, "method 'onViewClicked'");
    clickRecoedView = view;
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
    AccountActivity target = this.target;
    // A second unbind throws because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTotal = null;
    target.tvUsable = null;

    clickWithdrawView.setOnClickListener(null);
    clickWithdrawView = null;
    clickRecoedView.setOnClickListener(null);
    clickRecoedView = null;
  }
}
