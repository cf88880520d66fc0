package app.view;

import com.calvolio.corelib.entity.org.OrgDetail;
import com.calvolio.corelib.entity.org.OrgListDetail;

import base.BaseView;

/**
 * Loading is toggled through one visibility flag. Only the detail callback says whether the org is
 * the user's own.
 */
public interface OrgView extends BaseView {
    void showOrgList(OrgListDetail orgListDetail);

    void showOrgDetail(OrgDetail orgDetail, boolean isUserOrg);

    void showOrgLoading(boolean isVisible);
}
