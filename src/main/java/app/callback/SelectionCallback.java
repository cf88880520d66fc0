/*
 * Callback receiving a member with the item strings selected for it.
 */
package app.callback;

import model.Member;

import java.util.List;

public interface SelectionCallback {
    void onItemsSelected(Member member, List<String> items);
}
