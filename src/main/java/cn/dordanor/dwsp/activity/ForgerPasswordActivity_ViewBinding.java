/*
 * Wires ForgerPasswordActivity's annotated fields to views under the given root. Clicks on both
 * the code button and the commit button go to the single onViewClicked(View), which tells them
 * apart by id. Every lookup is required and throws if the layout lacks the id; unbind nulls the
 * six fields and removes both listeners.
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

public class ForgerPasswordActivity_ViewBinding implements Unbinder {
  private ForgerPasswordActivity target;

  private View clickCodeView;

  private View clickCommitView;

  @UiThread
  public ForgerPasswordActivity_ViewBinding(ForgerPasswordActivity target) {
    // The decor view is the default root, so the content view has to be set before this
    // constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForgerPasswordActivity_ViewBinding(final ForgerPasswordActivity target, View source) {
    this.target = target;

    View view;
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.tvCode = Utils.findRequiredViewAsType(source, R.id.tv_code, "field 'tvCode'", TextView.class);
    // The code button is both a field, cast to RelativeLayout so the countdown can disable and
    // recolour it, and a click target kept in clickCodeView.
    view = Utils.findRequiredView(source, R.id.click_code, "field 'clickCode' and method 'onViewClicked'");
    target.clickCode = Utils.castView(view, R.id.click_code, "field 'clickCode'", RelativeLayout.class);
    clickCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    target.etPassword1 = Utils.findRequiredViewAsType(source, R.id.et_password1, "field 'etPassword1'", EditText.class);
    // The commit button has only a click binding and no field, so its view is held here just to
    // remove the listener on unbind.
    view = Utils.findRequiredView(source, R.id.click_commit, "method 'onViewClicked'");
    clickCommitView = view;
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
    // A second unbind throws, since target is already null.
    ForgerPasswordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPhone = null;
    target.tvCode = null;
    target.clickCode = null;
    target.etCode = null;
    target.etPassword = null;
    target.etPassword1 = null;

    clickCodeView.setOnClickListener(null);
    clickCodeView = null;
    clickCommitView.setOnClickListener(null);
    clickCommitView = null;
  }
}
