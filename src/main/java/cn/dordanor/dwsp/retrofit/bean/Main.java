/*
 * Response with a profile: name, phone, header image, this month's income and order count, and a
 * service phone, all as strings that this class does not parse.
 */
package cn.dordanor.dwsp.retrofit.bean;

public class Main {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String name;
        private String phone;
        /**
         * Held as a string, so loading the image is left to the caller.
         */
        private String headerImg;
        private String currentMonthIncome;
        private String currentMonthOrderCount;
        private String servicePhone;

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }

        public String getHeaderImg() {
            return headerImg;
        }

        public String getCurrentMonthIncome() {
            return currentMonthIncome;
        }

        public String getCurrentMonthOrderCount() {
            return currentMonthOrderCount;
        }

        public String getServicePhone() {
            return servicePhone;
        }
    }
}
