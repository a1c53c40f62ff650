/*
 * Response holding a list of entries, each carrying a single file name string, fileName1.
 */
package cn.dordanor.dwsp.retrofit.bean;

import java.util.List;

public class UpLoadBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String fileName1;

        public String getFileName1() {
            return fileName1;
        }
    }
}
