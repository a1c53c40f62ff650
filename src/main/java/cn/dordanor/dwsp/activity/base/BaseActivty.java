/*
 * Base for activities: onCreate inflates the subclass's layout, binds its annotated views with
 * ButterKnife, then creates the status bar helper.
 */
package cn.dordanor.dwsp.activity.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.gyf.immersionbar.ImmersionBar;

/**
 * 所有页面的基类：设置布局、绑定控件、沉浸式状态栏
 */
public abstract class BaseActivty extends AppCompatActivity {

    public ImmersionBar mImmersionBar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before binding, because binding searches the content view for
        // each annotated id.
        setContentView(setLayoutId());
        ButterKnife.bind(this);
        initImmersionBar();
    }

    protected abstract int setLayoutId();

    /**
     * 子类在此基础上指定标题栏后调用init()
     */
    protected void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this);
    }
}
