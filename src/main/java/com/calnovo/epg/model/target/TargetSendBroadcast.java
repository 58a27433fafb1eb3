/*
 * Public-field holder for a broadcast's action, package, class name and key/value intent extras.
 */
package com.calnovo.epg.model.target;

import java.util.List;

public class TargetSendBroadcast {

    public String className;
    public String packageName;
    public String action;
    public List<IntentParamsBean> intentParams;

    public static class IntentParamsBean {

        public String value;
        public String key;
    }
}
