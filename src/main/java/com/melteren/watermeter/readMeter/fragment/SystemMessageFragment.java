/*
 * Same list as MyMessageFragment for message type 2; newInstance stores both arguments through
 * withArgs, as the other tabs do.
 */
package com.melteren.watermeter.readMeter.fragment;

/**
 * Tab "system messages" of MessageActivity (queryMessage type 2).
 */
public class SystemMessageFragment extends MyMessageFragment {

    public static SystemMessageFragment newInstance(String param1, String param2) {
        return withArgs(new SystemMessageFragment(), param1, param2);
    }

    @Override
    protected int getMessageType() {
        return 2;
    }
}
