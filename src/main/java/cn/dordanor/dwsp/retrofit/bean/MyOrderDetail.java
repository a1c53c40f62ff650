/*
 * Response with one order's full detail: its state, number, name and phone, time, the delivery and
 * shop addresses with their positions, shop phone and store name, a goods count, the list of goods
 * and a list of labelled times. Every value is a string, so numbers and positions need parsing by
 * the caller.
 */
package cn.dordanor.dwsp.retrofit.bean;

import java.util.List;

public class MyOrderDetail {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String state;
        private String orderNum;
        private String name;
        private String phone;
        private String time;
        private String deliverAddress;
        /**
         * Each position is one string rather than separate latitude and longitude fields; this
         * class does not define its layout.
         */
        private String deliverLatLong;
        private String shopAddress;
        private String shopLatLong;
        private String shopPhone;
        private String storename;
        /**
         * goodsCount arrives as its own string and is not computed from the size of the good list,
         * so the two are not guaranteed to agree.
         */
        private String goodsCount;
        private List<GoodBean> good;
        private List<DateTimesBean> dateTimes;

        public String getState() {
            return state;
        }

        public String getOrderNum() {
            return orderNum;
        }

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }

        public String getTime() {
            return time;
        }

        public String getDeliverAddress() {
            return deliverAddress;
        }

        public String getDeliverLatLong() {
            return deliverLatLong;
        }

        public String getShopAddress() {
            return shopAddress;
        }

        public String getShopLatLong() {
            return shopLatLong;
        }

        public String getShopPhone() {
            return shopPhone;
        }

        public String getStorename() {
            return storename;
        }

        public String getGoodsCount() {
            return goodsCount;
        }

        public List<GoodBean> getGood() {
            return good;
        }

        public List<DateTimesBean> getDateTimes() {
            return dateTimes;
        }

        public static class GoodBean {
            private String title;
            private String count;
            private String imgUrl;

            public String getTitle() {
                return title;
            }

            public String getCount() {
                return count;
            }

            public String getImgUrl() {
                return imgUrl;
            }
        }

        /**
         * Pairs a key with a value; as list entries they keep the order the response gives them.
         */
        public static class DateTimesBean {
            private String key;
            private String value;

            public String getKey() {
                return key;
            }

            public String getValue() {
                return value;
            }
        }
    }
}
