/*
 * Callback receiving the selected Group2 and a list of item strings.
 */
package app.callback;

import model.Group2;

import java.util.List;

public interface GroupSelectionCallback {
    void onGroupSelected(Group2 group, List<String> items);
}
