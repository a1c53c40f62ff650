/*
 * Binds the activity's annotated view fields and routes clicks on the four tappable containers to
 * onViewClicked, then releases all of it on unbind. The constructor looks up each view by id under
 * a root view and fails when one is missing or has the wrong type. The four clickable views are
 * also kept here, so unbind can detach their listeners after it clears the activity's fields.
 */
package cn.dordanor.dwsp.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.dordanor.dwsp.R;

public class IdentityActicity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and that null is how a second unbind is detected.
   */
  private IdentityActicity target;

  /**
   * These four views are held only so unbind can remove their click listeners.
   */
  private View cityClick;

  private View photo1Click;

  private View photo2Click;

  private View confirmClick;

  @UiThread
  public IdentityActicity_ViewBinding(IdentityActicity target) {
    // Uses the window's decor view as the root, so any id in the activity's layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IdentityActicity_ViewBinding(final IdentityActicity target, View source) {
    this.target = target;

    View view;
    // Throws when the id is missing or the view is not of the given class; the description string
    // is used in the error message.
    target.etUserName = Utils.findRequiredViewAsType(source, R.id.et_UserName, "field 'etUserName'", EditText.class);
    target.etIDNumber = Utils.findRequiredViewAsType(source, R.id.et_IDNumber, "field 'etIDNumber'", EditText.class);
    target.tvDistrictID = Utils.findRequiredViewAsType(source, R.id.tv_DistrictID, "field 'tvDistrictID'", TextView.class);
    target.ivPhoto1 = Utils.findRequiredViewAsType(source, R.id.iv_photo1, "field 'ivPhoto1'", ImageView.class);
    target.llDefault1 = Utils.findRequiredViewAsType(source, R.id.ll_default1, "field 'llDefault1'", LinearLayout.class);
    target.ivPhoto2 = Utils.findRequiredViewAsType(source, R.id.iv_photo2, "field 'ivPhoto2'", ImageView.class);
    target.llDefault2 = Utils.findRequiredViewAsType(source, R.id.ll_default2, "field 'llDefault2'", LinearLayout.class);
    target.tvAuditReason = Utils.findRequiredViewAsType(source, R.id.tv_AuditReason, "field 'tvAuditReason'", TextView.class);
    target.llAuditReason = Utils.findRequiredViewAsType(source, R.id.ll_AuditReason, "field 'llAuditReason'", LinearLayout.class);
    // Each clickable container is looked up once, cast into the activity's field, kept here and
    // given its click listener.
    view = Utils.findRequiredView(source, R.id.click_city, "field 'clickCity' and method 'onViewClicked'");
    target.clickCity = Utils.castView(view, R.id.click_city, "field 'clickCity'", LinearLayout.class);
    cityClick = view;
    // The debouncing listener drops rapid repeat clicks, and it passes the clicked view on so
    // onViewClicked can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.click_photo1, "field 'clickPhoto1' and method 'onViewClicked'");
    target.clickPhoto1 = Utils.castView(view, R.id.click_photo1, "field 'clickPhoto1'", RelativeLayout.class);
    photo1Click = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.click_photo2, "field 'clickPhoto2' and method 'onViewClicked'");
    target.clickPhoto2 = Utils.castView(view, R.id.click_photo2, "field 'clickPhoto2'", RelativeLayout.class);
    photo2Click = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.click_confirm, "field 'clickConfirm' and method 'onViewClicked'");
    target.clickConfirm = Utils.castView(view, R.id.click_confirm, "field 'clickConfirm'", RelativeLayout.class);
    confirmClick = view;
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
    IdentityActicity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields stops the activity from holding its views after unbinding.
    target.etUserName = null;
    target.etIDNumber = null;
    target.tvDistrictID = null;
    target.ivPhoto1 = null;
    target.llDefault1 = null;
    target.ivPhoto2 = null;
    target.llDefault2 = null;
    target.tvAuditReason = null;
    target.llAuditReason = null;
    target.clickCity = null;
    target.clickPhoto1 = null;
    target.clickPhoto2 = null;
    target.clickConfirm = null;

    // Removing the listeners stops the views from calling back into the activity once it is
    // released.
    cityClick.setOnClickListener(null);
    cityClick = null;
    photo1Click.setOnClickListener(null);
    photo1Click = null;
    photo2Click.setOnClickListener(null);
    photo2Click = null;
    confirmClick.setOnClickListener(null);
    confirmClick = null;
  }
}
