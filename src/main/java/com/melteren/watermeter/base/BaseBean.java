/*
 * Base for data beans; turns any subclass instance into JSON with Gson.
 */
package com.melteren.watermeter.base;

import com.google.gson.Gson;

public class BaseBean {

    public String toJsonString() {
        return new Gson().toJson(this);
    }
}
