/*
 * Response with a total and a usable amount, both strings; nothing here checks that usable stays
 * within total.
 */
package cn.dordanor.dwsp.retrofit.bean;

public class MyBalance {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String total;
        private String usable;

        public String getTotal() {
            return total;
        }

        public String getUsable() {
            return usable;
        }
    }
}
