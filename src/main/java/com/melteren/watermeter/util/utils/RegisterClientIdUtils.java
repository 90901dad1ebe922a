/*
 * Static hook that takes a client id; its body performs no action.
 */
package com.melteren.watermeter.util.utils;

public class RegisterClientIdUtils {

    public static void bindingClient(final String cId) {
    }
}
