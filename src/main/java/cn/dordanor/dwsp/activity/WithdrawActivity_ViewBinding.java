/*
 * Looks up the withdrawal form's views under a root view and stores them in WithdrawActivity's
 * fields. The commit view is both stored and given a click listener that calls the activity's
 * no-argument onViewClicked. All lookups happen in the constructor, so the layout must already be
 * inflated. unbind nulls every field and removes the listener, and it may run only once.
 */
package cn.dordanor.dwsp.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.dordanor.dwsp.R;

public class WithdrawActivity_ViewBinding implements Unbinder {
  private WithdrawActivity target;

  private View clickCommitView;

  @UiThread
  public WithdrawActivity_ViewBinding(WithdrawActivity target) {
    // The search root is the window's decor view, so this constructor needs setContentView to have
    // run first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WithdrawActivity_ViewBinding(final WithdrawActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws, naming the field in its message, if the id is missing or the view is not
    // the expected type.
    target.etMoney = Utils.findRequiredViewAsType(source, R.id.et_money, "field 'etMoney'", EditText.class);
    target.etBankCard = Utils.findRequiredViewAsType(source, R.id.et_bankCard, "field 'etBankCard'", EditText.class);
    target.etBankUserName = Utils.findRequiredViewAsType(source, R.id.et_bankUserName, "field 'etBankUserName'", EditText.class);
    target.etMobile = Utils.findRequiredViewAsType(source, R.id.et_mobile, "field 'etMobile'", EditText.class);
    target.etBank = Utils.findRequiredViewAsType(source, R.id.et_bank, "field 'etBank'", EditText.class);
    // The commit view is found once and then cast for the field, because the same view also gets
    // the listener.
    view = Utils.findRequiredView(source, R.id.click_commit, "field 'clickCommit' and method 'onViewClicked'");
    target.clickCommit = Utils.castView(view, R.id.click_commit, "field 'clickCommit'", RelativeLayout.class);
    clickCommitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Calls the no-argument handler, so the tapped view is not passed on.
        target.onViewClicked();
      }
    });
    target.etBankAddress = Utils.findRequiredViewAsType(source, R.id.et_bankAddress, "field 'etBankAddress'", EditText.class);
    target.tvAccount = Utils.findRequiredViewAsType(source, R.id.tv_account, "field 'tvAccount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WithdrawActivity target = this.target;
    // A second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every bound field is nulled, so the activity no longer holds its views after unbinding.
    target.etMoney = null;
    target.etBankCard = null;
    target.etBankUserName = null;
    target.etMobile = null;
    target.etBank = null;
    target.clickCommit = null;
    target.etBankAddress = null;
    target.tvAccount = null;

    // Removing the listener releases its reference to the activity.
    clickCommitView.setOnClickListener(null);
    clickCommitView = null;
  }
}
