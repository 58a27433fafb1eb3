/*
 * Holds two lists of selectable endpoints, one for CDN sources and one for push sources; each
 * entry inherits source and selected from ItemChooseBean.
 */
package cn.calnovo.karaoke.box.model.net;

import cn.calnovo.karaoke.box.model.lang.ItemChooseBean;

import java.util.List;

public class ConfigCDNPushBean {

    /**
     * cdn : [{"source":"","selected":false,"testUrl":""}]
     * push : [{"source":"","selected":false}]
     */
    private List<CdnBean> cdn;
    private List<PushBean> push;

    /**
     * The getters return the stored lists themselves, which are null until set.
     */
    public List<CdnBean> getCdn() {
        return cdn;
    }

    public List<PushBean> getPush() {
        return push;
    }

    public void setCdn(List<CdnBean> cdn) {
        this.cdn = cdn;
    }

    public void setPush(List<PushBean> push) {
        this.push = push;
    }

    /**
     * Adds a testUrl to the inherited source and selected fields.
     */
    public static class CdnBean extends ItemChooseBean {
        /**
         * source : https://www.baidu.com
         * selected : false
         * testUrl :
         */

        private String testUrl;

        public String getTestUrl() {
            return testUrl;
        }

        public void setTestUrl(String testUrl) {
            this.testUrl = testUrl;
        }

        @Override
        public String toString() {
            return "CdnBean{" +
                    "source=" + getSource() +
                    ", selected=" + getSelected() +
                    ", testUrl='" + testUrl + '\'' +
                    '}';
        }
    }

    /**
     * Adds no fields; it only gives push entries their own type and toString.
     */
    public static class PushBean extends ItemChooseBean {
        /**
         * source : https://www.google.com
         * selected : false
         */

        @Override
        public String toString() {
            return "PushBean{" +
                    "source=" + getSource() +
                    ", selected=" + getSelected() +
                    '}';
        }
    }
}
