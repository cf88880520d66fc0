package app.ui.view;

import com.calvolio.corelib.entity.common.UserInfo;
import com.calvolio.corelib.entity.org.Org;
import com.calvolio.corelib.entity.org.OrgDetail;
import com.calvolio.corelib.entity.org.OrgListDetail;
import com.calvolio.corelib.entity.session.PagesInfo;

/**
 * Receives org pages, list detail, user info and org detail. onIdentityUpdated passes only an id.
 */
public interface OrgView extends base.BaseView {
    void showOrgListDetail(OrgListDetail data);

    void showOrgPage(PagesInfo<Org> data);

    void showOrgUser(UserInfo data);

    void showOrgDetailInfo(OrgDetail data);

    void onIdentityUpdated(int orgId);
}
