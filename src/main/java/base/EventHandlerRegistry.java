package base;

import java.util.ArrayList;
import java.util.List;

import io.agora.rtc.IRtcEngineEventHandler;

/**
 * The engine's event handler that holds the EventHandlers added through RtcManager.
 */
public class EventHandlerRegistry extends IRtcEngineEventHandler {
    private final List<EventHandler> mHandlers = new ArrayList<>();

    public void addHandler(EventHandler handler) {
        mHandlers.add(handler);
    }

    public void removeHandler(EventHandler handler) {
        mHandlers.remove(handler);
    }
}
