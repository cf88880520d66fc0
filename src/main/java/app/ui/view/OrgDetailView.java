package app.ui.view;

import com.calvolio.corelib.entity.common.Display;
import com.calvolio.corelib.entity.org.OrgDetail;

import java.util.List;

/**
 * Receives org detail, displays, members and text messages with requestType. onCoverUploadError
 * carries no data.
 */
public interface OrgDetailView extends base.BaseView {
    void showOrgMessage(String data, int requestType);

    void showOrgDisplays(List<Display> data);

    void onCoverUploadError();

    void showOrgMembers(List<Display> data);

    void showOrgDetail(OrgDetail data);
}
