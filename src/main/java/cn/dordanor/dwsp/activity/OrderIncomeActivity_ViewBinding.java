/*
 * Wires OrderIncomeActivity's annotated fields and click handler to views found under a source
 * view, and can undo that wiring. The constructor looks up each id, casts the view to the field's
 * type and stores it on the target. The six clickable views also get a debouncing listener that
 * forwards to onViewClicked, and they are kept here so unbind can detach them. unbind works only
 * once: it clears the target's fields, removes the listeners and drops the stored views.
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

public class OrderIncomeActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields are filled. unbind sets this to null, and a second unbind detects
     * that.
     */
    private OrderIncomeActivity target;

    /**
     * Views that carry click listeners, kept so unbind can still reach them after the activity's
     * own fields are nulled.
     */
    private View rlTop1View;
    private View rlTop2View;
    private View rlTop3View;
    private View clickDate1View;
    private View clickDate2View;
    private View clickDate3View;

    @UiThread
    public OrderIncomeActivity_ViewBinding(OrderIncomeActivity target) {
        // Uses the window's decor view as the lookup root, so the activity's content must already
        // be set when binding runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public OrderIncomeActivity_ViewBinding(final OrderIncomeActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing or the view has another type; the
        // quoted text names the field in that error.
        target.tvTop1 = Utils.findRequiredViewAsType(source, R.id.tv_top1, "field 'tvTop1'", TextView.class);
        // Clickable views are found and cast in two steps so that the same View can be stored for
        // unbind and given the listener.
        view = Utils.findRequiredView(source, R.id.rl_top1, "field 'rlTop1' and method 'onViewClicked'");
        target.rlTop1 = Utils.castView(view, R.id.rl_top1, "field 'rlTop1'", RelativeLayout.class);
        rlTop1View = view;
        // DebouncingOnClickListener filters rapid repeat clicks before it calls doClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                // All six listeners call the same method, and onViewClicked tells them apart by
                // view id.
                target.onViewClicked(clicked);
            }
        });
        target.tvTop2 = Utils.findRequiredViewAsType(source, R.id.tv_top2, "field 'tvTop2'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rl_top2, "field 'rlTop2' and method 'onViewClicked'");
        target.rlTop2 = Utils.castView(view, R.id.rl_top2, "field 'rlTop2'", RelativeLayout.class);
        rlTop2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.tvTop3 = Utils.findRequiredViewAsType(source, R.id.tv_top3, "field 'tvTop3'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rl_top3, "field 'rlTop3' and method 'onViewClicked'");
        target.rlTop3 = Utils.castView(view, R.id.rl_top3, "field 'rlTop3'", RelativeLayout.class);
        rlTop3View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.ivTop1 = Utils.findRequiredViewAsType(source, R.id.iv_top1, "field 'ivTop1'", ImageView.class);
        target.ivTop2 = Utils.findRequiredViewAsType(source, R.id.iv_top2, "field 'ivTop2'", ImageView.class);
        target.ivTop3 = Utils.findRequiredViewAsType(source, R.id.iv_top3, "field 'ivTop3'", ImageView.class);
        target.tvDate1 = Utils.findRequiredViewAsType(source, R.id.tv_date1, "field 'tvDate1'", TextView.class);
        target.tvDate2 = Utils.findRequiredViewAsType(source, R.id.tv_date2, "field 'tvDate2'", TextView.class);
        target.rlDate = Utils.findRequiredViewAsType(source, R.id.rl_date, "field 'rlDate'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.click_date1, "field 'clickDate1' and method 'onViewClicked'");
        target.clickDate1 = Utils.castView(view, R.id.click_date1, "field 'clickDate1'", LinearLayout.class);
        clickDate1View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.click_date2, "field 'clickDate2' and method 'onViewClicked'");
        target.clickDate2 = Utils.castView(view, R.id.click_date2, "field 'clickDate2'", LinearLayout.class);
        clickDate2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.click_date3, "field 'clickDate3' and method 'onViewClicked'");
        target.clickDate3 = Utils.castView(view, R.id.click_date3, "field 'clickDate3'", LinearLayout.class);
        clickDate3View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.tvTatol = Utils.findRequiredViewAsType(source, R.id.tv_tatol, "field 'tvTatol'", TextView.class);
        target.tvIncome = Utils.findRequiredViewAsType(source, R.id.tv_income, "field 'tvIncome'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        OrderIncomeActivity target = this.target;
        // Guards against a second call, since the first one has already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Drops the activity's references to the views so none of its fields point into the old
        // hierarchy after unbinding.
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
        target.tvTatol = null;
        target.tvIncome = null;

        // Removing the listeners matters because each anonymous listener captures target. Without
        // this step, the views would keep the activity reachable.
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
