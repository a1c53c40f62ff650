/*
 * Response with a total and a list of items giving name, finish time, order number and shop
 * address; unlike IncomeList, its items carry no income field.
 */
package cn.dordanor.dwsp.retrofit.bean;

import java.util.List;

public class TakeList {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * The total is read as its own string; nothing here counts the list to produce it.
         */
        private String total;
        private List<ListBean> list;

        public String getTotal() {
            return total;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String name;
            private String finishTime;
            private String orderNum;
            private String shopAddress;

            public String getName() {
                return name;
            }

            public String getFinishTime() {
                return finishTime;
            }

            public String getOrderNum() {
                return orderNum;
            }

            public String getShopAddress() {
                return shopAddress;
            }
        }
    }
}
