/*
 * Holds one pay-order reply: an integer code, a message and a nested detail object that carries a
 * single text string, each read and written through plain getters and setters with no checks.
 */
package com.dalsaria.dangbeipaysdknew.model;

import java.io.Serializable;

public class PayOrder implements Serializable{

    private int code;
    private String message;

    private PayOrderDetail detail;// 返回的具体信息

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public PayOrderDetail getDetail() {
        return detail;
    }

    public void setDetail(PayOrderDetail detail) {
        this.detail = detail;
    }

    /**
     * Holds only the text string, which stays null until setText is called.
     */
    public static class PayOrderDetail {
        private String text;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }



}
