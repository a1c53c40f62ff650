/*
 * Sends signed requests to the server and passes each reply to a RequestCallback, optionally
 * showing a spinner dialog during the wait. postRequest sends form fields and postFileRequest
 * sends multipart parts. Each one builds a fresh Retrofit instance and OkHttp client, stamps the
 * current time in milliseconds, and signs it with a lowercase MD5 of a key-value string, the time
 * and SysConstant.salt. The reply body is parsed as a BaseBean envelope to choose onSuccess,
 * onSuccessFalse or onFailure, and the dialog is cancelled on both completion paths.
 */
package cn.dordanor.dwsp.util;

import android.app.ProgressDialog;
import android.content.Context;

import cn.dordanor.dwsp.retrofit.ProjectApi;
import cn.dordanor.dwsp.retrofit.RequestCallback;
import cn.dordanor.dwsp.retrofit.UploadFile;
import cn.dordanor.dwsp.retrofit.bean.BaseBean;
import cn.dordanor.dwsp.retrofit.stringjson.StringConverterFactory;

import com.blankj.utilcode.util.EncryptUtils;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;
import retrofit2.Retrofit;

public class HttpUtil {
    /**
     * Posts map as form fields to methodName, resolved against SERVER_URL; a null dialogText means
     * no dialog. The method returns at once and the result arrives later through requestCallback.
     */
    public static void postRequest(Context context, final String dialogText, final String methodName, HashMap<String, Object> map, final RequestCallback requestCallback) {
        // Each request keeps its own dialog, so one that ends doesn't leave another's on screen.
        final ProgressDialog waitDialog = dialogText != null ? showDialog(dialogText, context) : null;
        // A new Retrofit is built on every call; StringConverterFactory returns the body as a raw
        // String so it can be parsed by hand with Gson below.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(SysConstant.SERVER_URL)            // 设置网络请求的Url地址, 必须以/结尾
                .addConverterFactory(StringConverterFactory.create())
                .client(getClient())                      //设置网络请求的客户端
                .build();
        ProjectApi retrofitInterface = retrofit.create(ProjectApi.class);
        // The same millisecond value goes into the timeStamp header and into the hash, so the two
        // stay paired.
        long time = System.currentTimeMillis();
        String params = StringUtil.getKeyValues(map);
        // For example, if getKeyValues gives "a=1" and time is 1700000000000, the hashed text is
        // "a=11700000000000" followed by the salt, and its lowercase MD5 hex becomes requestCheck.
        Call<String> result = retrofitInterface.postMethod(time + "", EncryptUtils.encryptMD5ToString(params + time + SysConstant.salt).toLowerCase(), methodName, map);

        result.enqueue(new Callback<String>() {
            // Retrofit delivers this callback on Android's main thread, which is why the dialog
            // can be cancelled here directly.
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Gson returns null for a null or empty body, which sends control to the failure
                // branch.
                BaseBean base = new Gson().fromJson(response.body(), BaseBean.class);
                if (base != null) {
                    // The code is compared as the text "200". Any other code, such as "500",
                    // reaches onSuccessFalse with the server's message. onSuccess gets the whole
                    // raw body so that the caller can parse its own fields from it.
                    if (base.code.equals("200")) {
                        requestCallback.onSuccess(response.body(), base.message);
                    } else {
                        requestCallback.onSuccessFalse(base.message);
                    }
                } else {
                    // A non-2xx status or an empty body gives no envelope: the request failed.
                    requestCallback.onFailure(new HttpException(response));
                }
                // The dialog is cancelled after the callback has run. The isShowing check skips a
                // dialog that the user has already dismissed with back, which setCancelable(true)
                // allows.
                if (dialogText != null) {
                    if (waitDialog != null) {
                        if (waitDialog.isShowing()) {
                            waitDialog.cancel();
                        }
                    }
                }
            }

            // This path covers network errors and exceptions raised while building or reading the
            // call. It receives the Throwable unchanged.
            @Override
            public void onFailure(Call<String> call, Throwable t) {
                requestCallback.onFailure(t);
                if (dialogText != null) {
                    if (waitDialog != null) {
                        if (waitDialog.isShowing()) {
                            waitDialog.cancel();
                        }
                    }
                }
            }
        });

    }

    /**
     * Uploads stringMap as multipart parts to methodName. Reply handling and the dialog follow
     * postRequest.
     */
    public static void postFileRequest(Context context, final String dialogText, final String methodName, Map<String, RequestBody> stringMap, Map<String, Object> params, final RequestCallback requestCallback) {
        // Each request keeps its own dialog, so one that ends doesn't leave another's on screen.
        final ProgressDialog waitDialog = dialogText != null ? showDialog(dialogText, context) : null;
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(SysConstant.SERVER_URL)            // 设置网络请求的Url地址, 必须以/结尾
                .addConverterFactory(StringConverterFactory.create())
                .client(getClient())                      //设置网络请求的客户端
                .build();
        UploadFile retrofitInterface = retrofit.create(UploadFile.class);
        long time = System.currentTimeMillis();
        // params is hashed into requestCheck but never sent; only stringMap goes into the body, so
        // the uploaded parts are not part of the hash.
        Call<String> result = retrofitInterface.postMethod(time + "", EncryptUtils.encryptMD5ToString(StringUtil.getKeyValues(params) + time + SysConstant.salt).toLowerCase(), methodName, stringMap);

        result.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                BaseBean base = new Gson().fromJson(response.body(), BaseBean.class);
                if (base != null) {
                    if (base.code.equals("200")) {
                        requestCallback.onSuccess(response.body(), base.message);
                    } else {
                        requestCallback.onSuccessFalse(base.message);
                    }
                } else {
                    // A non-2xx status or an empty body gives no envelope: the request failed.
                    requestCallback.onFailure(new HttpException(response));
                }
                if (dialogText != null) {
                    if (waitDialog != null) {
                        if (waitDialog.isShowing()) {
                            waitDialog.cancel();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                requestCallback.onFailure(t);
                if (dialogText != null) {
                    if (waitDialog != null) {
                        if (waitDialog.isShowing()) {
                            waitDialog.cancel();
                        }
                    }
                }

            }
        });
    }

    /**
     * Builds a spinner and shows it immediately. Back can cancel it but touches outside cannot.
     * context should be an Activity, since a dialog window needs one to be shown.
     */
    public static ProgressDialog showDialog(String showText, Context context) {
        ProgressDialog waitDialog = new ProgressDialog(context);
        waitDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);// 设置进度条的形式为圆形转动的进度条
        waitDialog.setCancelable(true);
        waitDialog.setMessage(showText);
        waitDialog.setCanceledOnTouchOutside(false);
        if (!waitDialog.isShowing()) {
            waitDialog.show();
        }
        return waitDialog;
    }

    /**
     * Returns a new default OkHttpClient on every call, so requests share no connection pool or
     * settings.
     */
    public static OkHttpClient getClient() {
        return new OkHttpClient.Builder()
                .build();
    }

}
