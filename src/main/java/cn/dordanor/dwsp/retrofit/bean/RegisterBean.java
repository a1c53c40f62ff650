/*
 * Response whose data is a single string rather than a nested object.
 */
package cn.dordanor.dwsp.retrofit.bean;

public class RegisterBean {
    private String data;

    public String getData() {
        return data;
    }
}
