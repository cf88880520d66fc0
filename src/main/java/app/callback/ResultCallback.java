package app.callback;

import java.util.List;

public interface ResultCallback {
    /**
     * canceled tells whether the pick was abandoned; ids and labels arrive as two separate lists.
     */
    void onResult(boolean canceled, List<String> ids, List<String> labels);
}
