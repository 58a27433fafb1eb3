/*
 * Holds two unchecked strings, a type and its data, both null until set; toString prints an unset
 * one as 'null'.
 */
package com.calnovo.epg.model;

/**
 * 页面layout中，跳转页面的数据结构
 */
public class TargetBean {

    private String targetType;

    private String targetData;

    public String getTargetData() {

        return targetData;

    }


    public String getTargetType() {

        return targetType;

    }


    public void setTargetData(String targetData) {

        this.targetData = targetData;

    }


    public void setTargetType(String targetType) {

        this.targetType = targetType;

    }


    @Override

    public String toString() {

        return "TargetBean{" + "targetType='" + targetType + '\'' +

                ", targetData='" + targetData + '\'' + '}';

    }

}
