/*
 * Holds a status string and a description as public fields with no accessors.
 */
package cn.calnovo.karaoke.box.model.response;

/**
 * 充值卡管理
 **/
public class RechargeCardBean {
    public String status; // 状态
    public String description; // 描述

}
