/*
 * Binds ChangePassActivity's three password fields and its commit button to views found under the
 * given root and routes commit clicks to onViewClicked; unbind clears the fields and the listener.
 * Each lookup throws if the id is missing from the layout.
 */
package cn.dordanor.dwsp.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.dordanor.dwsp.R;

public class ChangePassActivity_ViewBinding implements Unbinder {
  private ChangePassActivity target;

  private View clickCommitView;

  @UiThread
  public ChangePassActivity_ViewBinding(ChangePassActivity target) {
    // Uses the window's decor view as the root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangePassActivity_ViewBinding(final ChangePassActivity target, View source) {
    this.target = target;

    View view;
    target.etPass = Utils.findRequiredViewAsType(source, R.id.et_pass, "field 'etPass'", EditText.class);
    target.etPass1 = Utils.findRequiredViewAsType(source, R.id.et_pass1, "field 'etPass1'", EditText.class);
    target.etPass11 = Utils.findRequiredViewAsType(source, R.id.et_pass11, "field 'etPass11'", EditText.class);
    // The commit view is both a field and a click target, so it is looked up once, cast to
    // RelativeLayout for the field and kept separately for removing the listener.
    view = Utils.findRequiredView(source, R.id.click_commit, "field 'clickCommit' and method 'onViewClicked'");
    target.clickCommit = Utils.castView(view, R.id.click_commit, "field 'clickCommit'", RelativeLayout.class);
    clickCommitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangePassActivity target = this.target;
    // Throws on a second unbind, since target is nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPass = null;
    target.etPass1 = null;
    target.etPass11 = null;
    target.clickCommit = null;

    clickCommitView.setOnClickListener(null);
    clickCommitView = null;
  }
}
