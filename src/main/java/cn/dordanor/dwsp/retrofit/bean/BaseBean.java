/*
 * Gson target for the message and code envelope that HttpUtil reads.
 */
package cn.dordanor.dwsp.retrofit.bean;

public class BaseBean {
    /**
     *  接口返回的公有参数
     *  code为200时表示请求成功
     */
    public String message;
    public String code;

}
