/*
 * Callback contract receiving an audit result with a status, and user info.
 */
package app.ui.view;

import com.calvolio.corelib.entity.common.UserInfo;
import com.calvolio.corelib.entity.org.AuditResult;

public interface UserAuditView extends base.BaseView {
    void showAuditStatus(AuditResult data, int mStatus);

    void showUserAudit(UserInfo data);
}
