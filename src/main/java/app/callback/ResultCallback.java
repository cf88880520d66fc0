package app.callback;

import java.util.List;

/**
 * Two callers' roles under one name; an implementer overrides the one it takes part in.
 */
public interface ResultCallback {
    /**
     * A permission request's result: canceled tells whether the pick was abandoned; ids and labels
     * arrive as two separate lists.
     */
    default void onResult(boolean canceled, List<String> ids, List<String> labels) {
    }

    /**
     * An app-wide event posted through event.EventDispatcher.
     */
    default void onResult(Object data, int requestCode, int resultCode) {
    }
}
