/*
 * Generic holder for a {success, msg, errorCode, body} reply, with T as the shape of body; the
 * object fields stay null until set.
 */
package com.melteren.watermeter.data.entity;

/**
 * Reply of the /api/ server: {success, msg, errorCode, body}.
 */
public class CuscResultVo<T> {

    /**
     * Reads false until set, as a boolean field's default.
     */
    private boolean success;
    private String msg;
    private String errorCode;
    private T body;

    public boolean getSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public T getBody() {
        return body;
    }

    public void setBody(T body) {
        this.body = body;
    }
}
