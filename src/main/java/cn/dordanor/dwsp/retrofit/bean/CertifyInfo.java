/*
 * Response describing a submitted certification: the data object holds five items of the same
 * FieldBean shape, plus a separate reason string.
 */
package cn.dordanor.dwsp.retrofit.bean;

public class CertifyInfo {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private FieldBean name;
        private FieldBean IDNum;
        private FieldBean cid;
        private FieldBean IDCardFront;
        private FieldBean IDCardBack;
        private String reason;

        public FieldBean getName() {
            return name;
        }

        public FieldBean getIDNum() {
            return IDNum;
        }

        public FieldBean getCid() {
            return cid;
        }

        public FieldBean getIDCardFront() {
            return IDCardFront;
        }

        public FieldBean getIDCardBack() {
            return IDCardBack;
        }

        public String getReason() {
            return reason;
        }

        /**
         * Each item carries its value, a name and a check string; this class does not define what
         * the check values mean.
         */
        public static class FieldBean {
            private String value;
            private String name;
            private String check;

            public String getValue() {
                return value;
            }

            public String getName() {
                return name;
            }

            public String getCheck() {
                return check;
            }
        }
    }
}
