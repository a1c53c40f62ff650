/*
 * Response listing orders; each entry holds an id, state, order number, time, name, phone, shop
 * address and delivery address as strings.
 */
package cn.dordanor.dwsp.retrofit.bean;

import java.util.List;

public class MyOrdersList {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        /**
         * state is a string whose values are not defined in this class, so comparisons must use
         * its exact text.
         */
        private String state;
        private String orderNum;
        private String time;
        private String name;
        private String phone;
        private String shopAddress;
        private String deliverAddress;

        public String getId() {
            return id;
        }

        public String getState() {
            return state;
        }

        public String getOrderNum() {
            return orderNum;
        }

        public String getTime() {
            return time;
        }

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }

        public String getShopAddress() {
            return shopAddress;
        }

        public String getDeliverAddress() {
            return deliverAddress;
        }
    }
}
