package app.ui.view;

import com.calvolio.corelib.entity.common.Display;
import com.calvolio.corelib.entity.org.ApplyItem;
import com.calvolio.corelib.entity.org.AuditResult;
import com.calvolio.corelib.entity.session.PagesInfo;
import com.calvolio.corelib.entity.transCenter.CallConfig;
import com.calvolio.corelib.entity.transCenter.OrgTransList;

import java.util.ArrayList;

/**
 * Receives audit results with status and position, the call config, an OrgTransList, Display lists,
 * a display toggle and apply item pages.
 */
public interface TransCenterView extends base.BaseView {
    void showAuditResult(AuditResult data, int status, int position);

    void showCallConfig(CallConfig data);

    void showTransList(OrgTransList data);

    void showDisplayToggle(boolean success, Display data);

    void showTransDisplays(ArrayList<Display> data);

    void showApplyItems(PagesInfo<ApplyItem> data);
}
