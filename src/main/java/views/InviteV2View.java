package views;

/**
 * View of MeetingMemberPresenter: written from the presenter's calls.
 */
public interface InviteV2View extends base.BaseView {
    void showUpdateResult(boolean success, int joinCount, int removeCount);
}
