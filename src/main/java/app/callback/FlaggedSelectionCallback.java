/*
 * Callback receiving a member, its chosen item strings and one boolean.
 */
package app.callback;

import model.Member;

import java.util.List;

/**
 * 带标识的选项回调
 */
public interface FlaggedSelectionCallback {
    void onItemsSelectedWithFlag(Member member, List<String> items, boolean flag);
}
