/*
 * Callback of MeetingMemberPresenter after the member list is updated.
 */
package views;

/**
 * View of MeetingMemberPresenter.
 */
public interface InviteV2View extends base.BaseView {
    /**
     * joinCount and removeCount are the numbers of members added and removed.
     */
    void showUpdateResult(boolean success, int joinCount, int removeCount);
}
