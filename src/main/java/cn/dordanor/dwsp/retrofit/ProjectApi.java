/*
 * Declares the Retrofit calls for the app server, each returning the raw body as a String.
 * HttpUtil.postRequest uses the form-encoded POST, which sends a timestamp and a signature header
 * along with the form fields.
 */
package cn.dordanor.dwsp.retrofit;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface ProjectApi {
    /**
     * GET请求
     * @Url 代表请求地址，放在这个注解下的路径会替换baseUrl中的路径
     */
    @GET
    Call<String> getMethod(@Url String url);

    /**
     * @FormUrlEncoded 代表post请求表单提交
     * @FieldMap 代表表单字段
     */
    @FormUrlEncoded
    @POST
    Call<String> postMethod(@Header("timeStamp") String timeStamp,@Header("requestCheck")String requestCheck,@Url String url, @FieldMap Map<String, Object> map);
}
