/*
 * Response holding one data object with income and order figures, both stored as strings that
 * callers must parse before any arithmetic.
 */
package cn.dordanor.dwsp.retrofit.bean;

public class Achievement {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String income;
        private String orders;

        public String getIncome() {
            return income;
        }

        public String getOrders() {
            return orders;
        }
    }
}
