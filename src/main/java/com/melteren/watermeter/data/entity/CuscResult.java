/*
 * Generic holder for a {code, message, result} reply; T is the shape of result, chosen by the
 * caller, and every field stays null until set.
 */
package com.melteren.watermeter.data.entity;

/**
 * Reply of the JSON-body services: {code, message, result}.
 */
public class CuscResult<T> {

    private String code;
    private String message;
    private T result;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }
}
