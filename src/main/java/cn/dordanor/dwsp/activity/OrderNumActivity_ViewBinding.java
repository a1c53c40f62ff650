/*
 * Connects the activity's annotated fields to views found under a root view and routes clicks on
 * the three tabs and three date controls to onViewClicked. The one-argument constructor uses the
 * window's decor view as that root, and the two-argument one does the lookups. Each lookup fails
 * with an exception naming the field if the id is missing or the view has the wrong type. unbind
 * reverses this by clearing the fields and the click listeners.
 */
package cn.dordanor.dwsp.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.dordanor.dwsp.R;

public class OrderNumActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; unbind sets it to null, which is how a second unbind is detected.
   */
  private OrderNumActivity target;

  /**
   * Clickable views are kept here so unbind can remove their listeners after the activity's fields
   * are cleared.
   */
  private View rlTop1View;
  private View rlTop2View;
  private View rlTop3View;
  private View clickDate1View;
  private View clickDate2View;
  private View clickDate3View;

  @UiThread
  public OrderNumActivity_ViewBinding(OrderNumActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderNumActivity_ViewBinding(final OrderNumActivity target, View source) {
    this.target = target;

    View view;
    target.tvTop1 = Utils.findRequiredViewAsType(source, R.id.tv_top1, "field 'tvTop1'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_top1, "field 'rlTop1' and method 'onViewClicked'");
    target.rlTop1 = Utils.castView(view, R.id.rl_top1, "field 'rlTop1'", RelativeLayout.class);
    rlTop1View = view;
    // The debouncing listener ignores further clicks until the main thread has handled the current
    // one, then passes the view to onViewClicked, which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTop2 = Utils.findRequiredViewAsType(source, R.id.tv_top2, "field 'tvTop2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_top2, "field 'rlTop2' and method 'onViewClicked'");
    target.rlTop2 = Utils.castView(view, R.id.rl_top2, "field 'rlTop2'", RelativeLayout.class);
    rlTop2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTop3 = Utils.findRequiredViewAsType(source, R.id.tv_top3, "field 'tvTop3'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_top3, "field 'rlTop3' and method 'onViewClicked'");
    target.rlTop3 = Utils.castView(view, R.id.rl_top3, "field 'rlTop3'", RelativeLayout.class);
    rlTop3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivTop1 = Utils.findRequiredViewAsType(source, R.id.iv_top1, "field 'ivTop1'", ImageView.class);
    target.ivTop2 = Utils.findRequiredViewAsType(source, R.id.iv_top2, "field 'ivTop2'", ImageView.class);
    target.ivTop3 = Utils.findRequiredViewAsType(source, R.id.iv_top3, "field 'ivTop3'", ImageView.class);
    target.tvDate1 = Utils.findRequiredViewAsType(source, R.id.tv_date1, "field 'tvDate1'", TextView.class);
    target.tvDate2 = Utils.findRequiredViewAsType(source, R.id.tv_date2, "field 'tvDate2'", TextView.class);
    target.rlDate = Utils.findRequiredViewAsType(source, R.id.rl_date, "field 'rlDate'", RelativeLayout.class);
    // The date controls are wired the same way as the tabs, all to the single onViewClicked.
    view = Utils.findRequiredView(source, R.id.click_date1, "field 'clickDate1' and method 'onViewClicked'");
    target.clickDate1 = Utils.castView(view, R.id.click_date1, "field 'clickDate1'", LinearLayout.class);
    clickDate1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.click_date2, "field 'clickDate2' and method 'onViewClicked'");
    target.clickDate2 = Utils.castView(view, R.id.click_date2, "field 'clickDate2'", LinearLayout.class);
    clickDate2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.click_date3, "field 'clickDate3' and method 'onViewClicked'");
    target.clickDate3 = Utils.castView(view, R.id.click_date3, "field 'clickDate3'", LinearLayout.class);
    clickDate3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tvTotal'", TextView.class);
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderNumActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTop1 = null;
    target.rlTop1 = null;
    target.tvTop2 = null;
    target.rlTop2 = null;
    target.tvTop3 = null;
    target.rlTop3 = null;
    target.ivTop1 = null;
    target.ivTop2 = null;
    target.ivTop3 = null;
    target.tvDate1 = null;
    target.tvDate2 = null;
    target.rlDate = null;
    target.clickDate1 = null;
    target.clickDate2 = null;
    target.clickDate3 = null;
    target.tvTotal = null;
    target.tvNum = null;

    // Removing the listeners stops the kept views from calling into the activity after unbinding.
    rlTop1View.setOnClickListener(null);
    rlTop1View = null;
    rlTop2View.setOnClickListener(null);
    rlTop2View = null;
    rlTop3View.setOnClickListener(null);
    rlTop3View = null;
    clickDate1View.setOnClickListener(null);
    clickDate1View = null;
    clickDate2View.setOnClickListener(null);
    clickDate2View = null;
    clickDate3View.setOnClickListener(null);
    clickDate3View = null;
  }
}
