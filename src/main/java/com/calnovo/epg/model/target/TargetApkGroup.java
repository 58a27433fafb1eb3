/*
 * Holds a group name, a group id and an includeLocal flag as a plain mutable bean. The toString
 * output prints all three fields, which is useful in logs.
 */
package com.calnovo.epg.model.target;

public class TargetApkGroup {

    private String groupName;
    private String groupId;
    /**
     * A Java boolean field, so it is false until setIncludeLocal is called.
     */
    private boolean includeLocal;

    public String getGroupName() {
        return groupName;
    }

    public String getGroupId() {
        return groupId;
    }

    public boolean isIncludeLocal() {
        return includeLocal;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setIncludeLocal(boolean includeLocal) {
        this.includeLocal = includeLocal;
    }

    @Override
    public String toString() {
        return "TargetApkGroup{" +
                "groupName='" + groupName + '\'' +
                ", groupId='" + groupId + '\'' +
                ", includeLocal=" + includeLocal +
                '}';
    }
}
