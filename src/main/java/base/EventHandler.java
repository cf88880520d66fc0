package base;

/** Written from its callers (the class is missing from the first commit): a listener RtcManager adds to its EventHandlerRegistry. */
public interface EventHandler {
}
