/*
 * Response whose data is a single string with no nested structure.
 */
package cn.dordanor.dwsp.retrofit.bean;

public class UploadLocation {
    private String data;

    public String getData() {
        return data;
    }
}
