/*
 * Callback receiving a MainSettings object together with a changed value.
 */
package com.melteren.watermeter.data.preference;

public interface ConfigurationListener {

    void onConfigurationChanged(MainSettings config, Object value);

}
