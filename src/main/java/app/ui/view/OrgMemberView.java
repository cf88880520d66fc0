/*
 * Callback contract receiving member, apply and transfer-member pages, audit results, single
 * member, user and customer items, and the member's org. Several callbacks carry a position int,
 * and some also a type or passed value, alongside the data.
 */
package app.ui.view;

import com.calvolio.corelib.entity.common.UserSimpleInfo;
import com.calvolio.corelib.entity.org.ApplyItem;
import com.calvolio.corelib.entity.org.AuditResult;
import com.calvolio.corelib.entity.org.CustomerItem;
import com.calvolio.corelib.entity.org.MemberItem;
import com.calvolio.corelib.entity.org.OrgDetail;
import com.calvolio.corelib.entity.org.TransMemberItem;
import com.calvolio.corelib.entity.session.PagesInfo;

public interface OrgMemberView extends base.BaseView {
    /**
     * The identity int arrives together with the transfer-member page.
     */
    void showTransMemberPage(PagesInfo<TransMemberItem> data, int identity);

    void showMemberAudit(AuditResult data, int passed, int position);

    /**
     * Carries only a flag and no data.
     */
    void setMemberEnabled(boolean enabled);

    void showMemberItem(MemberItem data, int type, int position);

    void showMemberOrg(OrgDetail data);

    void showMemberUser(UserSimpleInfo data, int position);

    void showMemberPage(PagesInfo<MemberItem> data, int position);

    void showMemberApplyPage(PagesInfo<ApplyItem> data);

    void showMemberCustomer(CustomerItem data, int type, int position);
}
