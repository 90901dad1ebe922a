/*
 * Holds the push-message permission name as a constant string.
 */
package com.melteren.watermeter;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.melteren.watermeter.permission.JPUSH_MESSAGE";
    }
}
