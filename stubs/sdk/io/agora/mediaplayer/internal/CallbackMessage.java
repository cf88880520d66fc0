// Stand-in for the Agora media player kit's CallbackMessage (an event from the native player).
package io.agora.mediaplayer.internal;

public class CallbackMessage {
    private int what;
    private int state;
    private int value;
    private int error;
    private Object nativePlayer;
    private byte[] info;

    public int getWhat() {
        return what;
    }

    public int getState() {
        return state;
    }

    public int getValue() {
        return value;
    }

    public int getError() {
        return error;
    }

    public Object getNativePlayer() {
        return nativePlayer;
    }

    public byte[] getInfo() {
        return info;
    }
}
