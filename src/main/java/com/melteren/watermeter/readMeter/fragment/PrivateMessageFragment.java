/*
 * Lists messages of type 3 through MyMessageFragment's paging; only the type and the factory
 * differ, and the factory stores its arguments through withArgs.
 */
package com.melteren.watermeter.readMeter.fragment;

/**
 * Tab "private messages" of MessageActivity (queryMessage type 3).
 */
public class PrivateMessageFragment extends MyMessageFragment {

    public static PrivateMessageFragment newInstance(String param1, String param2) {
        return withArgs(new PrivateMessageFragment(), param1, param2);
    }

    @Override
    protected int getMessageType() {
        return 3;
    }
}
