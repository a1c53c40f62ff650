/*
 * Response whose data object carries an id and a check string; neither is parsed or validated
 * here.
 */
package cn.dordanor.dwsp.retrofit.bean;

public class Login {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String check;

        public String getId() {
            return id;
        }

        public String getCheck() {
            return check;
        }
    }
}
