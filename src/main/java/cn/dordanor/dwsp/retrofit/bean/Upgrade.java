/*
 * Response about an available update: isUpgrade and isMust flags, a loadUrl and a tip text, all
 * strings the caller must compare as text.
 */
package cn.dordanor.dwsp.retrofit.bean;

public class Upgrade {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String isUpgrade;
        private String isMust;
        private String loadUrl;
        private String tip;

        public String getIsUpgrade() {
            return isUpgrade;
        }

        public String getIsMust() {
            return isMust;
        }

        public String getLoadUrl() {
            return loadUrl;
        }

        public String getTip() {
            return tip;
        }
    }
}
