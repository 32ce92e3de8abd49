package com.welvelio.music.event;

/**
 * A message on the app-wide {@link EventBus}: a code, an optional payload and an int argument.
 */
public class EventMessage {

    public final int code;
    public final Object data;
    public final int arg;

    public EventMessage(int code) {
        this(code, null, 0);
    }

    public EventMessage(int code, Object data) {
        this(code, data, 0);
    }

    public EventMessage(int code, Object data, int arg) {
        this.code = code;
        this.data = data;
        this.arg = arg;
    }
}
