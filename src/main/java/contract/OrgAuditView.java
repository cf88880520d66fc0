/*
 * Callbacks for the loaded organisation audit items and for one audit's result, with its passed
 * value and list position.
 */
package contract;

import java.util.List;
import com.calvolio.corelib.entity.event.OrgAuditItem;

import base.BaseView;

/**
 * What OrgAuditPresenter calls on its screen.
 */
public interface OrgAuditView extends BaseView {

    void onOrgAuditItemsLoaded(List<OrgAuditItem> items);

    void onOrgAudited(boolean result, int passed, int position);
}
