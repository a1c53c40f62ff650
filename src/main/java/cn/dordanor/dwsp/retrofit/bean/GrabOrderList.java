/*
 * Response listing orders as a plain array; each entry has an id, a name, delivery and shop
 * addresses and a time, all kept as strings with no parsing done here.
 */
package cn.dordanor.dwsp.retrofit.bean;

import java.util.List;

public class GrabOrderList {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String name;
        private String deliverAddress;
        private String shopAddress;
        private String time;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getDeliverAddress() {
            return deliverAddress;
        }

        public String getShopAddress() {
            return shopAddress;
        }

        public String getTime() {
            return time;
        }
    }
}
