/*
 * Base for titled screens that hold a ViewPager tied to a TabLayout. BaseTitleActivity's onCreate
 * calls initView, which here also calls initFragmentList. initViewPager is never called by this
 * class, so a subclass must call it once its fragments exist. It builds the adapter from
 * getPagerAdapter, links the tabs to the pager, then adjusts the indicator afterwards.
 */
package cn.dordanor.dwsp.activity.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import cn.dordanor.dwsp.R;
import cn.dordanor.dwsp.activity.adapter.BasePageFragmentAdapter;
import cn.dordanor.dwsp.util.ToolUtil;

/**
 *
 * 包含viewpagerd Tablayout的基类
 *
 */
public abstract class BasePagerActivit extends BaseTitleActivity {

    public ViewPager viewPager;

    private TabLayout mtabLayout;

    @Override
    protected abstract int setLayoutId();

    @Override
    protected abstract String getContent();

    protected abstract void initFragmentList();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();
        // Runs after the title is set up and before BaseTitleActivity's onCreate calls initData.
        initFragmentList();
    }

    protected abstract BasePageFragmentAdapter getPagerAdapter();

    public void initViewPager() {
        viewPager = findViewById(R.id.viewPager);
        mtabLayout = findViewById(R.id.vptable);
        BasePageFragmentAdapter adapter= getPagerAdapter();
        viewPager.setAdapter(adapter);
        //给TabLayout绑定ViewPager
        mtabLayout.setupWithViewPager(viewPager);
        // Posting runs setIndicator on a later turn of the main message queue, after
        // setupWithViewPager has added the tabs it changes.
        mtabLayout.post(new Runnable() {
            @Override
            public void run() {
                setIndicator();
            }
        });
    }
    /**
     * Subclasses may override this to pass other values to ToolUtil.setIndicator, or to skip the
     * call.
     */
    protected void setIndicator() {
        ToolUtil.setIndicator(mtabLayout, 22, 22);
    }
}
