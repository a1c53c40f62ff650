/*
 * Declares the multipart upload call used by HttpUtil.postFileRequest and a plain GET, each
 * returning the raw body as a String. Each PartMap entry becomes one part named by its key, and
 * the upload carries the same timeStamp and requestCheck headers as the form posts.
 */
package cn.dordanor.dwsp.retrofit;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Url;

public interface UploadFile {
    /**
     *文件上传和 @Multipart配合使用
     * @param urlUrl 代表请求地址，放在这个注解下的路径会替换baseUrl中的路径
     * @param stringMap 代表上传的文件(key:文件描述,value:文件)的map集合
     */
    @Multipart
    @POST
    Call<String> postMethod(@Header("timeStamp") String timeStamp, @Header("requestCheck")String requestCheck, @Url String urlUrl, @PartMap Map<String, RequestBody> stringMap);

    /**
     * GET请求
     * @Url 代表请求地址，放在这个注解下的路径会替换baseUrl中的路径
     */
    @GET
    Call<String> getMethod(@Url String url);

}
