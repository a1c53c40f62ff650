/*
 * Response with three order counts, for orders waiting to be taken, waiting to be delivered and
 * finished, each as a string the caller parses.
 */
package cn.dordanor.dwsp.retrofit.bean;

public class MyOrdersCount {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String waitTakeCount;
        private String waitDeliverCount;
        private String finishCount;

        public String getWaitTakeCount() {
            return waitTakeCount;
        }

        public String getWaitDeliverCount() {
            return waitDeliverCount;
        }

        public String getFinishCount() {
            return finishCount;
        }
    }
}
