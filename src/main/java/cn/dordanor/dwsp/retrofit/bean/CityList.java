/*
 * Response with two levels of lists: each data entry holds its own list of id and name pairs, so
 * callers walk both lists to reach an entry.
 */
package cn.dordanor.dwsp.retrofit.bean;

import java.util.List;

public class CityList {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String id;
            private String name;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }
        }
    }
}
