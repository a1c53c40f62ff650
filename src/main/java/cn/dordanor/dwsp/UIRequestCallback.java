/*
 * Two-outcome callback a screen's initial data load uses to report success or failure.
 */
package cn.dordanor.dwsp;

//异步网络请求回调
public interface UIRequestCallback {
    void onSuccess();

    void onFailure();
}
