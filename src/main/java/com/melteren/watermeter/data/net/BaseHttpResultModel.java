package com.melteren.watermeter.data.net;

import java.io.Serializable;

/**
 * Reply envelope of the account server: a result code ("00000" on success) and its message.
 */
public class BaseHttpResultModel implements Serializable {

    private String code;
    private String message;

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
}
