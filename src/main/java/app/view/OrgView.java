package app.view;

import com.calvolio.corelib.entity.org.OrgDetail;
import com.calvolio.corelib.entity.org.OrgListDetail;

import base.BaseView;

/**
 * A bound card is reported with the server's Boolean. Only the detail callback says whether the
 * org is the user's own.
 */
public interface OrgView extends BaseView {
    void showOrgList(OrgListDetail orgListDetail);

    void showOrgDetail(OrgDetail orgDetail, boolean isUserOrg);

    void onCardBound(boolean bound);
}
