/*
 * Callback contract receiving a session page and a single session detail with its position.
 */
package app.ui.view;

import com.calvolio.corelib.entity.session.PagesInfo;
import com.calvolio.corelib.entity.session.SessionDetail;

public interface SessionListView extends base.BaseView {
    void showSessionPage(PagesInfo<SessionDetail> data);

    void showSessionDetail(SessionDetail data, int position);
}
