/*
 * Receives the outcome of an HttpUtil request: envelope code 200, another code, or no usable
 * reply.
 */
package cn.dordanor.dwsp.retrofit;

public interface RequestCallback {

    /**
     * 请求成功回调，code为200
     */
    void onSuccess(String body, String message);

    /**
     * 请求成功，code不为200
     */
    void onSuccessFalse(String message);

    /**
     * 请求失败回调
     */
    void onFailure(Throwable t);

}
