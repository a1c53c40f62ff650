/*
 * Response listing balance entries, each with a title, date, money amount and isIncrease flag, all
 * as strings.
 */
package cn.dordanor.dwsp.retrofit.bean;

import java.util.List;

public class MyBalanceRecord {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String title;
        private String date;
        private String money;
        /**
         * The flag is a string, so callers must compare its exact text rather than read a boolean.
         */
        private String isIncrease;

        public String getTitle() {
            return title;
        }

        public String getDate() {
            return date;
        }

        public String getMoney() {
            return money;
        }

        public String getIsIncrease() {
            return isIncrease;
        }
    }
}
