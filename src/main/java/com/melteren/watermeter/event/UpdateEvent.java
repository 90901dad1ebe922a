package com.melteren.watermeter.event;

/**
 * EventBus message: a type code (201, 204, 216 ...) and an optional payload.
 */
public class UpdateEvent {

    private int type;
    private Object obj;

    public UpdateEvent(int type) {
        this.type = type;
    }

    public UpdateEvent(int type, Object obj) {
        this.type = type;
        this.obj = obj;
    }

    public int getType() {
        return type;
    }

    public Object getObj() {
        return obj;
    }
}
