package app.ui.view;

import com.calvolio.corelib.entity.conference.ConferenceList;
import com.calvolio.corelib.entity.open.OpenApiKeyResult;
import com.calvolio.corelib.entity.org.OrgDetail;
import com.calvolio.corelib.entity.session.PagesInfo;

/**
 * Receives conference list pages, org info and the open API key result. onOpenApiKeyApplied
 * carries no data.
 */
public interface OrgListView extends base.BaseView {
    void showOrgListPage(PagesInfo<ConferenceList> data);

    void showOrgInfo(OrgDetail data);

    void onOpenApiKeyApplied();

    void showOpenApiKey(OpenApiKeyResult data);
}
