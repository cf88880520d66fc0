package base;

/** A listener RtcManager adds to its EventHandlerRegistry. */
public interface EventHandler {
}
