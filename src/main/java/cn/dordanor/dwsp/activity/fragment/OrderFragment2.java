/*
 * Order list for state 1, with mark set before initData reads it.
 */
package cn.dordanor.dwsp.activity.fragment;

/**
 * 订单管理内部列表
 */

public class OrderFragment2 extends OrderFragment {
    @Override
    public void initView() {
        super.initView();
        mark = 1;
    }
}
