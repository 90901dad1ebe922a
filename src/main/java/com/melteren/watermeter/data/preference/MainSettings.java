package com.melteren.watermeter.data.preference;

/**
 * The settings kept by PreferenceHelper, each under its key.
 */
public enum MainSettings {

    SETTINGS__USERNAME("settings_username");

    private final String id;

    MainSettings(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
