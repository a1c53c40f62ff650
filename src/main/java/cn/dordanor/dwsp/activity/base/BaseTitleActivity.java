/*
 * Base for screens with a title bar. onCreate stores the activity as mContext, then runs initView
 * and initData. By default initView sets the title text from getContent and makes titleLeft finish
 * the activity, while initData does nothing unless overridden. The immersion bar treats the
 * toolbar view as the title bar.
 */
package cn.dordanor.dwsp.activity.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dordanor.dwsp.R;

/**
 *   封装了带有标题的基类
 */
public abstract class BaseTitleActivity extends BaseActivty {

    private TextView titleContent;
    public Context mContext;
    public ImageView titleLeft;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        initView();
        initData();
    }



    /**
     * Subclasses that override this must call super, or the title text and back action are never
     * set up.
     */
    protected void initView(){
        initTitle();
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar.titleBar(R.id.toolbar).init();
    }

    protected void initTitle(){
        titleContent = findViewById(R.id.titleContent);
        titleLeft = findViewById(R.id.titleLeft);
        titleContent.setText(getContent());
        titleLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    protected abstract String getContent();
    /**
     * Empty hook that runs after initView, so overrides can use the views found there.
     */
    protected void initData(){

    }

}
